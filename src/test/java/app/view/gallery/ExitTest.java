/*
 * Drives Exit against AdServerRule's loopback ad server, which answers any path other than its
 * known ones with 404. shownExit waits until the view is visible and the first show report has
 * arrived. Each test therefore starts from exactly one record in rule.counts(), where every record
 * reads as countType, token and source.
 */
package app.view.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import cmn.sjhg.rdmn.kge.entity.AdRequests;
import cmn.sjhg.rdmn.kge.exit.FloatWindowHelper;
import cmn.sjhg.rdmn.kge.helper.ModelHelperManager;
import testing.AdServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {

	@Rule
	public AdServerRule rule = new AdServerRule();

	private Exit shownExit() {
		Exit exit = new Exit(rule.app);
		AdServerRule.await("the ads", () -> exit.getVisibility() == View.VISIBLE);
		AdServerRule.await("the first show", () -> rule.counts().size() == 1);
		return exit;
	}

	@Test
	public void showsItsAdsAndReportsAndStoresTheFirstOnly() {
		Exit exit = shownExit();
		assertEquals(3, exit.adapter.realCount());
		assertEquals(3, exit.dotContainer.getChildCount());
		// The source 13 is the value that ComeFrom.EXIT also gives in AdRequestsTest.
		assertEquals(Collections.singletonList("show tk-101 13"), rule.counts());
		ModelHelperManager stored = new ModelHelperManager(rule.app);
		assertEquals("13", stored.getByPkgName("com.example.demo").getComefrom());
		// Three ads are shown, yet only the first one is stored as a model.
		assertEquals(1, stored.getAll().size());
	}

	@Test
	public void aPageChangeReportsANewAdOnce() {
		Exit exit = shownExit();
		int next = exit.gallery.getSelectedItemPosition() + 1;
		// The same page twice and then a step back must give just one new show report, for the ad
		// after the first.
		exit.selectionListener.onPageChanged(next);
		exit.selectionListener.onPageChanged(next);
		exit.selectionListener.onPageChanged(next - 1);
		AdServerRule.await("the second show", () -> rule.counts().size() == 2);
		assertEquals(Arrays.asList("show tk-101 13", "show tk-102 13"), rule.counts());
		assertTrue(new ModelHelperManager(rule.app).exists("com.example.second"));
	}

	@Test
	public void tappingAnAdDownloadsItAndReportsTheClick() {
		Exit exit = shownExit();
		exit.clickMode = 1;
		int position = exit.gallery.getSelectedItemPosition();
		exit.gallery.performItemClick(null, position, position);
		AdServerRule.await("the download", () -> rule.counts().contains("download tk-101 13"));
		assertTrue(rule.counts().contains("click tk-101 13"));
		assertTrue(exit.downloadingUrls.contains(rule.server.baseUrl() + "/files/demo.apk"));
	}

	@Test
	public void closeHidesTheViewAndRequestsAgainTenSecondsLater() {
		Exit exit = shownExit();
		exit.findViewById(4).performClick();
		assertEquals(View.GONE, exit.getVisibility());
		// The new request is expected only after the clock has moved 10 s, so the second hit on
		// /ts/image is awaited after idleFor.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		AdServerRule.await("the new request", () -> rule.server.hits("/ts/image") == 2);
	}

	@Test
	public void aFailedRequestIsRetriedUntilTenRequests() {
		// A placeholder view is set here so the test can see it set back to null once the retries
		// give up.
		FloatWindowHelper.dialogView = new View(rule.app);
		// The server answers this path with 404, so every attempt fails.
		AdRequests.iconPath = "/missing";
		Exit exit = new Exit(rule.app);
		AdServerRule.await("ten requests", () -> exit.lastIndex == 10);
		assertEquals(10, rule.server.hits("/missing"));
		assertNull(FloatWindowHelper.dialogView);
		assertEquals(View.GONE, exit.getVisibility());
	}
}
