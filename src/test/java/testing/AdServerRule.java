/*
 * Each SDK test holds this JUnit rule in a public field. before() resets AdRequests.iconPath to
 * /ts/image, so a test that set it to /missing does not affect the next one, and after() stops
 * that test's server. Tests read results through counts() and server.hits(), and wait on
 * background work with await.
 */
package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import adserver.AdServer;
import app.sdk.SdkInitializer;
import cmn.sjhg.rdmn.kge.entity.AdRequests;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the stand-in ad server, points the SDK at it and starts the SDK as a host app does. */
public final class AdServerRule extends ExternalResource {

	public AdServer server;
	public Application app;

	@Override
	protected void before() throws Throwable {
		server = AdServer.start(0);
		AdRequests.baseUrl = server.baseUrl();
		AdRequests.iconPath = "/ts/image";
		app = RuntimeEnvironment.getApplication();
		SdkInitializer.init(app);
	}

	@Override
	protected void after() {
		server.stop();
	}

	/** Makes the device Wi-Fi-only: no mobile network info, Wi-Fi connected. */
	public void wifiOnly() {
		ShadowConnectivityManager network = shadowOf(app.getSystemService(ConnectivityManager.class));
		// With no mobile network info, Wi-Fi is the only network the connectivity service reports.
		network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	public static void await(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10_000;
		while (true) {
			// Idling first runs any posted work before each check, so a condition that already
			// holds returns at once without sleeping.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			try {
				// The short sleep lets background threads, such as the HTTP calls, make progress
				// between polls.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Every count record the server received, as "countType token source", in order. */
	public List<String> counts() {
		List<String> records = new ArrayList<>();
		for (String body : server.counts()) {
			try {
				// Each body is one post, and its data array may hold several records, as when
				// stored reports are sent along with a new one.
				JSONArray data = new JSONObject(body).getJSONArray("data");
				for (int i = 0; i < data.length(); i++) {
					JSONObject record = data.getJSONObject(i);
					records.add(record.getString("countType") + " " + record.getString("token") + " "
							+ record.getString("source"));
				}
			} catch (Exception e) {
				// A malformed body fails the test, with the body as the message.
				throw new AssertionError(body, e);
			}
		}
		return records;
	}
}
