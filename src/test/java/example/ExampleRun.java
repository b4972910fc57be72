/*
 * Starts a fresh AdServer on a free port for each test and stops it afterwards, so reports from
 * one run never reach another. The test waits in stages through AdServerRule.await, which idles
 * the main looper between checks. It waits for the view to become visible, then for one show
 * report, then for the first ad's image to be fetched and set, and only then prints and asserts.
 * Native graphics mode lets the decor view draw real pixels into the bitmap.
 */
package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import adserver.AdServer;
import app.view.gallery.GAdapter;
import app.view.gallery.GFlow;
import cmn.sjhg.rdmn.kge.entity.Model;
import testing.AdServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Runs the example host: starts the stand-in ad server, launches ExampleActivity pointed at it,
 * waits until the ads are shown, prints what the screen holds and saves a screenshot to target/.
 * Run it alone with: mvn -B test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleRun {

	private AdServer server;

	@Before
	public void startTheAdServer() throws Exception {
		// Port 0 lets the system pick a free port, and baseUrl() reads back the one it chose.
		server = AdServer.start(0);
	}

	@After
	public void stopTheAdServer() {
		server.stop();
	}

	@Test
	public void showsTheAdsOfTheAdServer() throws Exception {
		// the device has room for the image cache
		ShadowStatFs.registerStats("/", 100_000, 100_000, 100_000);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExampleActivity.class)
				.putExtra(ExampleActivity.EXTRA_AD_SERVER, server.baseUrl());
		ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class, intent).setup().get();

		AdServerRule.await("the ads on screen", () -> activity.adView.getVisibility() == View.VISIBLE);
		// Relies on the layout, with the gallery as the first child of the ad view's first child;
		// both casts fail if that layout changes.
		GFlow gallery = (GFlow) ((ViewGroup) activity.adView.getChildAt(0)).getChildAt(0);
		GAdapter adapter = (GAdapter) gallery.getAdapter();
		// Robolectric's clock stands still while the looper runs, so a slide's fling would never end.
		gallery.stopAuto();
		AdServerRule.await("the first show report", () -> server.counts().size() == 1);
		// the loaded image fades in, or comes straight from the memory cache; the placeholder is a
		// subclass of BitmapDrawable
		AdServerRule.await("the first ad's image", () -> server.hits("/files/ad1.png") > 0
				&& (((ImageView) gallery.getSelectedView()).getDrawable() instanceof TransitionDrawable
						|| ((ImageView) gallery.getSelectedView()).getDrawable().getClass() == BitmapDrawable.class));

		System.out.println("== the screen of ExampleActivity ==");
		for (int i = 0; i < adapter.realCount(); i++) {
			Model ad = adapter.getModel(i);
			System.out.println("ad " + i + ": " + ad.getAppName() + " (" + ad.getPkgName() + ") " + ad.getImgUrl());
		}
		Model selected = adapter.getModel(gallery.getSelectedItemPosition());
		System.out.println("selected: " + selected.getAppName());
		System.out.println("counts the ad server received: " + server.counts());

		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// A relative path, so target/ must exist under the working folder, or opening the stream
		// throws.
		File png = new File("target/example-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png.getAbsolutePath());

		assertEquals(3, adapter.realCount());
		assertEquals("Demo", selected.getAppName());
		// server.counts() holds the raw JSON bodies, so the token is matched as its quoted field
		// rather than through AdServerRule.counts().
		assertTrue(server.counts().get(0).contains("\"token\":\"tk-101\""));
	}
}
