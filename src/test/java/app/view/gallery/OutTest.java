/*
 * Tests Out against AdServerRule's server the way ExitTest tests Exit, with reports carrying
 * source 12. It covers the first show, one report per new page, a download after a tap on a
 * Wi-Fi-only device, the close message sent to OutView.handler, and ten failed requests.
 */
package app.view.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import cmn.sjhg.rdmn.kge.entity.AdRequests;
import cmn.sjhg.rdmn.kge.uninstallApp.OutView;
import testing.AdServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OutTest {

	@Rule
	public AdServerRule rule = new AdServerRule();

	private Out shownOut() {
		Out out = new Out(rule.app);
		AdServerRule.await("the ads", () -> out.getVisibility() == View.VISIBLE);
		AdServerRule.await("the first show", () -> rule.counts().size() == 1);
		return out;
	}

	@Test
	public void showsItsAdsAndReportsTheFirstShow() {
		Out out = shownOut();
		assertEquals(3, out.adapter.realCount());
		assertEquals(3, out.indicatorLayout.getChildCount());
		assertEquals(Collections.singletonList("show tk-101 12"), rule.counts());
	}

	@Test
	public void aPageChangeReportsANewAdOnce() {
		Out out = shownOut();
		// Two pages ahead, so the new report is for tk-103, the third ad, and tk-102 is skipped.
		int last = out.gallery.getSelectedItemPosition() + 2;
		out.itemListener.onPageChanged(last);
		out.itemListener.onPageChanged(last);
		AdServerRule.await("the second show", () -> rule.counts().size() == 2);
		assertEquals(Arrays.asList("show tk-101 12", "show tk-103 12"), rule.counts());
	}

	@Test
	public void tappingAnAdDownloadsItAndReportsTheClick() {
		// The device is made Wi-Fi-only before the view is built, which is the condition under
		// which this test expects the tap to download.
		rule.wifiOnly();
		Out out = shownOut();
		out.mode = 1;
		int position = out.gallery.getSelectedItemPosition() + 1;
		out.gallery.performItemClick(null, position, position);
		AdServerRule.await("the download", () -> rule.counts().contains("download tk-102 12"));
		assertTrue(rule.counts().contains("click tk-102 12"));
	}

	@Test
	public void closeHidesTheViewAndTellsTheHost() {
		List<Integer> messages = new ArrayList<>();
		// The handler is replaced before Out is built, so the message from the close button is
		// collected in messages as its what value.
		OutView.handler = new Handler(Looper.getMainLooper(), msg -> messages.add(msg.what));
		Out out = shownOut();
		out.closeButton.performClick();
		assertEquals(View.GONE, out.getVisibility());
		AdServerRule.await("the host's message", () -> messages.equals(Collections.singletonList(1)));
	}

	@Test
	public void aFailedRequestIsRetriedUntilTenRequests() {
		AdRequests.iconPath = "/missing";
		Out out = new Out(rule.app);
		// The test expects retryCount to stop at 10, with each request hitting the 404 path once.
		AdServerRule.await("ten requests", () -> out.retryCount == 10);
		assertEquals(10, rule.server.hits("/missing"));
		assertEquals(View.GONE, out.getVisibility());
	}
}
