/*
 * Builds a full-screen dimmed overlay that shows app ads in a looping gallery, with dot
 * indicators, one action button and a close button. The constructor lays out the views, reads the
 * network state once and starts a POST request for ad data. The request's listeners feed results
 * into bindAds, which fills the adapter, reports the first item as shown, draws the dots and
 * starts or stops auto-scrolling. Clicks go through onClick, which checks the close button, the
 * stored network state and the mode before calling select. select either launches the installed
 * app or checks installation on a background thread.
 */
package cmn.sjhg.rdmn.kge.view.gallery;

import android.content.Context;
import android.content.Intent;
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
import cmn.sjhg.rdmn.kge.helper.ModelHelperManager;
import cmn.sjhg.rdmn.kge.helper.RequestVolleyHelper;
import app.manager.download.ApkDownloader;
import app.view.gallery.GAdapter;
import app.view.gallery.GFlow;
import cmn.sjhg.rdmn.kge.uninstallApp.InView;
import app.utils.ApkUtils;
import app.utils.DisplayUtils;
import app.utils.IconUtils;
import cmn.sjhg.rdmn.kge.view.BaseAdView;
import cmn.sjhg.volley.toolbox.FormPostRequest;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Ad overlay view; the gallery, adapter, items and indicatorLayout fields are also read and
 * written by the static helpers and listener classes, not only by instance methods.
 */
public class In extends BaseAdView implements View.OnClickListener, GalleryListener {
	GFlow gallery;
	GAdapter adapter = null;
	List<Model> items;
	
	Context context;
	/**
	 * Ten-second fade from transparent to opaque; onClick cancels it when the overlay is closed.
	 */
	Animation fadeIn;
	
	private RelativeLayout container;
	LinearLayout indicatorLayout;

	private ImageView leftButton;

	private ImageView rightButton;

	private ImageView centerButton;

	ImageView closeButton;
	
	/**
	 * Click mode read by onClick: 0 means only the three action buttons trigger select, 1 means
	 * any click on this view or a button does.
	 */
	int mode;
	
	/**
	 * Flag cleared through resetLoading.
	 */
	boolean loading = false;
	
	int adType = 1;

	/**
	 * 网络类型环境检测
	 */
	private ConnectivityManager connectivityManager;
	NetworkInfo.State mobileState;
	NetworkInfo.State wifiState;

	/**
	 * Each constructor chains to the three-argument one, which builds the whole layout.
	 */
	public In(Context context) {
		this(context, null);
	}

