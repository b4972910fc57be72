package app.manager.download;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import app.utils.ApkInstaller;
import app.utils.ApkUtils;
import app.utils.ThreadPoolManager;
import cmn.sjhg.rdmn.kge.entity.AdRequests;
import cmn.sjhg.rdmn.kge.entity.ApkInfos;
import cmn.sjhg.rdmn.kge.entity.ComeFrom;
import cmn.sjhg.rdmn.kge.entity.CountType;
import cmn.sjhg.rdmn.kge.entity.Model;
import cmn.sjhg.rdmn.kge.entity.Type;
import cmn.sjhg.rdmn.kge.helper.DownModelHelperManager;
import cmn.sjhg.rdmn.kge.helper.ModelHelperManager;
import cmn.sjhg.rdmn.kge.helper.NotificationHelper;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 广告安装包下载：文件分成三段，由线程池的三个线程按 Range 写入下载目录下的 包名.apk，
 * 进度与剩余线程数记在 downmodel 表，全部完成后上报、通知并开始安装。
 */
public final class ApkDownloader implements Runnable {

	private final Context context;
	private final Model model;
	private final ComeFrom comeFrom;
	final DownModelHelperManager records;
	final File file;

	private ApkDownloader(Context context, Model model, ComeFrom comeFrom, DownModelHelperManager records) {
		this.context = context;
		this.model = model;
		this.comeFrom = comeFrom;
		this.records = records;
		this.file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), model.getPkgName() + ".apk");
	}

	public static void download(Context context, Model model, ComeFrom comeFrom) {
		DownModelHelperManager records = new DownModelHelperManager(context);
		// 已有记录的包正在下载
		if (records.getThreadNumber(model.getPkgName()) > 0) {
			return;
		}
		records.insert(model);
		ThreadPoolManager.getInstance().execute(new ApkDownloader(context, model, comeFrom, records));
	}

	final String getPkgName() {
		return model.getPkgName();
	}

	final URL getUrl() throws IOException {
		return new URL(model.getFileUrl());
	}

	/** 取得文件长度并分段 */
	@Override
	public final void run() {
		try {
			HttpURLConnection connection = (HttpURLConnection) getUrl().openConnection();
			long length = connection.getContentLengthLong();
			connection.disconnect();
			if (length <= 0) {
				throw new IOException("no content length: " + model.getFileUrl());
			}
			file.getParentFile().mkdirs();
			RandomAccessFile out = new RandomAccessFile(file, "rw");
			out.setLength(length);
			out.close();
			int parts = ThreadPoolManager.getPoolSize();
			long block = length / parts;
			for (int threadId = 1; threadId <= parts; threadId++) {
				long end = threadId == parts ? length - 1 : threadId * block - 1;
				ThreadPoolManager.getInstance().execute(new DownloadPart(this, threadId, (threadId - 1) * block, end));
			}
		} catch (IOException e) {
			fail(e);
		}
	}

	/** 一段完成，线程数减一；最后一段完成时收尾 */
	final synchronized void partDone() {
		int left = records.getThreadNumber(getPkgName()) - 1;
		records.updateThreadNumber(getPkgName(), left);
		if (left == 0) {
			records.delete(getPkgName());
			AdRequests.sendCount(model, CountType.DOWNLOAD, Type.TS, comeFrom);
			model.setIsInstall("0");
			model.setInstallTime(String.valueOf(System.currentTimeMillis() / 1000));
			new ModelHelperManager(context).updateInstallInfo(model);
			ApkInfos apkInfos = new ApkInfos(model.getAdcodeid(), model.getAppName(), getPkgName(), null,
					file.getPath(), ApkUtils.formatByteSize(file.length()));
			NotificationHelper.getInstance(context).showInstallNotification(apkInfos);
			ApkInstaller.install(context, apkInfos);
		}
	}

	/** 失败时删除记录和残缺文件，下次点击可重新下载 */
	final synchronized void fail(IOException e) {
		Log.w("ApkDownloader", "download failed: " + getPkgName(), e);
		records.delete(getPkgName());
		file.delete();
	}
}
