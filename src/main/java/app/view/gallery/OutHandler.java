/*
 * Receives Out's messages on the thread that built Out, then retries the data load, installs a
 * local package, or downloads or launches the app.
 */
package app.view.gallery;

import android.os.Handler;
import android.os.Message;

import cmn.sjhg.rdmn.kge.entity.ApkInfos;
import cmn.sjhg.rdmn.kge.entity.Model;
import app.utils.ApkInstaller;

/** 0 重试（最多10次请求），1 安装本地安装包，2 打开或下载 */
final class OutHandler extends Handler {
	final Out outer;

	OutHandler(Out outer) {
		this.outer = outer;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			outer.retryCount += 1;
			// Each failure counts once, and reloading stops when the count reaches 10.
			if (outer.retryCount < 10) {
				outer.loadData();
			}
			return;
		case 1:
			ApkInstaller.install(outer.context, (ApkInfos) msg.obj);
			return;
		case 2:
			Out.downloadOrLaunch(outer, (Model) msg.obj);
			return;
		}
	}
}
