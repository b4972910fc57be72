/*
 * Checks that two show calls on one ToastUtils leave its view attached, and that moving the main
 * looper's clock on by 1500 ms detaches the view and clears the field.
 */
package app.utils;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {

	@Test
	public void showingTwiceKeepsOneWindowThatTheDismissRemoves() {
		ToastUtils toast = ToastUtils.makeText(RuntimeEnvironment.getApplication(), "Downloading");
		// Kept in a local so its parent can still be checked after the field has been set to null.
		View view = toast.view;
		toast.show();
		toast.show();
		assertNotNull(view.getParent());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertNull(toast.view);
		assertNull(view.getParent());
	}
}
