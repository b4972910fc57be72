/*
 * A square ad panel, sized to the shorter screen side, holding a looping gallery of models, a row
 * of indicator dots, three action buttons and a close button. The constructor lays out the views
 * and records the mobile and Wi-Fi states. Through the callback, which defaults to the view
 * itself, it then calls onStart, and onStart posts the ad request. bindModels takes a model list,
 * records the first model as shown, fills the adapter, centres the gallery, redraws the dots and
 * starts or stops auto-scrolling. A click resolves the selected model and either launches its app
 * or hands it to InstalledAppChecker. openOrDownload downloads a model's file once per URL and
 * launches the app on later calls.
 */
package app.view.gallery;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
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
import app.utils.ApkUtils;
import app.utils.DisplayUtils;
import app.utils.IconUtils;
import cmn.sjhg.rdmn.kge.view.BaseAdView;
import cmn.sjhg.volley.toolbox.FormPostRequest;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 退出广告
 */
public class Exit extends BaseAdView implements View.OnClickListener, ModelCallback {
	/**
	 * 广告数据
	 */
	List<Model> models;
	/**
	 * Chooses which clicks open the selected ad in onClick. With 0, the int default, only the
	 * three action buttons do. With 1, any click routed to this listener does, including a click
	 * on the view itself. Other values do nothing.
	 */
	int clickMode;
	/**
	 * 数据适配器
	 */
	GAdapter adapter = null;
	int pageSize = 1;
	/**
	 * 已显示图标
	 */
	Set<String> shownImageUrls = new HashSet<>();
	/**
	 * 用于重新显示广告的handler
	 */
	private Handler handler = new Handler();
	/**
	 * 已开始下载的文件地址
	 */
	Set<String> downloadingUrls = new HashSet<>();
	int lastIndex = 0;
	Handler uiHandler = new ExitHandler(this);
	Context context;
	/**
	 * 父容器
	 */
	private RelativeLayout container;
	/**
	 * 广告列表view
	 */
	GFlow gallery;
	/**
	 * 指示器圆圈线性布局容器
	 */
	LinearLayout dotContainer;
	/**
	 * 操作按钮及关闭按钮
	 */
	private ImageView btnLeft, btnCenter, btnRight, btnClose;
	/**
	 * 判断流量及WIFI连接状态
	 */
	private ConnectivityManager connectivityManager;
	/**
	 * Read once in the constructor. onClick compares against these stored values rather than
	 * querying again, and null means that network type was not reported.
	 */
	NetworkInfo.State mobileState, wifiState;
	GFlow.PageChangeListener selectionListener;

	public Exit(Context context) {
		this(context, null);
	}

