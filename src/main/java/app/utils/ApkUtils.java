/*
 * Finds APK archives at the top level of the public Downloads directory and turns each one whose
 * package is not installed into an ApkInfos record. It keeps only records whose package name
 * matches a Model stored through ModelHelperManager, and copies that Model's adcodeid in as the
 * record's id. scanApkFiles lists the files sorted by name and keeps one file per package name.
 * getLocalApks and getNewApks then read each archive's name and icon, either from PackageManager
 * and the stored Model or through reflective PackageParser and AssetManager calls. getNewApks also
 * hides APKs tied to recently installed Models. Other helpers format byte counts and decode Base64
 * images into views.
 */
package app.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import app.sdk.AppParams;
import cmn.sjhg.rdmn.kge.entity.ApkInfos;
import cmn.sjhg.rdmn.kge.entity.Model;
import cmn.sjhg.rdmn.kge.helper.ModelHelperManager;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ApkUtils {
	/**读取apk文件的图标*/
	public static Drawable getApkIcon(Context context, String apkPath) {
		// getPackageArchiveInfo parses the file without installing it. For a missing or
		// unparseable file it gives null, and the method then returns null.
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = packageManager.getPackageArchiveInfo(
				apkPath, PackageManager.GET_ACTIVITIES);
		if (packageInfo != null) {
			ApplicationInfo app = packageInfo.applicationInfo;
			// An uninstalled archive's ApplicationInfo carries no source paths. Pointing both
			// paths at the file lets loadIcon read the icon from the archive's own resources.
			app.sourceDir = apkPath;
			app.publicSourceDir = apkPath;
			// If decoding a large icon runs out of memory, the error is swallowed and the method
			// falls through to return null.
			try {
				return app.loadIcon(packageManager);
			} catch (OutOfMemoryError e) {
			}
		}
		return null;
	}

	/**根据包名获取模型数据*/
	private static Model findModel(String pkgName, Context context) {
		// Every stored Model is loaded on each call and scanned in order. The first one whose
		// trimmed package name equals pkgName wins; pkgName itself is not trimmed.
		ModelHelperManager mhm = new ModelHelperManager(context);
		List<Model> models = mhm.getAll();
		Model model = null;
		if (models != null && models.size() > 0) {
			for (int j = 0; j < models.size(); j++) {
				Model m = models.get(j);
				if (m != null && m.getPkgName().trim().equals(pkgName)) {
					model = m;
					break;
				}
			}
		}
		return model;
	}


	/**
	 * Picks the largest 1024-based unit the size reaches. For example, 1610612736 gives "1.5 GB",
	 * 157286400 gives "150 MB", 2048 gives "2.0 KB" and 512 gives "512 B". Negative sizes land in
	 * the B branch, and the decimal separator follows the default locale.
	 */
	public static String formatByteSize(long size) {
		String format;
		if (size >= 1073741824L)
			format = String.format("%.1f GB",
					(float) size / (float) 1073741824L);
		else {
			if (size >= 1048576L) {
				float f1 = (float) size / (float) 1048576L;
				// Above 100 units the decimal is dropped: 150.0 prints as "150 MB", while 99.5
				// prints as "99.5 MB". The GB branch always keeps one decimal.
				if (f1 > 100.0F) {
					format = String.format("%.0f MB", f1);
					return format;
				}
				format = String.format("%.1f MB", f1);
				return format;
			}
			if (size >= 1024L) {
				float f2 = (float) size / 1024.0F;
				if (f2 > 100.0F) {
					format = String.format("%.0f KB", f2);
					return format;
				}
				format = String.format("%.1f KB", f2);
			} else {
				format = String.format("%d B", size);
				return format;
			}
		}
		return format;
	}

	public static String getFileSizeText(String path) {
		File file = new File(path);
		if (file.exists()) {
			long l = file.length();
			return formatByteSize(l);
		}
		// A missing file gives "0B", with no space, unlike the "0 B" that formatByteSize would
		// produce.
		return "0B";
	}

	/**获取本地的apk*/
	public static List<ApkInfos> getLocalApks(Context mctx) {
		List<Map<String, Object>> listPathMap;
		List<ApkInfos> listApk = new ArrayList<ApkInfos>();
		List<ApkInfos> listApks = new ArrayList<ApkInfos>();
		// Only the top level of Downloads is scanned. scanApkFiles has already reduced the list to
		// one file per package name.
		listPathMap = scanApkFiles(mctx, Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
		PackageManager packageManager = mctx.getPackageManager();
		for(int i = 0; i < listPathMap.size(); i++) {
			String apkpath = listPathMap.get(i).get("path").toString();
			// Archives that PackageManager cannot parse are skipped without a record.
			PackageInfo packageInfo = packageManager
					.getPackageArchiveInfo(apkpath, PackageManager.GET_ACTIVITIES);
			if (packageInfo != null) {
				String packageName = packageInfo.applicationInfo.packageName;
				boolean isInstall = ApkInstaller.isInstalled(mctx, packageName);
				if (!isInstall) {
					ApkInfos apk = null;
					//小米
					if (AppParams.manufacturer.equals("Xiaomi")) {
						// When AppParams.manufacturer equals the literal checked here, the name
						// comes from the stored Model and the icon from PackageManager. Otherwise
						// both come from the reflective parser, which gives "未知" or null when it
						// fails.
						apk = new ApkInfos(ApkInstaller.getPackageState(mctx, packageName),
								getAppName(mctx, packageName), packageName,
								getApkIcon(mctx, apkpath), apkpath, getFileSizeText(apkpath));
					} else {
						//小米以外
						apk = new ApkInfos(ApkInstaller.getPackageState(mctx, packageName),
								getApkLabel(mctx, apkpath), packageName,
								getApkIconByReflection(mctx, apkpath), apkpath, getFileSizeText(apkpath));
					}
					listApk.add(apk);
				}
			}
		}
		// This second pass drops every APK with no stored Model for its package and sets each
		// remaining one's id from that Model's adcodeid. findModel reloads all Models once per
		// APK.
		if (listApk.size() > 0) {
			for (int i = 0; i < listApk.size(); i++) {
				ApkInfos apk = listApk.get(i);
				Model m = findModel(apk.getPackageName(), mctx);
				if (m != null) {
					apk.setId(m.getAdcodeid());
					listApks.add(apk);
				}
			}
		}
		return listApks;
	}

	/**扫描目录下的apk文件，同包名只保留一个*/
	private static List<Map<String, Object>> scanApkFiles(Context context,
			File file) {
		// Each matching file becomes a one-entry map under the key "path", holding its absolute
		// path.
		List<Map<String, Object>> mapsList = new ArrayList<Map<String, Object>>();
		File[] listFiles = listSortedFiles(file);
		if (listFiles != null && listFiles.length > 0) {
			for (File f : listFiles) {
				Map<String , Object> map = new HashMap<String, Object>();
				if (f.isFile()) {
					String fileName = f.getPath();
					String tempString = null;
					boolean isApk = false;
					if (fileName != null && !"".equals(fileName)) {
						// The extension is whatever follows the last dot, and the comparison is
						// case-sensitive, so "x.APK" is skipped. A name without a dot gives index
						// -1, so the whole path is compared and fails.
						int lastIndexOf = fileName.lastIndexOf(".");
						tempString = fileName.substring(lastIndexOf + 1,
								fileName.length());
						if ("apk".equals(tempString)) {
							isApk = true;
						}
					}
					if (isApk) {
						map.put("path", f.getAbsolutePath());
						mapsList.add(map);
					}
				}
			}
			if (mapsList.size() > 0) {
				for (int p = 0; p < mapsList.size(); p++) {
					// Keeps the earliest file in name order for each package name. For each p, q
					// walks down from the end to p+1 and removes later duplicates. A removal at q
					// only shifts entries that q has already passed, so nothing is skipped. Each
					// comparison parses both archives again.
					for (int q = mapsList.size() - 1; q > p; q--) {
						String ppath = mapsList.get(p).get("path").toString();
						String qpath = mapsList.get(q).get("path").toString();
						// Unparseable files all report "" as their package name, so only the first
						// of them survives.
						if (getApkPackageName(context, ppath).equals(
								getApkPackageName(context, qpath))) {
							mapsList.remove(q);
						}
					}
				}
			}
		}
		return mapsList;
	}

	/**选择图片控件背景
	 * @param v 控件对象
	 * */
	public static void setViewBackground(View v, String jpeg) {
		Bitmap map = decodeBase64(jpeg);
		// If decoding fails, the view keeps its current background.
		if (map != null) {
			BitmapDrawable bd = new BitmapDrawable(map);
			// setBackground exists only from API 16 (JELLY_BEAN); older releases need
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				v.setBackground(bd);
			} else {
				v.setBackgroundDrawable(bd);
			}
		}
	}
	/**选择控件图片*/
	public static void setImage(ImageView iv, String jpeg) {
		Bitmap map = decodeBase64(jpeg);
		if (map != null) {
			iv.setImageBitmap(map);
		}
	}

	private static File[] listSortedFiles(File file) {
		File[] listFiles = null;
		// Returns null when the directory is missing or cannot be listed, and scanApkFiles then
		// yields an empty list.
		if (file.exists()) {
			listFiles = file.listFiles();
			if ((listFiles != null) && (listFiles.length > 0)) {
				// A bubble sort by file name using String.compareTo, which orders by UTF-16 code
				// unit and is case-sensitive, so "B.apk" sorts before "a.apk".
				for (int i = 0; i < listFiles.length; i++)
					for (int j = 0; j < listFiles.length - i - 1; j++)
						if (listFiles[j].getName().compareTo(
								listFiles[(j + 1)].getName()) > 0) {
							File tempFile = listFiles[j];
							listFiles[j] = listFiles[(j + 1)];
							listFiles[(j + 1)] = tempFile;
						}
			}
		}
		return listFiles;
	}

	/**解码*/
	public static Bitmap decodeBase64(String base64Str) {
		// Base64.decode throws IllegalArgumentException on malformed input. decodeByteArray
		// returns null when the bytes are not an image, and both callers check for that.
		byte[] bytes = Base64.decode(base64Str, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes, 0,
				bytes.length);
	}

	/**通过反射解析apk文件并读取图标*/
	public static Drawable getApkIconByReflection(Context context,
			String apkPath) {
		try {
			// Builds a Resources object over the archive from platform classes reached by name.
			// PackageParser parses the file to give its ApplicationInfo, and an AssetManager gets
			// the APK added as an asset path. That AssetManager is wrapped with this context's
			// display metrics and configuration. Any exception, including one where these members
			// are absent, returns null.
			Class<?> packageParser = Class.forName("android.content.pm.PackageParser");
			Object packageParserObject = packageParser.getConstructor(String.class).newInstance(apkPath);
			DisplayMetrics displayMetrics = new DisplayMetrics();
			displayMetrics.setToDefaults();
			Method method_parsePackage = packageParser.getDeclaredMethod(
					"parsePackage", File.class, String.class, DisplayMetrics.class, int.class);
			Object o = method_parsePackage.invoke(packageParserObject, new File(apkPath), apkPath, displayMetrics, 0);
			Class<?> packageParserPackageClass = o.getClass();
			ApplicationInfo applicationInfo = (ApplicationInfo) packageParserPackageClass.getDeclaredField(
					"applicationInfo").get(o);
			Class<?> assetManagerClass = Class.forName("android.content.res.AssetManager");
			Object assetManager = assetManagerClass.getConstructor().newInstance();
			Method addAssetPath = assetManagerClass.getDeclaredMethod("addAssetPath", String.class);
			addAssetPath.invoke(assetManager, apkPath);
			Class<Resources> resourcesClass = Resources.class;
			Resources res = context.getResources();
			Constructor<Resources> resourceConstructor = resourcesClass
					.getConstructor(assetManager.getClass(), res.getDisplayMetrics().getClass(),
							res.getConfiguration().getClass());
			Resources apkResources = resourceConstructor.newInstance(assetManager, res
					.getDisplayMetrics(), res.getConfiguration());
			if (applicationInfo.labelRes != 0)
				apkResources.getText(applicationInfo.labelRes);
			// An icon id of 0 means the manifest declares no icon, and the method returns null.
			if (applicationInfo.icon != 0)
				return apkResources
				.getDrawable(applicationInfo.icon);
		} catch (Exception e) {
		}
		return null;
	}

	/**从本地获取新应用list*/
	public static List<ApkInfos> getNewApks(Context mctx) {
		List<Map<String, Object>> listPathMap;
		List<ApkInfos> listApk = new ArrayList<ApkInfos>();

		List<ApkInfos> listAllApks = new ArrayList<ApkInfos>();
		// The same scan, install check and Model matching as getLocalApks, collected into
		// listAllApks.
		listPathMap = scanApkFiles(mctx, Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
		PackageManager packageManager = mctx.getPackageManager();
		for(int i = 0; i < listPathMap.size(); i++) {
			String apkpath = listPathMap.get(i).get("path").toString();
			PackageInfo packageInfo = packageManager
					.getPackageArchiveInfo(apkpath, PackageManager.GET_ACTIVITIES);
			if (packageInfo != null) {
				String packageName = packageInfo.applicationInfo.packageName;
				boolean isInstall = ApkInstaller.isInstalled(mctx, packageName);
				if (!isInstall) {
					ApkInfos apk = null;
					//小米
					if (AppParams.manufacturer.equals("Xiaomi")) {
						apk = new ApkInfos(ApkInstaller.getPackageState(mctx, packageName),
								getAppName(mctx, packageName), packageName,
								getApkIcon(mctx, apkpath), apkpath, getFileSizeText(apkpath));
					} else {
						//小米以外
						apk = new ApkInfos(ApkInstaller.getPackageState(mctx, packageName),
								getApkLabel(mctx, apkpath), packageName,
								getApkIconByReflection(mctx, apkpath), apkpath, getFileSizeText(apkpath));
					}
					listApk.add(apk);
				}
			}
		}
		if (listApk.size() > 0) {
			for (int i = 0; i < listApk.size(); i++) {
				ApkInfos apk = listApk.get(i);
				Model m = findModel(apk.getPackageName(), mctx);
				if (m != null) {
					apk.setId(m.getAdcodeid());
					listAllApks.add(apk);
				}
			}
		}
		// Only Models whose isInstall is the exact string "0" take part in the time filter below.
		ModelHelperManager mhm = new ModelHelperManager(mctx);
		List<Model> models = mhm.getAll();
		List<Model> modelsNotInstall = new ArrayList<Model>();
		for (int k = 0; k < models.size(); k++) {
			Model model = models.get(k);
			if ("0".equals(model.getIsInstall())) {
				modelsNotInstall.add(model);
			}
		}
		List<ApkInfos> listNewApks = new ArrayList<ApkInfos>();
		// With no such Models, every matched APK is returned without filtering.
		if (modelsNotInstall.size() > 0) {
			int applen = listAllApks.size();
			int modellen = modelsNotInstall.size();
			boolean isHas = false;
			//循环判断
			for (int k = 0; k < applen; k++) {
				//每次都重新制空
				isHas = false;
				for (int m = 0; m < modellen; m++) {
					String appPackage = listAllApks.get(k).getPackageName();
					String modelPackage = modelsNotInstall.get(m).getPkgName();
					// An APK is dropped when any Model in the isInstall "0" list has its package
					// name and an install time less than three whole days old.
					if (appPackage.equals(modelPackage)) {
						String time = modelsNotInstall.get(m).getInstallTime();
						long installTime = Long.parseLong(time);
						long now = System.currentTimeMillis() / 1000; 
						// 3天之内开启
						long days = Math.round((now - installTime) / (60 * 60 * 24));
						if (days < 3) {
							isHas = true;
							break;
						}
					}
				}
				if (!isHas) {
					listNewApks.add(listAllApks.get(k));
				}
			}
		} else {
			listNewApks = listAllApks;
		}
		return listNewApks;
	}

	/**根据包名获取应用名称*/
	public static String getAppName(Context mctx, String pkg) {
		ModelHelperManager mhm = new ModelHelperManager(mctx);
		// With no Model stored for pkg this is an empty Model, so the name is null.
		return mhm.getByPkgName(pkg).getAppName();
	}

	public static String getApkLabel(Context context, String apkPath) {
		try {
			// Runs the same reflective parse as getApkIconByReflection but reads the label text.
			// It returns "未知" when there is no label resource or when any step throws, after
			// printing the stack trace.
			Class<?> packageParser = Class.forName("android.content.pm.PackageParser");
			Object  packageParserObject = packageParser.getConstructor(String.class).newInstance(apkPath);
			DisplayMetrics displayMetrics = new DisplayMetrics();
			displayMetrics.setToDefaults();
			Method method_parsePackage = packageParser.getDeclaredMethod(
					"parsePackage", File.class, String.class, DisplayMetrics.class, int.class);
			Object o = method_parsePackage.invoke(packageParserObject, new File(apkPath), apkPath, displayMetrics, 0);
			Class<?> packageParserPackageClass = o.getClass();
			ApplicationInfo applicationInfo = (ApplicationInfo) packageParserPackageClass.getDeclaredField(
					"applicationInfo").get(o);
			Class<?> assetManagerClass = Class.forName("android.content.res.AssetManager");
			Object assetManager = assetManagerClass.getConstructor().newInstance();
			Method addAssetPath = assetManagerClass.getDeclaredMethod("addAssetPath", String.class);
			addAssetPath.invoke(assetManager, apkPath);
			Class<Resources> resourcesClass = Resources.class;
			Resources res = context.getResources();
			Constructor<Resources> resourceConstructor = resourcesClass
					.getConstructor(assetManager.getClass(), res.getDisplayMetrics().getClass(),
							res.getConfiguration().getClass());
			Resources apkResources = resourceConstructor.newInstance(assetManager, res
					.getDisplayMetrics(), res.getConfiguration());
			if (applicationInfo.labelRes != 0) {
				return apkResources.getText(applicationInfo.labelRes).toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "未知";
	}

	/**获取apk的包名*/
	private static String getApkPackageName(Context context, String filepath) {
		// Gives "" for files PackageManager cannot parse, so such files compare equal to each
		// other during de-duplication.
		PackageInfo packageInfo = context.getPackageManager()
				.getPackageArchiveInfo(filepath, PackageManager.GET_ACTIVITIES);
		String packName = "";
		if (packageInfo != null) {
			packName = packageInfo.applicationInfo.packageName;
		}
		return packName;
	}
}
