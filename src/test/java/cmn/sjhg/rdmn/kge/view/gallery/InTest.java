/*
 * Tests In against AdServerRule's server, reading reports with source 11 and stored models through
 * ModelHelperManager. Beyond the checks it shares with OutTest, one test first puts
 * com.example.demo.apk in the public Downloads folder. In that case a tap is expected to start an
 * ACTION_VIEW intent for that file and to send no new report.
 */
package cmn.sjhg.rdmn.kge.view.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import cmn.sjhg.rdmn.kge.entity.AdRequests;
import cmn.sjhg.rdmn.kge.helper.ModelHelperManager;
import cmn.sjhg.rdmn.kge.uninstallApp.InView;
import testing.AdServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InTest {

	@Rule
	public AdServerRule rule = new AdServerRule();

	private In shownIn() {
		In in = new In(rule.app);
		AdServerRule.await("the ads", () -> in.getVisibility() == View.VISIBLE);
		AdServerRule.await("the first show", () -> rule.counts().size() == 1);
		return in;
	}

	@Test
	public void showsItsAdsAndReportsAndStoresTheFirstShow() {
		In in = shownIn();
		assertEquals(3, in.adapter.realCount());
		assertEquals(3, in.indicatorLayout.getChildCount());
		assertEquals(Collections.singletonList("show tk-101 11"), rule.counts());
		// The stored model of the first ad carries the same source, 11, as its report.
		assertEquals("11", new ModelHelperManager(rule.app).getByPkgName("com.example.demo").getComefrom());
	}

	@Test
	public void aPageChangeReportsAndStoresANewAdOnce() {
		In in = shownIn();
		int next = in.gallery.getSelectedItemPosition() + 1;
		in.selectionListener.onPageChanged(next);
		in.selectionListener.onPageChanged(next);
		AdServerRule.await("the second show", () -> rule.counts().size() == 2);
		assertEquals(Arrays.asList("show tk-101 11", "show tk-102 11"), rule.counts());
		// There is one stored model per shown ad, the first one and the page change's one; the
		// repeated page adds none.
		assertEquals(2, new ModelHelperManager(rule.app).getAll().size());
	}

	@Test
	public void tappingAnAdDownloadsItAndReportsTheClick() {
		// Wi-Fi-only is set before In is built, and the download is awaited under that network
		// state.
		rule.wifiOnly();
		In in = shownIn();
		in.mode = 1;
		int position = in.gallery.getSelectedItemPosition();
		in.gallery.performItemClick(null, position, position);
		AdServerRule.await("the download", () -> rule.counts().contains("download tk-101 11"));
		assertTrue(rule.counts().contains("click tk-101 11"));
	}

	@Test
	public void tappingAnAdWhoseApkIsDownloadedInstallsIt() throws Exception {
		File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		downloads.mkdirs();
		// Named after the first ad's package, com.example.demo, as the assertion on the intent's
		// data needs.
		File apk = new File(downloads, "com.example.demo.apk");
		// This is a relative path, so the tests must run from the folder that holds stubs/.
		Files.copy(Path.of("stubs/adserver/files/demo.apk"), apk.toPath());
		In in = shownIn();
		in.mode = 1;
		int position = in.gallery.getSelectedItemPosition();
		in.gallery.performItemClick(null, position, position);
		// peek leaves the intent queued for the getNextStartedActivity call below.
		AdServerRule.await("the install", () -> shadowOf(rule.app).peekNextStartedActivity() != null);
		Intent install = shadowOf(rule.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		// Only the first show is expected here, with no click or download report, because the APK
		// is already there.
		assertEquals(Collections.singletonList("show tk-101 11"), rule.counts());
	}

	@Test
	public void closeHidesTheViewAndTellsTheHost() {
		List<Integer> messages = new ArrayList<>();
		// Replaced before In is built, so the close message is collected on the main looper.
		InView.handler = new Handler(Looper.getMainLooper(), msg -> messages.add(msg.what));
		In in = shownIn();
		in.closeButton.performClick();
		assertEquals(View.GONE, in.getVisibility());
		AdServerRule.await("the host's message", () -> messages.equals(Collections.singletonList(1)));
	}

	@Test
	public void aFailedRequestIsRetriedUntilTenRequests() {
		AdRequests.iconPath = "/missing";
		In in = new In(rule.app);
		// The icon path answers 404, so all ten requests fail before the view stays hidden.
		AdServerRule.await("ten requests", () -> in.retryCount == 10);
		assertEquals(10, rule.server.hits("/missing"));
		assertEquals(View.GONE, in.getVisibility());
	}
}
