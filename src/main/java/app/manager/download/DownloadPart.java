package app.manager.download;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

/** 下载一段 [start, end] 写到文件的同一位置，记录进度 */
final class DownloadPart implements Runnable {
	private final ApkDownloader downloader;
	private final int threadId;
	private final long start;
	private final long end;

	DownloadPart(ApkDownloader downloader, int threadId, long start, long end) {
		this.downloader = downloader;
		this.threadId = threadId;
		this.start = start;
		this.end = end;
	}

	@Override
	public final void run() {
		try {
			HttpURLConnection connection = (HttpURLConnection) downloader.getUrl().openConnection();
			connection.setRequestProperty("Range", "bytes=" + start + "-" + end);
			try (InputStream in = connection.getInputStream();
					RandomAccessFile out = new RandomAccessFile(downloader.file, "rw")) {
				out.seek(start);
				byte[] buffer = new byte[8192];
				int done = 0;
				int read;
				while ((read = in.read(buffer)) > 0) {
					out.write(buffer, 0, read);
					done += read;
					downloader.records.updateDownProgress(downloader.getPkgName(), done, threadId);
				}
			} finally {
				connection.disconnect();
			}
			downloader.partDone();
		} catch (IOException e) {
			downloader.fail(e);
		}
	}
}