	public Exit(final Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Exit(final Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setVisibility(GONE);
		// 初始化UI
		DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
		// Takes the shorter screen side so the container below is a square that fits in both
		// orientations; for example, 1080x1920 gives 1080.
		int sm = dm.widthPixels;
		if (dm.widthPixels > dm.heightPixels) {
			sm = dm.heightPixels;
		}
		// 父容器
		container = new RelativeLayout(this.context);
		RelativeLayout.LayoutParams cp = new RelativeLayout.LayoutParams(sm, sm);
		cp.addRule(RelativeLayout.CENTER_IN_PARENT);
		gallery = new GFlow(this.context);
		RelativeLayout.LayoutParams lfParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lfParams.addRule(CENTER_IN_PARENT);
		lfParams.topMargin = DisplayUtils.dp2px(this.context, 5);
		gallery.setLayoutParams(lfParams);
		// 指示器圆圈容器
		dotContainer = new LinearLayout(this.context);
		RelativeLayout.LayoutParams dcParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtils.dp2px(this.context, 25));
		dcParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		dcParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		dotContainer.setLayoutParams(dcParams);
		dotContainer.setOrientation(LinearLayout.HORIZONTAL);
		dotContainer.setGravity(Gravity.CENTER);
		// open连接
		btnLeft = new ImageView(this.context);
		RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(DisplayUtils.dp2px(context, 135), DisplayUtils.dp2px(this.context, 40));
		leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		leftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		leftParams.leftMargin = DisplayUtils.dp2px(this.context, 12);
		leftParams.bottomMargin = DisplayUtils.dp2px(this.context, 12);
		btnLeft.setLayoutParams(leftParams);
		btnLeft.setOnClickListener(this);
		// Ids 1, 2 and 3 for the left, centre and right buttons match the buttonID values handled
		// by setButtonState. Close is 4 and the view itself is 0, and onClick tells them apart by
		// these ids.
		btnLeft.setId(1);
		// open连接
		btnRight = new ImageView(this.context);
		RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(DisplayUtils.dp2px(context, 135), DisplayUtils.dp2px(this.context, 40));
		rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rightParams.bottomMargin = DisplayUtils.dp2px(this.context, 12);
		rightParams.rightMargin = DisplayUtils.dp2px(this.context, 12);
		btnRight.setLayoutParams(rightParams);
		btnRight.setOnClickListener(this);
		btnRight.setId(3);
		// open连接
		btnCenter = new ImageView(this.context);
		RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(DisplayUtils.dp2px(context, 135), DisplayUtils.dp2px(this.context, 40));
		centerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		centerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		centerParams.bottomMargin = DisplayUtils.dp2px(this.context, 12);
		btnCenter.setLayoutParams(centerParams);
		btnCenter.setOnClickListener(this);
		btnCenter.setId(2);
		// 关闭按钮
		btnClose = new ImageView(this.context);
		RelativeLayout.LayoutParams ccp = new RelativeLayout.LayoutParams(DisplayUtils.dp2px(this.context, 20), DisplayUtils.dp2px(this.context, 20));
		ccp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ccp.topMargin = DisplayUtils.dp2px(this.context, 5);
		ApkUtils.setViewBackground(btnClose, "iVBORw0KGgoAAAANSUhEUgAAAC0AAAAtCAYAAAA6GuKaAAAABHNCSVQICAgIfAhkiAAAA19JREFUWIXlmc9r1FoUgL8ztk8pUppnu2jgJaMouLC6K4i79x91NeBeoav6H7kSwd1gBcEHj0mHuEhrZKj6tM0cF3MzLzOTZG4ymZbqB1lMknPvR+b+PBeuILJoAaq6BmwCDnATWAOuAavAGZAAX4FTIAaOReTrInXWklbVVeAvc63XKGIAHAFHInJWNbiStKquAHeB28BK1cpyOAf+Bf4RkXPbIGtpVd0GHgA3qrvN5T/gUEQ+2rw8V1pVW8AO4C0oZkOPkfyw7KVSadN2d4E/GxSbxyfgTVlbL5RW1T+Ax9TraIsyAF6LyI+8h628m6ZJ7HI5wph6d1X1Wt7DXGlGHc5ZmpIdjvGYYUbajBL+so0s8YzPBBPSZhzeKSsliiK/2+2+iON4pjBb4jje7na7L6Iosvk4O8ZrzPSXvgtcL4qOosjv9/vPkiS50+v1ntcRj+N4u9frPU+S5E6/339mIX7deM1Km+GtXRYdhuGeqq4DDIfDW1XFU+HhcHjL1LkehuGeRWjb+E1KM1pHrM6+/z+e5+23Wq2T9HcV8WlhgFardeJ53r6FdLrWyZUuxXGcj77vP60qXiTs+/5Tx3Gspu4ZabO8tBqTq4o3JAywbjzHX3qzQrC1eIPCKZtgpnFVfUSNBVGZFEDDwgCBiHRT6SfUXBTliYvIZ1PuRoPCAJ9E5FXaPNbqlpLXVFR1YwnCY89UeqFdSCqefuEsIvK5IWEwno1IXyAT0tb7szzSdp1tEimqulF3ys/hHBqQLuqI2aZSZ8ovYEK6Vh6iaMhrt9uddrvdqTvll/AtK33alHDa6epO+XM4zUrP9PpFhNN7SxCPs9LHTQsvSfx4LC0iXxjtgBsVblh8YDwnlqZH86KCIOjUXUsUiQdB0LGUHvtNS5cmA13XPRCRQVXhInERGbiue2ARepaVnkjWqOp94F5ZdBRFfhiGe57n7dedmuM43g6CoOO67sHW1lbPIuSDiLwvkl4B/qZkc3sJfAdeZtNkE7txk259e9FWcziczuvNJGtMutXmL7sIAhEJp28WpcXeYQbySyQGDvMe5EqLSAK8wWLsXhIDRuneJO/hr5WfTjFp34dY5EUaYPGTgCxX6swly5U73cpypc4R8yg4sV0x17m5sie2J+lq7bfiJ7gjX5PXxjQdAAAAAElFTkSuQmCC");
		btnClose.setLayoutParams(ccp);
		btnClose.setOnClickListener(this);
		btnClose.setId(4);
		// Starts hidden. Clicking it hides the whole view and schedules ReloadTask.
		btnClose.setVisibility(GONE);
		container.addView(gallery);
		container.addView(dotContainer);
		container.addView(btnLeft);
		container.addView(btnRight);
		container.addView(btnCenter);
		container.addView(btnClose);
		container.setLayoutParams(cp);
		addView(container);
		RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mLayoutParams.addRule(CENTER_IN_PARENT);
		setLayoutParams(mLayoutParams);
		setId(0);
		setOnClickListener(this);
		// 初始化网络连接状态
		connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		mobileState = mobileInfo != null ? mobileInfo.getState() : null;
		NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		wifiState = wifiInfo != null ? wifiInfo.getState() : null;
		// 添加滑动监听
		selectionListener = new ExitPageListener(this);
		gallery.setPageChangeListener(selectionListener);
		// BaseAdView initialises callback to this, so unless it is replaced this runs onStart and
		// sends the ad request during construction. The context field and the field initialisers
		// are already set by this point.
		if (callback != null)
			callback.onStart();
	}

