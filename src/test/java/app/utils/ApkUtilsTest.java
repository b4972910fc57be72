package app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Environment;

import app.sdk.AppParams;
import cmn.sjhg.rdmn.kge.entity.ApkInfos;
import cmn.sjhg.rdmn.kge.entity.Model;
import cmn.sjhg.rdmn.kge.helper.ModelHelperManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ApkUtilsTest {

	private final String manufacturer = AppParams.manufacturer;
	private ModelHelperManager models;

	@Before
	public void downloadTheDemoApk() throws Exception {
		File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		downloads.mkdirs();
		Files.copy(Path.of("stubs/adserver/files/demo.apk"), new File(downloads, "com.example.demo.apk").toPath());
		models = new ModelHelperManager(RuntimeEnvironment.getApplication());
	}

	@After
	public void restore() {
		AppParams.manufacturer = manufacturer;
	}

	private void store(String isInstall, String installTime) {
		Model ad = new Model();
		ad.setPkgName("com.example.demo");
		ad.setAppName("Demo");
		ad.setAdcodeid(101);
		ad.setIsInstall(isInstall);
		ad.setInstallTime(installTime);
		models.insert(ad);
	}

	@Test
	public void getLocalApksKeepsUninstalledApksThatHaveAStoredAd() {
		assertTrue(ApkUtils.getLocalApks(RuntimeEnvironment.getApplication()).isEmpty());

		store(null, null);
		AppParams.manufacturer = "Xiaomi";
		List<ApkInfos> apks = ApkUtils.getLocalApks(RuntimeEnvironment.getApplication());
		assertEquals(1, apks.size());
		assertEquals(101, apks.get(0).getId());
		assertEquals("com.example.demo", apks.get(0).getPackageName());
		assertEquals("Demo", apks.get(0).getAppName());
		assertTrue(apks.get(0).getFilePath().endsWith("/com.example.demo.apk"));
		assertEquals(ApkUtils.formatByteSize(new File("stubs/adserver/files/demo.apk").length()),
				apks.get(0).getFileSize());

		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.demo";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		assertTrue(ApkUtils.getLocalApks(RuntimeEnvironment.getApplication()).isEmpty());
	}

	@Test
	public void getNewApksLeavesOutAdsDownloadedWithinThreeDays() {
		long now = System.currentTimeMillis() / 1000;
		store("0", String.valueOf(now - 2 * 86400));
		assertTrue(ApkUtils.getNewApks(RuntimeEnvironment.getApplication()).isEmpty());

		models.updateInstallInfo(updated("0", String.valueOf(now - 3 * 86400)));
		assertEquals(1, ApkUtils.getNewApks(RuntimeEnvironment.getApplication()).size());

		models.updateInstallInfo(updated(null, null));
		assertEquals(1, ApkUtils.getNewApks(RuntimeEnvironment.getApplication()).size());
	}

	private static Model updated(String isInstall, String installTime) {
		Model ad = new Model();
		ad.setPkgName("com.example.demo");
		ad.setIsInstall(isInstall);
		ad.setInstallTime(installTime);
		return ad;
	}

	@Test
	public void formatByteSizeUsesBinaryUnits() {
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.US);
		try {
			assertEquals("-5 B", ApkUtils.formatByteSize(-5));
			assertEquals("1023 B", ApkUtils.formatByteSize(1023));
			assertEquals("1.5 KB", ApkUtils.formatByteSize(1536));
			assertEquals("150 KB", ApkUtils.formatByteSize(150 * 1024));
			assertEquals("100.0 MB", ApkUtils.formatByteSize(100L * 1048576));
			assertEquals("150 MB", ApkUtils.formatByteSize(150L * 1048576));
			assertEquals("2.0 GB", ApkUtils.formatByteSize(2L * 1073741824));
		} finally {
			Locale.setDefault(locale);
		}
	}
}
