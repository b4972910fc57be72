package app.view.gallery;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.utils.ApkUtils;
import cmn.sjhg.rdmn.kge.entity.ApkInfos;
import cmn.sjhg.rdmn.kge.entity.Model;

/**
 * 三个广告视图共用：指示器圆点、网络状态判断、本地安装包检查
 */
public final class AdViewSupport {

	/** 选中圆点（与绑定时相同的图片） */
	private static final String DOT_SELECTED = "iVBORw0KGgoAAAANSUhEUgAAAB4AAAAeCAYAAAA7MK6iAAAABHNCSVQICAgIfAhkiAAAAiVJREFUSInF19FLU2EYx/Hv8wzXhYLLpd0EiVAai1Bz3gs27wVP/gsVqf0lTWr5L+SE3buE3aemhCNFkF10k9uxCXbRZOfpwilHsTzJdvxdnvfl/TxwOC+/IwTI07W1tt/V+oQiz0xIAn1ArLFcBfbEWPWwT7dikeX1kZHjq86Ufy0OFjZinlebM+Ql0B1kSIOKYhnVaHpzbKj63/CTldVpE0sDd4OAl+SHmMx9HU9+DARPZbORb/HedwIvrgmei8HCI7f0eslx6n+Fp7LZyE68N2sw2QzUh+T63ZLjx9W/YTt+P91sFMBgcvtO7/yFYU7yeOXzcxEufR9NG8CY3hofXTyDBwsbsbp3vAP0tBIG9iPa1r85NlRVAM+rzYWAAvQ0LCSRLUY1/us7Ab/TJqTsue33VLqOUiGiAN3SdZRSEU2FiAIgwoQKNhw2DDKsBg/Dh3mgQOcNwJ169Z7WRIHDG3APFdi9AXhXQdbDd+2Lmnn5sFlB8moHHXnADdEt1932ZS06iZpg78NSBftQdBI1BVCNpoH9ENxywzppIJtjQ1UzZlqtisnMafM8u0C2xkcXETKtU8n4G+e5m2ugUpoVyDXfJDdQKc36n52Dlxyn3u+WHIOFZqEGCxcbZmOYy9Mo9PNcvxLti8ls4ELvz2BhI1a34zcYr4B4QNBFyESk7e21fmH8Of1pE9EUZkmEPuB2Y/knxh4iq2Ze3g468kUnUbvqzD+pishpbEDPaAAAAABJRU5ErkJggg==";

	/** 未选中圆点 */
	private static final String DOT_NORMAL = "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAABHNCSVQICAgIfAhkiAAAALNJREFUOI2lk1EKAVEYRs+MmrITmSkWZT3yQFmKwh4o4UnZgwfUdLwMjdsgd766L3/fOXW7/4Ugal8dqwf1Wp19NeuH/TqYqVO19HNKda52m+DlFzDMWs3qgtkf8DNTgETNgS3Q+Xi/5pTAIAVGETAVM0rUA9CLEAAcE/UGZD+rzbmnkeCb4NRCcE6BRQvBKlELYEPcMw6B6EWavVS2XeWaJO4zBaJcnahH9a5e1F01K8L+A0Vvhb0lYqIUAAAAAElFTkSuQmCC";

	/** 重画圆点，selected 为当前广告下标 */
	public static void paintDots(LinearLayout dots, int selected) {
		for (int index = 0; index < dots.getChildCount(); index++) {
			ApkUtils.setImage((ImageView) dots.getChildAt(index), index == selected ? DOT_SELECTED : DOT_NORMAL);
		}
	}

	/** 与onClick相同：移动网络或WIFI已连接、正在连接 */
	public static boolean isOnline(NetworkInfo.State mobileState, NetworkInfo.State wifiState) {
		return mobileState == NetworkInfo.State.CONNECTED || mobileState == NetworkInfo.State.CONNECTING
				|| wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING;
	}

	/** 与 InstalledAppChecker 相同：已下载未安装的发 1 去安装，否则发 2 去下载 */
	public static void checkInstalled(Context context, Handler handler, Model model) {
		Message message = handler.obtainMessage(2, model);
		for (ApkInfos apkInfo : ApkUtils.getLocalApks(context)) {
			if (apkInfo.getPackageName().equals(model.getPkgName())) {
				message.what = 1;
				message.obj = apkInfo;
				break;
			}
		}
		handler.sendMessage(message);
	}
}
