package app.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import cmn.sjhg.rdmn.kge.entity.ApkInfos;

import java.io.File;

/** 安装状态与安装 */
public final class ApkInstaller {

	public static boolean isInstalled(Context context, String pkg) {
		try {
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** 1 已安装，0 未安装 */
	public static int getPackageState(Context context, String pkg) {
		return isInstalled(context, pkg) ? 1 : 0;
	}

	public static void install(Context context, ApkInfos apkInfos) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkInfos.getFilePath())), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
