/*
 * AdRequests.baseUrl is replaced only when the extra is present; otherwise it keeps its current
 * value.
 */
package example;

import android.app.Activity;
import android.os.Bundle;

import app.sdk.SdkInitializer;
import cmn.sjhg.rdmn.kge.entity.AdRequests;
import cmn.sjhg.rdmn.kge.view.gallery.In;

/**
 * The host app's part, and no more: point the SDK at the ad server given as an extra, start the
 * SDK, and put an In view on the screen, with its centre button showing "Download". The view
 * requests its ads and shows itself when they come.
 */
public class ExampleActivity extends Activity {

	public static final String EXTRA_AD_SERVER = "adServer";

	/**
	 * Package-visible, which lets ExampleRun in the same package wait on its visibility and reach
	 * its gallery.
	 */
	In adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String adServer = getIntent().getStringExtra(EXTRA_AD_SERVER);
		if (adServer != null) {
			AdRequests.baseUrl = adServer;
		}
		// init runs before the In is built, the same order AdServerRule keeps.
		SdkInitializer.init(this);
		adView = new In(this);
		adView.setButtonState(2, 0);
		setContentView(adView);
	}
}