	public In(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public In(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		
		fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setDuration(10000);
		
		// Starts hidden; onStop is what makes it visible.
		this.setVisibility(View.GONE);//先隐藏
		
		container = new RelativeLayout(this.context);
		DisplayMetrics d = this.context.getResources().getDisplayMetrics();
		int width = d.widthPixels;
		// The container is a square whose side is the smaller screen dimension, so on a 1080x1920
		// portrait screen it is 1080x1080, centred in this view.
		if(d.widthPixels > d.heightPixels){
			width = d.heightPixels;
		}
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(width,width);
		containerParams.addRule(RelativeLayout.CENTER_IN_PARENT );
		
		gallery = new GFlow(this.context);
		
		RelativeLayout.LayoutParams galleryParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		galleryParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		galleryParams.topMargin = DisplayUtils.dp2px(this.context,15f);
		gallery.setLayoutParams(galleryParams);
		
		indicatorLayout = new LinearLayout(this.context);
		RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,DisplayUtils.dp2px(this.context,25f));
		indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		indicatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		indicatorParams.topMargin = 1;//适当留出一些间距显示
		indicatorLayout.setLayoutParams(indicatorParams);
		indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
		indicatorLayout.setGravity(Gravity.CENTER);
		
		// The three action buttons share one 150x45 dp size at the bottom edge. Their ids 1, 2 and
		// 3 (left, center, right) match the state values of setButtonState, which shows one of
		// them at a time.
		leftButton = new ImageView(this.context);
		RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(DisplayUtils.dp2px(this.context,150f), DisplayUtils
												.dp2px(this.context,45f));
		leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		leftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		leftParams.leftMargin = DisplayUtils.dp2px(this.context,20f);
		leftParams.bottomMargin = DisplayUtils.dp2px(this.context,20f);
		leftButton.setLayoutParams(leftParams);
		leftButton.setOnClickListener(this);
		leftButton.setId(1);
		
		rightButton = new ImageView(this.context);
		RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(DisplayUtils.dp2px(this.context,150f), DisplayUtils
				.dp2px(this.context,45f));
		rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rightParams.bottomMargin = DisplayUtils.dp2px(this.context,20f);
		rightParams.rightMargin = DisplayUtils.dp2px(this.context,20f);
		rightButton.setLayoutParams(rightParams);
		rightButton.setOnClickListener(this);
		rightButton.setId(3);
		
		centerButton = new ImageView(this.context);
		RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(DisplayUtils.dp2px(this.context,150f), DisplayUtils
				.dp2px(this.context,45f));
		centerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		centerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		centerParams.bottomMargin = DisplayUtils.dp2px(this.context,20f);
		centerButton.setLayoutParams(centerParams);
		centerButton.setOnClickListener(this);
		centerButton.setId(2);
		
		closeButton = new ImageView(this.context);
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(DisplayUtils.dp2px(this.context,20f), DisplayUtils
				.dp2px(this.context,20f));
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeParams.topMargin = DisplayUtils.dp2px(this.context,15f);
		closeParams.rightMargin = DisplayUtils.dp2px(this.context,15f);
		ApkUtils.setViewBackground(closeButton, "iVBORw0KGgoAAAANSUhEUgAAAC0AAAAtCAYAAAA6GuKaAAAABHNCSVQICAgIfAhkiAAAA19JREFUWIXlmc9r1FoUgL8ztk8pUppnu2jgJaMouLC6K4i79x91NeBeoav6H7kSwd1gBcEHj0mHuEhrZKj6tM0cF3MzLzOTZG4ymZbqB1lMknPvR+b+PBeuILJoAaq6BmwCDnATWAOuAavAGZAAX4FTIAaOReTrInXWklbVVeAvc63XKGIAHAFHInJWNbiStKquAHeB28BK1cpyOAf+Bf4RkXPbIGtpVd0GHgA3qrvN5T/gUEQ+2rw8V1pVW8AO4C0oZkOPkfyw7KVSadN2d4E/GxSbxyfgTVlbL5RW1T+Ax9TraIsyAF6LyI+8h628m6ZJ7HI5wph6d1X1Wt7DXGlGHc5ZmpIdjvGYYUbajBL+so0s8YzPBBPSZhzeKSsliiK/2+2+iON4pjBb4jje7na7L6Iosvk4O8ZrzPSXvgtcL4qOosjv9/vPkiS50+v1ntcRj+N4u9frPU+S5E6/339mIX7deM1Km+GtXRYdhuGeqq4DDIfDW1XFU+HhcHjL1LkehuGeRWjb+E1KM1pHrM6+/z+e5+23Wq2T9HcV8WlhgFardeJ53r6FdLrWyZUuxXGcj77vP60qXiTs+/5Tx3Gspu4ZabO8tBqTq4o3JAywbjzHX3qzQrC1eIPCKZtgpnFVfUSNBVGZFEDDwgCBiHRT6SfUXBTliYvIZ1PuRoPCAJ9E5FXaPNbqlpLXVFR1YwnCY89UeqFdSCqefuEsIvK5IWEwno1IXyAT0tb7szzSdp1tEimqulF3ys/hHBqQLuqI2aZSZ8ovYEK6Vh6iaMhrt9uddrvdqTvll/AtK33alHDa6epO+XM4zUrP9PpFhNN7SxCPs9LHTQsvSfx4LC0iXxjtgBsVblh8YDwnlqZH86KCIOjUXUsUiQdB0LGUHvtNS5cmA13XPRCRQVXhInERGbiue2ARepaVnkjWqOp94F5ZdBRFfhiGe57n7dedmuM43g6CoOO67sHW1lbPIuSDiLwvkl4B/qZkc3sJfAdeZtNkE7txk259e9FWcziczuvNJGtMutXmL7sIAhEJp28WpcXeYQbySyQGDvMe5EqLSAK8wWLsXhIDRuneJO/hr5WfTjFp34dY5EUaYPGTgCxX6swly5U73cpypc4R8yg4sV0x17m5sie2J+lq7bfiJ7gjX5PXxjQdAAAAAElFTkSuQmCC");
		closeButton.setLayoutParams(closeParams);
		closeButton.setOnClickListener(this);
		// Id 4 lets onClick tell the close button apart from the action buttons and from this view
		// itself (id 0).
		closeButton.setId(4);
		
		container.addView(gallery);
		container.addView(indicatorLayout);
		container.addView(leftButton);
		container.addView(rightButton);
		container.addView(centerButton);
		container.addView(closeButton);
		container.setLayoutParams(containerParams);
		
		addView(container);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.setLayoutParams(params);
		this.setId(0);
		// Clicks on the dimmed area outside the gallery also reach onClick, which matters in mode
		// 1.
		this.setOnClickListener(this);
		this.setBackgroundColor(Color.BLACK);
		// Alpha 200 out of 255 leaves the black background partly see-through.
		this.getBackground().setAlpha(200);
		
		// about connect immediately status
		connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    // These states are read once here, so later connectivity changes do not reach onClick.
	    // A device without a mobile radio gives no mobile info; the mobile state is then null.
	    NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	    mobileState = mobileInfo != null ? mobileInfo.getState() : null;
	    wifiState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
	    
		// The listener is kept in a field because bindAds calls its onPageChanged(0) directly
		// after new items are set.
		selectionListener = new InPageListener(this);
		
		gallery.setPageChangeListener(selectionListener);
		
		// Ads are requested as soon as the view is built; no data is shown until the request's
		// listener calls bindAds.
		requestAds();
	}
	
