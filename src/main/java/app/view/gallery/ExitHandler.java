package app.view.gallery;

import android.os.Handler;
import android.os.Message;

import cmn.sjhg.rdmn.kge.entity.ApkInfos;
import cmn.sjhg.rdmn.kge.entity.Model;
import cmn.sjhg.rdmn.kge.exit.FloatWindowHelper;
import app.utils.ApkInstaller;

final class ExitHandler extends Handler {
	ExitHandler(Exit outer) {
		this.outer = outer;
	}

	final Exit outer;

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			this.outer.lastIndex += 1;
			if (this.outer.lastIndex < 10) {
				this.outer.requestAds();
				break;
			} else
				FloatWindowHelper.dialogView = null;
			return;
		case 1:
			ApkInfos apkInfo = (ApkInfos) msg.obj;
			if (apkInfo != null) {
				ApkInstaller.install(this.outer.context, apkInfo);
			}
			return;
		case 2:
			Model model = (Model) msg.obj;
			if (model != null) {
				Exit.openOrDownload(this.outer, model);
			}
			return;
		}
	}
}
