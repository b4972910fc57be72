/*
 * Runs off the UI thread to scan the local APK list for a package name matching the model, then
 * posts one message to the Exit's UI handler. It posts what 1 with the matched ApkInfos, or what 2
 * with the model when nothing matches or the list is null or empty.
 */
package app.view.gallery;

import android.os.Message;
import android.util.Log;

import cmn.sjhg.rdmn.kge.entity.ApkInfos;
import cmn.sjhg.rdmn.kge.entity.Model;
import app.utils.ApkUtils;

import java.util.List;

final class InstalledAppChecker implements Runnable {
	private final Model model;
	final Exit outer;

	InstalledAppChecker(Exit outer, Model model) {
		this.outer = outer;
		this.model = model;
	}

	@Override
	public final void run() {
		int isInstalled = 0;
		Message message = this.outer.uiHandler.obtainMessage();
		List<ApkInfos> apkInfos = ApkUtils.getLocalApks(this.outer.context);
		if ((apkInfos != null) && (apkInfos.size() > 0)) {
			int i = 0;
			ApkInfos tempApkInfo;
			for (i = 0; i < apkInfos.size(); i++) {
				tempApkInfo = apkInfos.get(i);
				// Package names must match exactly, and the loop stops at the first match, so a
				// later duplicate entry is never reported.
				if(tempApkInfo.getPackageName().equals(model.getPkgName())){
					isInstalled = 1;
					message.what = 1;
					message.obj = tempApkInfo;
					Log.e("111", "111");
					break;
				}
			}
			// The flag separates "scanned and not found" from a match, because the message is
			// reused and only the not-found path sets what 2.
			if (isInstalled == 0) {
				message.what = 2;
				message.obj = model;
				Log.e("111", "222");
			}
		} else {
			message.what = 2;
			message.obj = model;
		}
		this.outer.uiHandler.sendMessage(message);
	}
}
