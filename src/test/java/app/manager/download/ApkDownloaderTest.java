package app.manager.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import cmn.sjhg.rdmn.kge.entity.ComeFrom;
import cmn.sjhg.rdmn.kge.entity.Model;
import cmn.sjhg.rdmn.kge.helper.DownModelHelperManager;
import cmn.sjhg.rdmn.kge.helper.ModelHelperManager;
import cmn.sjhg.rdmn.kge.helper.NotificationHelper;
import testing.AdServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class ApkDownloaderTest {

	@Rule
	public AdServerRule rule = new AdServerRule();

	private Model ad;
	private File target;

	@Before
	public void storeTheAd() throws Exception {
		// NotificationHelper keeps the first context it is given: start it anew for this app.
		Field instance = NotificationHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		ad = new Model();
		ad.setToken("tk-101");
		ad.setAdType("ts");
		ad.setPkgName("com.example.demo");
		ad.setAppName("Demo");
		ad.setAdcodeid(101);
		ad.setFileUrl(rule.server.baseUrl() + "/files/demo.apk");
		new ModelHelperManager(rule.app).insert(ad);
		target = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "com.example.demo.apk");
	}

	@Test
	public void downloadWritesTheWholeFileReportsItAndStartsTheInstall() throws Exception {
		long before = System.currentTimeMillis() / 1000;
		ApkDownloader.download(rule.app, ad, ComeFrom.INAPP);

		AdServerRule.await("the install", () -> shadowOf(rule.app).peekNextStartedActivity() != null);
		assertArrayEquals(Files.readAllBytes(Path.of("stubs/adserver/files/demo.apk")), Files.readAllBytes(target.toPath()));
		Intent install = shadowOf(rule.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(target), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		NotificationManager notifications = (NotificationManager) rule.app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(notifications).getNotification(101);
		assertNotNull(notification);
		assertEquals("Demo", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

		assertTrue(new DownModelHelperManager(rule.app).getAll().isEmpty());
		Model stored = new ModelHelperManager(rule.app).getByPkgName("com.example.demo");
		assertEquals("0", stored.getIsInstall());
		assertTrue(Long.parseLong(stored.getInstallTime()) >= before);
		AdServerRule.await("the download report", () -> rule.counts().contains("download tk-101 11"));
	}

	@Test
	public void aPackageWithADownloadRowIsNotDownloadedAgain() throws Exception {
		DownModelHelperManager rows = new DownModelHelperManager(rule.app);
		rows.insert(ad);
		ApkDownloader.download(rule.app, ad, ComeFrom.INAPP);
		Thread.sleep(500);
		assertEquals(0, rule.server.hits("/files/demo.apk"));
		assertEquals(3, rows.getThreadNumber("com.example.demo"));
	}

	@Test
	public void aFailedPartDropsTheRowAndThePartialFile() {
		ad.setFileUrl(rule.server.baseUrl() + "/files/missing.apk");
		ApkDownloader.download(rule.app, ad, ComeFrom.INAPP);
		DownModelHelperManager rows = new DownModelHelperManager(rule.app);
		AdServerRule.await("the failure", () -> rule.server.hits("/files/missing.apk") == 4 && rows.getAll().isEmpty());
		assertFalse(target.exists());
		assertTrue(rule.counts().isEmpty());
	}
}
