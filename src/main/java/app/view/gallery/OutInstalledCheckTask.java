package app.view.gallery;

import android.os.Message;

import cmn.sjhg.rdmn.kge.entity.ApkInfos;
import cmn.sjhg.rdmn.kge.entity.Model;
import app.utils.ApkUtils;

/** 已下载未安装的发 1 去安装，否则发 2 去下载 */
final class OutInstalledCheckTask implements Runnable {
	private final Model model;
	final Out outer;

	OutInstalledCheckTask(Out outer, Model model) {
		this.outer = outer;
		this.model = model;
	}

	@Override
	public final void run() {
		Message message = outer.messageHandler.obtainMessage(2, model);
		for (ApkInfos apkInfo : ApkUtils.getLocalApks(outer.context)) {
			if (apkInfo.getPackageName().equals(model.getPkgName())) {
				message.what = 1;
				message.obj = apkInfo;
				break;
			}
		}
		outer.messageHandler.sendMessage(message);
	}
}