	/**
	 * 已开始下载时打开应用，否则开始下载
	 */
	static void openOrDownload(Exit exit, Model model) {
		String fileUrl = model.getFileUrl();
		if (!TextUtils.isEmpty(fileUrl)) {
			// A URL already in the set means this view started that download earlier, so a later
			// tap tries to launch the package instead. If the package has no launch intent,
			// nothing happens.
			if (exit.downloadingUrls.contains(fileUrl)) {
				Intent launchIntent = exit.context.getPackageManager().getLaunchIntentForPackage(model.getPkgName());
				if (launchIntent != null) {
					launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					exit.context.startActivity(launchIntent);
				}
			} else {
				// Recorded before the download starts so repeated taps do not start a second one.
				// The click count is reported only on this first tap.
				exit.downloadingUrls.add(fileUrl);
				ApkDownloader.download(exit.context, model, ComeFrom.EXIT);
				AdRequests.sendCount(model, CountType.CLICK, Type.TS, ComeFrom.EXIT);
				Toast.makeText(exit.context, "\u6b63\u5728\u4e0b\u8f7d\u4e2d......", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 绑定广告数据，刷新指示器并设置自动滑动
	 */
	static void bindModels(Exit exit, List<Model> models, ModelCallback modelCallback) {
		if (exit.gallery != null) {
			exit.models = models;
			// Only the first model is counted as shown here: its source is set to EXIT, it is
			// stored through ModelHelperManager, a SHOW count is sent and its image URL is
			// remembered.
			if (models != null && !models.isEmpty()) {
				Model first = exit.models.get(0);
				first.setComefrom(ComeFrom.EXIT.toString());
				new ModelHelperManager(exit.context).insert(first);
				AdRequests.sendCount(exit.models.get(0), CountType.SHOW, Type.TS, ComeFrom.EXIT);
				exit.shownImageUrls.add(exit.models.get(0).getImgUrl());
			}
			// The adapter is created and attached once, then reused; later calls only replace its
			// items.
			if (exit.adapter == null) {
				exit.adapter = new GAdapter(exit.context);
				exit.gallery.setAdapter(exit.adapter);
			}
			// A null list clears the dots and leaves the adapter items and auto-scroll as they
			// were.
			if (models == null) {
				exit.dotContainer.removeAllViews();
			} else {
				exit.adapter.setItems(models);
				if (exit.selectionListener != null) {
					exit.selectionListener.onPageChanged(0);
				}
				int count = exit.adapter.realCount();
				// 从中间位置开始，便于左右循环滑动
				int start = count > 0 ? 1073741823 - 1073741823 % count : 1073741823;
				exit.gallery.setSelection(start);
				int selected = exit.gallery.getSelectedItemPosition() % exit.adapter.realCount();
				// When the number of dots already matches, the existing dots are kept and only
				// their images are swapped; otherwise all dots are rebuilt.
				if (exit.dotContainer.getChildCount() == count) {
					for (int index = 0; index < count; index++) {
						if (exit.dotContainer.getChildAt(index) != null) {
							if (index == selected) {
								ApkUtils.setImage((ImageView) exit.dotContainer.getChildAt(index), "iVBORw0KGgoAAAANSUhEUgAAAB4AAAAeCAYAAAA7MK6iAAAABHNCSVQICAgIfAhkiAAAAiVJREFUSInF19FLU2EYx/Hv8wzXhYLLpd0EiVAai1Bz3gs27wVP/gsVqf0lTWr5L+SE3buE3aemhCNFkF10k9uxCXbRZOfpwilHsTzJdvxdnvfl/TxwOC+/IwTI07W1tt/V+oQiz0xIAn1ArLFcBfbEWPWwT7dikeX1kZHjq86Ufy0OFjZinlebM+Ql0B1kSIOKYhnVaHpzbKj63/CTldVpE0sDd4OAl+SHmMx9HU9+DARPZbORb/HedwIvrgmei8HCI7f0eslx6n+Fp7LZyE68N2sw2QzUh+T63ZLjx9W/YTt+P91sFMBgcvtO7/yFYU7yeOXzcxEufR9NG8CY3hofXTyDBwsbsbp3vAP0tBIG9iPa1r85NlRVAM+rzYWAAvQ0LCSRLUY1/us7Ab/TJqTsue33VLqOUiGiAN3SdZRSEU2FiAIgwoQKNhw2DDKsBg/Dh3mgQOcNwJ169Z7WRIHDG3APFdi9AXhXQdbDd+2Lmnn5sFlB8moHHXnADdEt1932ZS06iZpg78NSBftQdBI1BVCNpoH9ENxywzppIJtjQ1UzZlqtisnMafM8u0C2xkcXETKtU8n4G+e5m2ugUpoVyDXfJDdQKc36n52Dlxyn3u+WHIOFZqEGCxcbZmOYy9Mo9PNcvxLti8ls4ELvz2BhI1a34zcYr4B4QNBFyESk7e21fmH8Of1pE9EUZkmEPuB2Y/knxh4iq2Ze3g468kUnUbvqzD+pishpbEDPaAAAAABJRU5ErkJggg==");
							} else {
								ApkUtils.setImage((ImageView) exit.dotContainer.getChildAt(index), "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAABHNCSVQICAgIfAhkiAAAALNJREFUOI2lk1EKAVEYRs+MmrITmSkWZT3yQFmKwh4o4UnZgwfUdLwMjdsgd766L3/fOXW7/4Ugal8dqwf1Wp19NeuH/TqYqVO19HNKda52m+DlFzDMWs3qgtkf8DNTgETNgS3Q+Xi/5pTAIAVGETAVM0rUA9CLEAAcE/UGZD+rzbmnkeCb4NRCcE6BRQvBKlELYEPcMw6B6EWavVS2XeWaJO4zBaJcnahH9a5e1F01K8L+A0Vvhb0lYqIUAAAAAElFTkSuQmCC");
							}
						}
					}
				} else {
					exit.dotContainer.removeAllViews();
					ImageView[] dots = new ImageView[count];
					for (int index = 0; index < count; index++) {
						dots[index] = new ImageView(exit.context);
						// The padding is in pixels, and there is no right padding, so the space
						// between dots comes from each dot's left padding.
						dots[index].setPadding(15, 15, 0, 15);
						if (index == selected) {
							ApkUtils.setImage(dots[index], "iVBORw0KGgoAAAANSUhEUgAAAB4AAAAeCAYAAAA7MK6iAAAABHNCSVQICAgIfAhkiAAAAiVJREFUSInF19FLU2EYx/Hv8wzXhYLLpd0EiVAai1Bz3gs27wVP/gsVqf0lTWr5L+SE3buE3aemhCNFkF10k9uxCXbRZOfpwilHsTzJdvxdnvfl/TxwOC+/IwTI07W1tt/V+oQiz0xIAn1ArLFcBfbEWPWwT7dikeX1kZHjq86Ufy0OFjZinlebM+Ql0B1kSIOKYhnVaHpzbKj63/CTldVpE0sDd4OAl+SHmMx9HU9+DARPZbORb/HedwIvrgmei8HCI7f0eslx6n+Fp7LZyE68N2sw2QzUh+T63ZLjx9W/YTt+P91sFMBgcvtO7/yFYU7yeOXzcxEufR9NG8CY3hofXTyDBwsbsbp3vAP0tBIG9iPa1r85NlRVAM+rzYWAAvQ0LCSRLUY1/us7Ab/TJqTsue33VLqOUiGiAN3SdZRSEU2FiAIgwoQKNhw2DDKsBg/Dh3mgQOcNwJ169Z7WRIHDG3APFdi9AXhXQdbDd+2Lmnn5sFlB8moHHXnADdEt1932ZS06iZpg78NSBftQdBI1BVCNpoH9ENxywzppIJtjQ1UzZlqtisnMafM8u0C2xkcXETKtU8n4G+e5m2ugUpoVyDXfJDdQKc36n52Dlxyn3u+WHIOFZqEGCxcbZmOYy9Mo9PNcvxLti8ls4ELvz2BhI1a34zcYr4B4QNBFyESk7e21fmH8Of1pE9EUZkmEPuB2Y/knxh4iq2Ze3g468kUnUbvqzD+pishpbEDPaAAAAABJRU5ErkJggg==");
						} else {
							ApkUtils.setImage(dots[index], "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAABHNCSVQICAgIfAhkiAAAALNJREFUOI2lk1EKAVEYRs+MmrITmSkWZT3yQFmKwh4o4UnZgwfUdLwMjdsgd766L3/fOXW7/4Ugal8dqwf1Wp19NeuH/TqYqVO19HNKda52m+DlFzDMWs3qgtkf8DNTgETNgS3Q+Xi/5pTAIAVGETAVM0rUA9CLEAAcE/UGZD+rzbmnkeCb4NRCcE6BRQvBKlELYEPcMw6B6EWavVS2XeWaJO4zBaJcnahH9a5e1F01K8L+A0Vvhb0lYqIUAAAAAElFTkSuQmCC");
						}
						exit.dotContainer.addView(dots[index]);
					}
				}
				// The item click listener is replaced on every non-null bind so that it uses the
				// latest modelCallback.
				exit.gallery.setOnItemClickListener(new ExitItemClickListener(exit, modelCallback));
				// With two or more models the gallery scrolls automatically. With one model, or
				// none, it is stopped, paused and has auto mode turned off.
				if (count > 1) {
					exit.gallery.setPaused(false);
					exit.gallery.setAutoEnabled(true);
					exit.gallery.startAuto();
				} else {
					exit.gallery.stopAuto();
					exit.gallery.setPaused(true);
					exit.gallery.setAutoEnabled(false);
				}
			}
		}
	}

	/**
	 * 请求广告
	 * 在onStart调用
	 */
	final void requestAds() {
		// Cleared at each request so the set holds only images shown since the latest load.
		shownImageUrls.clear();
		// 获取当前sdk状态，1 为正常
		SharedPreferences sp = context.getSharedPreferences("INITSP", Context.MODE_PRIVATE);
		// A missing value counts as 1, so requests go out until a different sdkStatus is stored.
		// Any other value skips the request.
		int sdkStatus = sp.getInt("sdkStatus", 1);
		if (sdkStatus == 1) {
			String url = AdRequests.baseUrl + AdRequests.iconPath;
			FormPostRequest req = new FormPostRequest(url, AdRequests.buildCommonParams(ComeFrom.EXIT), new ExitDataListener(this), new ExitErrorListener(this));
			// Caching is off so each request fetches fresh ads. The tag lets Volley cancel queued
			// requests by iconPath.
			req.setShouldCache(false);
			req.setTag(AdRequests.iconPath);
			RequestVolleyHelper.addRequest(req);
		}
	}

	@Override
	public final void onStart() {
		requestAds();
	}

	/**
	 * 设置按钮状态
	 * 
	 * @param buttonID
	 *            要显示的按钮ID
	 * @param buttonState
	 *            按钮图标类型
	 */
	public final void setButtonState(int buttonID, int buttonState) {
		// All three buttons get the same icon. Only the one chosen by buttonID is made visible,
		// and an id other than 1 to 3 leaves the visibility unchanged.
		String icon = IconUtils.getButtonIcon(buttonState);
		ApkUtils.setViewBackground(btnLeft, icon);
		ApkUtils.setViewBackground(btnCenter, icon);
		ApkUtils.setViewBackground(btnRight, icon);
		switch (buttonID) {
		case 1:
			btnLeft.setVisibility(View.VISIBLE);
			btnCenter.setVisibility(View.GONE);
			btnRight.setVisibility(View.GONE);
			break;
		case 2:
			btnLeft.setVisibility(View.GONE);
			btnCenter.setVisibility(View.VISIBLE);
			btnRight.setVisibility(View.GONE);
			break;
		case 3:
			btnLeft.setVisibility(View.GONE);
			btnCenter.setVisibility(View.GONE);
			btnRight.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public final void select(Model mModel) {
		if (mModel != null) {
			PackageManager packageManager = context.getPackageManager();
			// A non-null launch intent is taken to mean the package is installed. The app is then
			// opened in a new task, which Android requires when the context is not an activity.
			Intent launchIntent = packageManager.getLaunchIntentForPackage(mModel.getPkgName());
			// 已安装
			if (launchIntent != null) {
				launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(launchIntent);
			} else {
				// 未安装时在新线程中处理
				Thread p = new Thread(new InstalledAppChecker(this, mModel));
				p.start();
			}
		}
	}

	@Override
	public final void onStop() {
		setVisibility(View.VISIBLE);
	}

	/**
	 * 重新滑动
	 */
	public final void resumeSlide() {
		if (null != gallery)
			gallery.startAuto();
	}

	@Override
	public void onClick(View view) {
		// The gallery position lies far past the list size, so taking it modulo realCount maps it
		// back to a model index; for example, position 1073741823 with 3 models gives 0.
		int pos = gallery.getSelectedItemPosition() % adapter.realCount();
		Model md = models.get(pos);
		int vid = view.getId();
		// Closing hides the view and stops the scrolling, then handler runs ReloadTask 10 seconds
		// later.
		if (vid == btnClose.getId()) {
			setVisibility(View.GONE);
			if (null != gallery)
				gallery.stopAuto();
			handler.postDelayed(new ReloadTask(this), 10 * 1000);
		} else if (mobileState == NetworkInfo.State.CONNECTED || mobileState == NetworkInfo.State.CONNECTING) {
			switch (clickMode) {
			case 0:
				if ((vid == btnRight.getId()) || (vid == btnCenter.getId()) || (vid == btnLeft.getId())) {
					select(md);
				}
				break;
			case 1:
				select(md);
				break;
			default:
				break;
			}
		} else if (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING) {
			switch (clickMode) {
			case 0:
				if ((vid == btnRight.getId()) || (vid == btnCenter.getId()) || (vid == btnLeft.getId())) {
					select(md);
				}
				break;
			case 1:
				select(md);
				break;
			default:
				break;
			}
		}
	}
}
