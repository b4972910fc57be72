/*
 * Runs FlowTimerTask on its own thread against a GFlow shown in an activity. It then checks that
 * the page listener fires only after the main looper's clock has moved 250 ms, and that it reports
 * the position GFlow has selected by then.
 */
package app.view.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GFlowTest {

	@Test
	public void aTimerTickScrollsOnTheMainThreadAndReportsThePageAQuarterSecondLater() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		GFlow flow = new GFlow(activity);
		activity.setContentView(flow);
		List<Integer> pages = new ArrayList<>();
		flow.setPageChangeListener(pages::add);

		Thread timer = new Thread(new FlowTimerTask(flow));
		timer.start();
		timer.join();
		// Running only the work that is due now must not yet deliver the page report, as the next
		// assertion checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(pages.isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		assertEquals(1, pages.size());
		assertEquals(flow.getSelectedItemPosition(), (int) pages.get(0));
	}
}