	// 已加入下载的应用尝试直接打开，否则开始下载
	static void openOrDownload(In in, Model model) {
		String fileUrl = model.getFileUrl();
		if (!TextUtils.isEmpty(fileUrl)) {
			if (in.downloadingUrls.contains(fileUrl)) {
				Intent intent = in.context.getPackageManager().getLaunchIntentForPackage(model.getPkgName());
				if (intent != null) {
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					in.context.startActivity(intent);
				}
			} else {
				in.downloadingUrls.add(fileUrl);
				ApkDownloader.download(in.context, model, ComeFrom.INAPP);
				AdRequests.sendCount(model, CountType.CLICK, Type.TS, ComeFrom.INAPP);
				Toast.makeText(in.context, "\u6b63\u5728\u4e0b\u8f7d\u4e2d......", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	// 绑定广告数据并刷新指示点
	static void bindAds(In in, List<Model> list, GalleryListener listener) {
		if (in.gallery != null) {
			in.items = list;
			if (in.adapter == null) {
				in.adapter = new GAdapter(in.context);
				in.gallery.setAdapter(in.adapter);
			}
			if (list == null) {
				in.indicatorLayout.removeAllViews();
			} else {
				// Only the first item is reported as shown here: its source is set, a SHOW count
				// is sent, its image URL joins shownUrls, and it is inserted through
				// ModelHelperManager.
				Model first = in.items.get(0);
				first.setComefrom(ComeFrom.INAPP.toString());
				AdRequests.sendCount(in.items.get(0), CountType.SHOW, Type.TS, ComeFrom.INAPP);
				in.shownUrls.add(in.items.get(0).getImgUrl());
				new ModelHelperManager(in.context).insert(first);
				in.adapter.setItems(list);
				if (in.selectionListener != null) {
					in.selectionListener.onPageChanged(0);
				}
				int count = in.adapter.realCount();
				// 从中间位置开始，便于左右循环滑动
				int start = count > 0 ? 1073741823 - 1073741823 % count : 1073741823;
				in.gallery.setSelection(start);
				int selected = in.gallery.getSelectedItemPosition() % in.adapter.realCount();
				// The existing dots are reused when their number already matches the item count;
				// only their images are swapped so the selected index shows the larger image.
				if (in.indicatorLayout.getChildCount() == count) {
					for (int index = 0; index < count; index++) {
						if (in.indicatorLayout.getChildAt(index) != null) {
							if (index == selected) {
								ApkUtils.setImage((ImageView) in.indicatorLayout.getChildAt(index),
										"iVBORw0KGgoAAAANSUhEUgAAAB4AAAAeCAYAAAA7MK6iAAAABHNCSVQICAgIfAhkiAAAAiVJREFUSInF19FLU2EYx/Hv8wzXhYLLpd0EiVAai1Bz3gs27wVP/gsVqf0lTWr5L+SE3buE3aemhCNFkF10k9uxCXbRZOfpwilHsTzJdvxdnvfl/TxwOC+/IwTI07W1tt/V+oQiz0xIAn1ArLFcBfbEWPWwT7dikeX1kZHjq86Ufy0OFjZinlebM+Ql0B1kSIOKYhnVaHpzbKj63/CTldVpE0sDd4OAl+SHmMx9HU9+DARPZbORb/HedwIvrgmei8HCI7f0eslx6n+Fp7LZyE68N2sw2QzUh+T63ZLjx9W/YTt+P91sFMBgcvtO7/yFYU7yeOXzcxEufR9NG8CY3hofXTyDBwsbsbp3vAP0tBIG9iPa1r85NlRVAM+rzYWAAvQ0LCSRLUY1/us7Ab/TJqTsue33VLqOUiGiAN3SdZRSEU2FiAIgwoQKNhw2DDKsBg/Dh3mgQOcNwJ169Z7WRIHDG3APFdi9AXhXQdbDd+2Lmnn5sFlB8moHHXnADdEt1932ZS06iZpg78NSBftQdBI1BVCNpoH9ENxywzppIJtjQ1UzZlqtisnMafM8u0C2xkcXETKtU8n4G+e5m2ugUpoVyDXfJDdQKc36n52Dlxyn3u+WHIOFZqEGCxcbZmOYy9Mo9PNcvxLti8ls4ELvz2BhI1a34zcYr4B4QNBFyESk7e21fmH8Of1pE9EUZkmEPuB2Y/knxh4iq2Ze3g468kUnUbvqzD+pishpbEDPaAAAAABJRU5ErkJggg==");
							} else {
								ApkUtils.setImage((ImageView) in.indicatorLayout.getChildAt(index),
										"iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAABHNCSVQICAgIfAhkiAAAALNJREFUOI2lk1EKAVEYRs+MmrITmSkWZT3yQFmKwh4o4UnZgwfUdLwMjdsgd766L3/fOXW7/4Ugal8dqwf1Wp19NeuH/TqYqVO19HNKda52m+DlFzDMWs3qgtkf8DNTgETNgS3Q+Xi/5pTAIAVGETAVM0rUA9CLEAAcE/UGZD+rzbmnkeCb4NRCcE6BRQvBKlELYEPcMw6B6EWavVS2XeWaJO4zBaJcnahH9a5e1F01K8L+A0Vvhb0lYqIUAAAAAElFTkSuQmCC");
							}
						}
					}
				} else {
					// The count changed, so every dot is rebuilt. Each gets 15 px padding on its
					// left, top and bottom and none on the right.
					in.indicatorLayout.removeAllViews();
					ImageView[] dots = new ImageView[count];
					for (int index = 0; index < count; index++) {
						dots[index] = new ImageView(in.context);
						dots[index].setPadding(15, 15, 0, 15);
						if (index == selected) {
							ApkUtils.setImage(dots[index],
									"iVBORw0KGgoAAAANSUhEUgAAAB4AAAAeCAYAAAA7MK6iAAAABHNCSVQICAgIfAhkiAAAAiVJREFUSInF19FLU2EYx/Hv8wzXhYLLpd0EiVAai1Bz3gs27wVP/gsVqf0lTWr5L+SE3buE3aemhCNFkF10k9uxCXbRZOfpwilHsTzJdvxdnvfl/TxwOC+/IwTI07W1tt/V+oQiz0xIAn1ArLFcBfbEWPWwT7dikeX1kZHjq86Ufy0OFjZinlebM+Ql0B1kSIOKYhnVaHpzbKj63/CTldVpE0sDd4OAl+SHmMx9HU9+DARPZbORb/HedwIvrgmei8HCI7f0eslx6n+Fp7LZyE68N2sw2QzUh+T63ZLjx9W/YTt+P91sFMBgcvtO7/yFYU7yeOXzcxEufR9NG8CY3hofXTyDBwsbsbp3vAP0tBIG9iPa1r85NlRVAM+rzYWAAvQ0LCSRLUY1/us7Ab/TJqTsue33VLqOUiGiAN3SdZRSEU2FiAIgwoQKNhw2DDKsBg/Dh3mgQOcNwJ169Z7WRIHDG3APFdi9AXhXQdbDd+2Lmnn5sFlB8moHHXnADdEt1932ZS06iZpg78NSBftQdBI1BVCNpoH9ENxywzppIJtjQ1UzZlqtisnMafM8u0C2xkcXETKtU8n4G+e5m2ugUpoVyDXfJDdQKc36n52Dlxyn3u+WHIOFZqEGCxcbZmOYy9Mo9PNcvxLti8ls4ELvz2BhI1a34zcYr4B4QNBFyESk7e21fmH8Of1pE9EUZkmEPuB2Y/knxh4iq2Ze3g468kUnUbvqzD+pishpbEDPaAAAAABJRU5ErkJggg==");
						} else {
							ApkUtils.setImage(dots[index],
									"iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAABHNCSVQICAgIfAhkiAAAALNJREFUOI2lk1EKAVEYRs+MmrITmSkWZT3yQFmKwh4o4UnZgwfUdLwMjdsgd766L3/fOXW7/4Ugal8dqwf1Wp19NeuH/TqYqVO19HNKda52m+DlFzDMWs3qgtkf8DNTgETNgS3Q+Xi/5pTAIAVGETAVM0rUA9CLEAAcE/UGZD+rzbmnkeCb4NRCcE6BRQvBKlELYEPcMw6B6EWavVS2XeWaJO4zBaJcnahH9a5e1F01K8L+A0Vvhb0lYqIUAAAAAElFTkSuQmCC");
						}
						in.indicatorLayout.addView(dots[index]);
					}
				}
				// A new item-click listener is set on each bind, carrying the listener passed by
				// the caller.
				in.gallery.setOnItemClickListener(new InItemClickListener(in, listener));
				// Auto-scrolling runs only with two or more items; with one item it is stopped and
				// paused.
				if (count > 1) {
					in.gallery.setPaused(false);
					in.gallery.setAutoEnabled(true);
					in.gallery.startAuto();
				} else {
					in.gallery.stopAuto();
					in.gallery.setPaused(true);
					in.gallery.setAutoEnabled(false);
				}
			}
		}
	}
	
	Handler handler = new InHandler(this);
	
	/**
	 * Image URLs reported as shown since the last requestAds; cleared at the start of each
	 * request.
	 */
	Set<String> shownUrls = new HashSet<>();
	/**
	 * File URLs whose download was started from this view; openOrDownload uses it to avoid
	 * starting the same download twice.
	 */
	Set<String> downloadingUrls = new HashSet<>();
	
	@Override
	public final void onPrepare() {}
	
	@Override
	public final void onStart() {}
	
	int retryCount = 0;
	
	/**
	 * Sends an uncached form POST to the icon path with the common INAPP parameters. Success goes
	 * to InDataListener and failure to InErrorListener. The tag is the icon path, so Volley can
	 * cancel the request by that tag.
	 */
	final void requestAds(){
		shownUrls.clear();
		String url = AdRequests.baseUrl + AdRequests.iconPath;
		FormPostRequest request = new FormPostRequest(url, AdRequests.buildCommonParams(ComeFrom.INAPP),
				new InDataListener(this), new InErrorListener(this));
		request.setShouldCache(false);
		request.setTag(AdRequests.iconPath);
		RequestVolleyHelper.addRequest(request);
	}
	
	static void resetLoading(In in) {
		in.loading = false;
	}
	
	GFlow.PageChangeListener selectionListener;
	
	/**
	 * state 1, 2 or 3 shows only the left, center or right button; any other value leaves
	 * visibility unchanged. All three buttons get the same background, chosen by iconType,
	 * whatever the state.
	 */
	public final void setButtonState(int state,int iconType){
		switch (state) {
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
		default:
			break;
		}
		
		String typeBtn = IconUtils.getButtonIcon(iconType);
		ApkUtils.setViewBackground(leftButton, typeBtn);
		ApkUtils.setViewBackground(centerButton, typeBtn);
		ApkUtils.setViewBackground(rightButton, typeBtn);
	}
	
	@Override
	public final void select(Model item){
		if(item != null){
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(item.getPkgName());
			if(intent != null){
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}else{
				new Thread(new InInstalledCheckTask(this,item)).start();
			}
		}
	}

	@Override
	public final void onStop() {
		// Showing the overlay is done here.
		this.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View view) {
		// The gallery position is reduced modulo the real item count to index into items, as in
		// bindAds.
		int selectIndex = gallery.getSelectedItemPosition();
		selectIndex = selectIndex % adapter.realCount();
		final Model item = items.get(selectIndex);
		
		int id = view.getId();
		// Close is handled before any network check: it hides the view, cancels the fade, stops
		// auto-scroll and sends message what=1 to InView.handler.
		if(id == closeButton.getId()){
			this.setVisibility(View.GONE);
			fadeIn.cancel();
			if(gallery != null){
				gallery.stopAuto();
			}
			Message msg = new Message();
			msg.what = 1;
			InView.handler.sendMessage(msg);
			
		}else{
			// A null or disconnected mobile state falls back to the stored Wi-Fi state; if that is
			// not connected or connecting either, the click does nothing.
			if(mobileState != NetworkInfo.State.CONNECTED && mobileState != NetworkInfo.State.CONNECTING){
				if(wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING){
					switch (mode) {
					case 0:
					{
						if(id == rightButton.getId()
								|| id == centerButton.getId() 
								|| id == leftButton.getId()){
								select(item);
						}
					}
						break;
					case 1:
						select(item);
						break;
					default:
						break;
					}
				}
		        
			}else{
				// With mobile data connected or connecting, the Wi-Fi state is not checked. The
				// same mode rules then apply as on the Wi-Fi path.
				switch (mode) {
				case 0:
				{
					if(id == rightButton.getId()
							|| id == centerButton.getId() 
							|| id == leftButton.getId()){
							select(item);
					}
				}
					break;
				case 1:
					select(item);
					break;
				default:
					break;
				}
			}
		}
	}
	
}
