/*
 * Builds a full-screen, dimmed overlay that centres a square container holding a looping gallery,
 * a row of page-indicator dots, three action buttons and a close button. The constructor lays this
 * out, takes a one-time snapshot of the network state, and starts loadData, whose OutDataListener
 * and OutErrorListener act as the callbacks. bindData fills the adapter, rebuilds or recolours the
 * dots and starts auto-scrolling. A click maps the gallery's huge position back to an item index
 * and calls select. select launches an installed app or hands off to OutInstalledCheckTask.
 * downloadOrLaunch downloads a file URL the first time and afterwards only tries to launch.
 */
package app.view.gallery;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cmn.sjhg.rdmn.kge.entity.AdRequests;
import cmn.sjhg.rdmn.kge.entity.ComeFrom;
import cmn.sjhg.rdmn.kge.entity.CountType;
import cmn.sjhg.rdmn.kge.entity.Model;
import cmn.sjhg.rdmn.kge.entity.Type;
import cmn.sjhg.rdmn.kge.helper.RequestVolleyHelper;
import app.manager.download.ApkDownloader;
import app.utils.ApkUtils;
import app.utils.DisplayUtils;
import app.utils.IconUtils;
import cmn.sjhg.rdmn.kge.uninstallApp.OutView;
import cmn.sjhg.rdmn.kge.view.BaseAdView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Out extends BaseAdView implements View.OnClickListener, ModelCallback {
	Context context;
	private RelativeLayout container;
	LinearLayout indicatorLayout;
	GFlow gallery;
	private ImageView leftButton;
	private ImageView rightButton;
	private ImageView centerButton;
	ImageView closeButton;
	/**
	 * Read by onClick. With 0, only the three action buttons select the current item. With 1, any
	 * click other than close does, including a tap on the overlay. Any other value selects
	 * nothing.
	 */
	int mode;
	List<Model> items;
	GAdapter adapter = null;
	boolean	loading = false;
	int page = 1;
	Animation fadeAnimation;
	/**
	 * Cleared on every loadData call; bindData adds the first item's image URL right after
	 * reporting its SHOW count.
	 */
	Set<String> shownImageUrls = new HashSet<>();
	private Handler handler = new Handler();
	/**
	 * File URLs already handed to the downloader. Nothing shown ever removes an entry, so a repeat
	 * request for the same URL only tries to launch the package.
	 */
	Set<String> downloadingUrls = new HashSet<>();
	/**
	 * Incremented by OutHandler for each what 0 message, and never reset in the code shown, so the
	 * retry limit spans the view's lifetime.
	 */
	int retryCount = 0;
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs this view, so
	 * OutHandler's work runs there.
	 */
	Handler messageHandler = new OutHandler(this);
	GFlow.PageChangeListener itemListener;

	public Out(Context context) {
		this(context, null);
	}

	public Out(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private ConnectivityManager connectivityManager;
	NetworkInfo.State mobileState;
	NetworkInfo.State wifiState;

	public Out(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		// Fades from fully transparent to opaque over 10000 ms (10 s); the close path cancels it.
		fadeAnimation = new AlphaAnimation(0f, 1f);
		fadeAnimation.setDuration(10000);

		// The overlay starts hidden and stays GONE until something else makes it visible.
		setVisibility(View.GONE);

		// 获取屏幕大小，先确定图大小
		DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
		// Takes the smaller screen side so the square container fits in either orientation. For
		// example, 1080x1920 gives 1080 in portrait and 1080 again in landscape.
		int size = dm.widthPixels;
		if (dm.widthPixels > dm.heightPixels) {
			size = dm.heightPixels;
		}

		container = new RelativeLayout(this.context);
		RelativeLayout.LayoutParams cl = new RelativeLayout.LayoutParams(
				size, size);
		cl.addRule(RelativeLayout.CENTER_IN_PARENT);

		gallery = new GFlow(this.context);
		RelativeLayout.LayoutParams gp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		gp.addRule(RelativeLayout.CENTER_IN_PARENT);
		gp.topMargin = DisplayUtils.dp2px(this.context, 15f);

		gallery.setLayoutParams(gp);

		indicatorLayout = new LinearLayout(this.context);
		RelativeLayout.LayoutParams ilp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, DisplayUtils.dp2px(context, 25));
		ilp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		ilp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ilp.topMargin = 1;

		indicatorLayout.setLayoutParams(ilp);
		indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
		indicatorLayout.setGravity(Gravity.CENTER);

		leftButton = new ImageView(this.context);
		RelativeLayout.LayoutParams clp = new RelativeLayout.LayoutParams(
				DisplayUtils.dp2px(this.context, 150), DisplayUtils.dp2px(
						this.context, 45));

		clp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		clp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		clp.leftMargin = DisplayUtils.dp2px(this.context, 20);
		clp.bottomMargin = DisplayUtils.dp2px(this.context, 20);
		leftButton.setLayoutParams(clp);
		leftButton.setOnClickListener(this);
		// onClick tells views apart only by id: 0 is the overlay, 1, 2 and 3 are the action
		// buttons, and 4 is close. These ids must stay distinct.
		leftButton.setId(1);

		rightButton = new ImageView(this.context);
		clp = new RelativeLayout.LayoutParams(DisplayUtils.dp2px(this.context,
				150), DisplayUtils.dp2px(this.context, 45));
		clp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		clp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		clp.bottomMargin = DisplayUtils.dp2px(this.context, 20);
		clp.rightMargin = DisplayUtils.dp2px(this.context, 20);
		rightButton.setLayoutParams(clp);
		rightButton.setOnClickListener(this);
		rightButton.setId(3);

		centerButton = new ImageView(this.context);
		clp = new RelativeLayout.LayoutParams(
				DisplayUtils.dp2px(this.context, 150), DisplayUtils.dp2px(
						this.context, 45));
		clp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		clp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		clp.bottomMargin = DisplayUtils.dp2px(this.context, 20);

		centerButton.setLayoutParams(clp);
		centerButton.setOnClickListener(this);
		centerButton.setId(2);

		// 关闭按钮
		closeButton = new ImageView(this.context);
		RelativeLayout.LayoutParams clp2 = new RelativeLayout.LayoutParams(
				DisplayUtils.dp2px(this.context, 20),
				DisplayUtils.dp2px(this.context, 20));
		clp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		clp2.topMargin = DisplayUtils.dp2px(this.context, 15);
		clp2.rightMargin = DisplayUtils.dp2px(this.context, 15);
		String close = "iVBORw0KGgoAAAANSUhEUgAAAC0AAAAtCAYAAAA6GuKaAAAABHNCSVQICAgIfAhkiAAAA19JREFUWIXlmc9r1FoUgL8ztk8pUppnu2jgJaMouLC6K4i79x91NeBeoav6H7kSwd1gBcEHj0mHuEhrZKj6tM0cF3MzLzOTZG4ymZbqB1lMknPvR+b+PBeuILJoAaq6BmwCDnATWAOuAavAGZAAX4FTIAaOReTrInXWklbVVeAvc63XKGIAHAFHInJWNbiStKquAHeB28BK1cpyOAf+Bf4RkXPbIGtpVd0GHgA3qrvN5T/gUEQ+2rw8V1pVW8AO4C0oZkOPkfyw7KVSadN2d4E/GxSbxyfgTVlbL5RW1T+Ax9TraIsyAF6LyI+8h628m6ZJ7HI5wph6d1X1Wt7DXGlGHc5ZmpIdjvGYYUbajBL+so0s8YzPBBPSZhzeKSsliiK/2+2+iON4pjBb4jje7na7L6Iosvk4O8ZrzPSXvgtcL4qOosjv9/vPkiS50+v1ntcRj+N4u9frPU+S5E6/339mIX7deM1Km+GtXRYdhuGeqq4DDIfDW1XFU+HhcHjL1LkehuGeRWjb+E1KM1pHrM6+/z+e5+23Wq2T9HcV8WlhgFardeJ53r6FdLrWyZUuxXGcj77vP60qXiTs+/5Tx3Gspu4ZabO8tBqTq4o3JAywbjzHX3qzQrC1eIPCKZtgpnFVfUSNBVGZFEDDwgCBiHRT6SfUXBTliYvIZ1PuRoPCAJ9E5FXaPNbqlpLXVFR1YwnCY89UeqFdSCqefuEsIvK5IWEwno1IXyAT0tb7szzSdp1tEimqulF3ys/hHBqQLuqI2aZSZ8ovYEK6Vh6iaMhrt9uddrvdqTvll/AtK33alHDa6epO+XM4zUrP9PpFhNN7SxCPs9LHTQsvSfx4LC0iXxjtgBsVblh8YDwnlqZH86KCIOjUXUsUiQdB0LGUHvtNS5cmA13XPRCRQVXhInERGbiue2ARepaVnkjWqOp94F5ZdBRFfhiGe57n7dedmuM43g6CoOO67sHW1lbPIuSDiLwvkl4B/qZkc3sJfAdeZtNkE7txk259e9FWcziczuvNJGtMutXmL7sIAhEJp28WpcXeYQbySyQGDvMe5EqLSAK8wWLsXhIDRuneJO/hr5WfTjFp34dY5EUaYPGTgCxX6swly5U73cpypc4R8yg4sV0x17m5sie2J+lq7bfiJ7gjX5PXxjQdAAAAAElFTkSuQmCC";
		ApkUtils.setViewBackground(closeButton, close);
		closeButton.setLayoutParams(clp2);
		closeButton.setOnClickListener(this);
		closeButton.setId(4);

		container.addView(gallery);
		container.addView(indicatorLayout);
		container.addView(leftButton);
		container.addView(rightButton);
		container.addView(centerButton);
		container.addView(closeButton);

		container.setLayoutParams(cl);

		addView(container);

		RelativeLayout.LayoutParams pl = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		pl.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.setLayoutParams(pl);
		// Making the overlay itself clickable with id 0 sends taps outside the container to
		// onClick as well. Such a tap never closes the overlay and selects only in mode 1.
		this.setId(0);
		this.setOnClickListener(this);
		this.setBackgroundColor(Color.BLACK);
		// Drawable alpha runs from 0 to 255, so 200 gives a mostly opaque black backdrop.
		getBackground().setAlpha(200);

		// The mobile and Wi-Fi states are read once here. onClick tests these stored values, so a
		// later connectivity change is not seen by this view.
		connectivityManager = (ConnectivityManager) this.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A device without a mobile radio gives no mobile info; the mobile state is then null.
		NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(
				ConnectivityManager.TYPE_MOBILE);
		mobileState = mobileInfo != null ? mobileInfo.getState() : null;
		wifiState = connectivityManager.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI).getState();

		// Requests data only after the whole layout exists, because the response path binds into
		// gallery and indicatorLayout.
		loadData();
		itemListener = new GalleryPageListener(this);
		gallery.setPageChangeListener(itemListener);
	}

	/**
	 * 已在下载的应用直接启动，否则开始下载
	 */
	static void downloadOrLaunch(Out out, Model model) {
		// A null or empty file URL makes the whole method do nothing.
		String fileUrl = model.getFileUrl();
		if (!TextUtils.isEmpty(fileUrl)) {
			// A URL seen before is not downloaded again. The method only launches the package when
			// it is already installed; otherwise the tap is silently ignored.
			if (out.downloadingUrls.contains(fileUrl)) {
				Intent intent = out.context.getPackageManager()
						.getLaunchIntentForPackage(model.getPkgName());
				if (intent != null) {
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					out.context.startActivity(intent);
				}
			} else {
				// The URL is recorded before the download starts, so a rapid second tap takes the
				// launch branch instead of starting a duplicate download.
				out.downloadingUrls.add(fileUrl);
				Toast.makeText(out.context, "\u6b63\u5728\u4e0b\u8f7d\u4e2d......", Toast.LENGTH_SHORT).show();
				AdRequests.sendCount(model, CountType.CLICK, Type.TS, ComeFrom.OUTAPP);
				ApkDownloader.download(out.context, model, ComeFrom.OUTAPP);
			}
		}
	}

	/**
	 * 绑定数据并刷新指示器
	 */
	static void bindData(Out out, List<Model> list, ModelCallback callback) {
		// Without a gallery nothing is bound, and items keeps its previous value.
		if (out.gallery != null) {
			out.items = list;
			// The adapter is created once and reused; later calls only swap its items.
			if (out.adapter == null) {
				out.adapter = new GAdapter(out.context);
				out.gallery.setAdapter(out.adapter);
			}
			// A null list clears the dots but leaves the adapter holding its previous items and
			// leaves auto-scroll as it was.
			if (list == null) {
				out.indicatorLayout.removeAllViews();
			} else {
				AdRequests.sendCount(out.items.get(0), CountType.SHOW, Type.TS, ComeFrom.OUTAPP);
				out.shownImageUrls.add(out.items.get(0).getImgUrl());
				out.adapter.setItems(list);
				// The first page is announced directly because setting the selection below is not
				// relied on to fire the listener for page 0.
				if (out.itemListener != null) {
					out.itemListener.onPageChanged(0);
				}
				int count = out.adapter.realCount();
				// 从中间位置开始，便于循环滑动
				int start = count > 0 ? 1073741823 - 1073741823 % count : 1073741823;
				out.gallery.setSelection(start);
				// Reduces the gallery's large position to an index inside the real item list,
				// which then picks the highlighted dot.
				int selected = out.gallery.getSelectedItemPosition() % out.adapter.realCount();
				// When the dot count already matches the item count, only the dot images are
				// swapped; otherwise the row is rebuilt from scratch. The first encoded image
				// marks the selected dot and the second marks all the others.
				if (out.indicatorLayout.getChildCount() == count) {
					for (int index = 0; index < count; index++) {
						if (out.indicatorLayout.getChildAt(index) != null) {
							if (index == selected) {
								ApkUtils.setImage((ImageView) out.indicatorLayout.getChildAt(index),
										"iVBORw0KGgoAAAANSUhEUgAAAB4AAAAeCAYAAAA7MK6iAAAABHNCSVQICAgIfAhkiAAAAiVJREFUSInF19FLU2EYx/Hv8wzXhYLLpd0EiVAai1Bz3gs27wVP/gsVqf0lTWr5L+SE3buE3aemhCNFkF10k9uxCXbRZOfpwilHsTzJdvxdnvfl/TxwOC+/IwTI07W1tt/V+oQiz0xIAn1ArLFcBfbEWPWwT7dikeX1kZHjq86Ufy0OFjZinlebM+Ql0B1kSIOKYhnVaHpzbKj63/CTldVpE0sDd4OAl+SHmMx9HU9+DARPZbORb/HedwIvrgmei8HCI7f0eslx6n+Fp7LZyE68N2sw2QzUh+T63ZLjx9W/YTt+P91sFMBgcvtO7/yFYU7yeOXzcxEufR9NG8CY3hofXTyDBwsbsbp3vAP0tBIG9iPa1r85NlRVAM+rzYWAAvQ0LCSRLUY1/us7Ab/TJqTsue33VLqOUiGiAN3SdZRSEU2FiAIgwoQKNhw2DDKsBg/Dh3mgQOcNwJ169Z7WRIHDG3APFdi9AXhXQdbDd+2Lmnn5sFlB8moHHXnADdEt1932ZS06iZpg78NSBftQdBI1BVCNpoH9ENxywzppIJtjQ1UzZlqtisnMafM8u0C2xkcXETKtU8n4G+e5m2ugUpoVyDXfJDdQKc36n52Dlxyn3u+WHIOFZqEGCxcbZmOYy9Mo9PNcvxLti8ls4ELvz2BhI1a34zcYr4B4QNBFyESk7e21fmH8Of1pE9EUZkmEPuB2Y/knxh4iq2Ze3g468kUnUbvqzD+pishpbEDPaAAAAABJRU5ErkJggg==");
							} else {
								ApkUtils.setImage((ImageView) out.indicatorLayout.getChildAt(index),
										"iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAABHNCSVQICAgIfAhkiAAAALNJREFUOI2lk1EKAVEYRs+MmrITmSkWZT3yQFmKwh4o4UnZgwfUdLwMjdsgd766L3/fOXW7/4Ugal8dqwf1Wp19NeuH/TqYqVO19HNKda52m+DlFzDMWs3qgtkf8DNTgETNgS3Q+Xi/5pTAIAVGETAVM0rUA9CLEAAcE/UGZD+rzbmnkeCb4NRCcE6BRQvBKlELYEPcMw6B6EWavVS2XeWaJO4zBaJcnahH9a5e1F01K8L+A0Vvhb0lYqIUAAAAAElFTkSuQmCC");
							}
						}
					}
				} else {
					out.indicatorLayout.removeAllViews();
					ImageView[] dots = new ImageView[count];
					for (int index = 0; index < count; index++) {
						dots[index] = new ImageView(out.context);
						// The padding is in raw pixels, with none on the right, so the left
						// padding alone spaces the dots apart.
						dots[index].setPadding(15, 15, 0, 15);
						if (index == selected) {
							ApkUtils.setImage(dots[index],
									"iVBORw0KGgoAAAANSUhEUgAAAB4AAAAeCAYAAAA7MK6iAAAABHNCSVQICAgIfAhkiAAAAiVJREFUSInF19FLU2EYx/Hv8wzXhYLLpd0EiVAai1Bz3gs27wVP/gsVqf0lTWr5L+SE3buE3aemhCNFkF10k9uxCXbRZOfpwilHsTzJdvxdnvfl/TxwOC+/IwTI07W1tt/V+oQiz0xIAn1ArLFcBfbEWPWwT7dikeX1kZHjq86Ufy0OFjZinlebM+Ql0B1kSIOKYhnVaHpzbKj63/CTldVpE0sDd4OAl+SHmMx9HU9+DARPZbORb/HedwIvrgmei8HCI7f0eslx6n+Fp7LZyE68N2sw2QzUh+T63ZLjx9W/YTt+P91sFMBgcvtO7/yFYU7yeOXzcxEufR9NG8CY3hofXTyDBwsbsbp3vAP0tBIG9iPa1r85NlRVAM+rzYWAAvQ0LCSRLUY1/us7Ab/TJqTsue33VLqOUiGiAN3SdZRSEU2FiAIgwoQKNhw2DDKsBg/Dh3mgQOcNwJ169Z7WRIHDG3APFdi9AXhXQdbDd+2Lmnn5sFlB8moHHXnADdEt1932ZS06iZpg78NSBftQdBI1BVCNpoH9ENxywzppIJtjQ1UzZlqtisnMafM8u0C2xkcXETKtU8n4G+e5m2ugUpoVyDXfJDdQKc36n52Dlxyn3u+WHIOFZqEGCxcbZmOYy9Mo9PNcvxLti8ls4ELvz2BhI1a34zcYr4B4QNBFyESk7e21fmH8Of1pE9EUZkmEPuB2Y/knxh4iq2Ze3g468kUnUbvqzD+pishpbEDPaAAAAABJRU5ErkJggg==");
						} else {
							ApkUtils.setImage(dots[index],
									"iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAABHNCSVQICAgIfAhkiAAAALNJREFUOI2lk1EKAVEYRs+MmrITmSkWZT3yQFmKwh4o4UnZgwfUdLwMjdsgd766L3/fOXW7/4Ugal8dqwf1Wp19NeuH/TqYqVO19HNKda52m+DlFzDMWs3qgtkf8DNTgETNgS3Q+Xi/5pTAIAVGETAVM0rUA9CLEAAcE/UGZD+rzbmnkeCb4NRCcE6BRQvBKlELYEPcMw6B6EWavVS2XeWaJO4zBaJcnahH9a5e1F01K8L+A0Vvhb0lYqIUAAAAAElFTkSuQmCC");
						}
						out.indicatorLayout.addView(dots[index]);
					}
				}
				// The click listener is replaced on every bind so that it uses the callback passed
				// in this time.
				out.gallery.setOnItemClickListener(new OutItemClickListener(out, callback));
				// 多于一项时自动轮播
				if (count > 1) {
					out.gallery.setPaused(false);
					out.gallery.setAutoEnabled(true);
					out.gallery.startAuto();
				} else {
					out.gallery.stopAuto();
					out.gallery.setPaused(true);
					out.gallery.setAutoEnabled(false);
				}
			}
		}
	}

	/**
	 * 加载数据方法
	 */
	final void loadData() {
		// Clearing the set here restarts SHOW tracking for the batch this request will return.
		shownImageUrls.clear();
		cmn.sjhg.volley.toolbox.FormPostRequest request = new cmn.sjhg.volley.toolbox.FormPostRequest(AdRequests.baseUrl
				+ AdRequests.iconPath,
				AdRequests.buildCommonParams(ComeFrom.OUTAPP),
				new OutDataListener(this), new OutErrorListener(this));
		// Caching is off so every call, including each retry, goes to the network. The tag lets
		// Volley cancel pending requests by that path.
		request.setShouldCache(false);
		request.setTag(AdRequests.iconPath);
		RequestVolleyHelper.addRequest(request);
	}

	static void resetLoading(Out out) {
		out.loading = false;
	}

	@Override
	public final void onStart() {

	}

	@Override
	public final void onStop() {
		this.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View view) {
		// 获取当前数据
		int position = gallery.getSelectedItemPosition();
		position = position % adapter.realCount();
		Model model = items.get(position);

		int id = view.getId();
		// Closing hides the overlay, stops the fade and auto-scroll, and posts what 1 to OutView's
		// static handler.
		if (id == closeButton.getId()) {
			this.setVisibility(View.GONE);
			fadeAnimation.cancel();
			if (gallery != null) {
				gallery.stopAuto();
			}
			Message m = new Message();
			m.what = 1;
			OutView.handler.sendMessage(m);
		} else {
			// Mobile data is tested before Wi-Fi, but both branches act the same way. When neither
			// was connected or connecting at construction, a non-close click does nothing.
			if (mobileState == NetworkInfo.State.CONNECTED
					|| mobileState == NetworkInfo.State.CONNECTING) {
				// 如果网络连接下载应用
				switch (mode) {
				case 0: {
					if (id == rightButton.getId() || id == centerButton.getId()
							|| id == leftButton.getId()) {
						select(model);
					}
					break;
				}
				case 1: {
					select(model);
					break;
				}
				}
			} else if (wifiState == NetworkInfo.State.CONNECTED
					|| wifiState == NetworkInfo.State.CONNECTING) {
				// 如果网络连接下载应用
				switch (mode) {
				case 0: {
					if (id == rightButton.getId() || id == centerButton.getId()
							|| id == leftButton.getId()) {
						select(model);
					}
					break;
				}
				case 1: {
					select(model);
					break;
				}
				}
			}
		}
	}

	/**
	 * Modes 1, 2 and 3 each show exactly one of the left, centre and right buttons; any other mode
	 * leaves visibility unchanged. All three buttons always get the same channel icon, and this
	 * mode is separate from the field that onClick reads.
	 */
	public final void updateButtons(int mode, int channelId) {
		switch (mode) {
		case 1:
			leftButton.setVisibility(View.VISIBLE);
			centerButton.setVisibility(View.GONE);
			rightButton.setVisibility(View.GONE);
			break;
		case 2:
			leftButton.setVisibility(View.GONE);
			centerButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.GONE);
			break;
		case 3:
			leftButton.setVisibility(View.GONE);
			centerButton.setVisibility(View.GONE);
			rightButton.setVisibility(View.VISIBLE);
			break;
		}
		String icon = IconUtils.getButtonIcon(channelId);
		ApkUtils.setViewBackground(leftButton, icon);
		ApkUtils.setViewBackground(centerButton, icon);
		ApkUtils.setViewBackground(rightButton, icon);
	}

	@Override
	public final void select(Model model) {
		// A null model is ignored.
		if (model != null) {
			PackageManager manager = this.context
					.getPackageManager();
			Intent intent = manager.getLaunchIntentForPackage(model
					.getPkgName());
			// An installed app is launched in a new task. Otherwise the check moves to a
			// background thread through OutInstalledCheckTask, so the click thread never blocks.
			if (intent != null) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else {
				new Thread(new OutInstalledCheckTask(this, model)).start();
			}
		}
	}
}
