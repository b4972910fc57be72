/*
 * Holds one Volley RequestQueue for the process and passes requests to it. init must run before
 * addRequest: it creates and starts the queue once, and later init calls only log a warning.
 * addRequest before init logs a warning and drops the request. Both methods lock on the class.
 */
package cmn.sjhg.rdmn.kge.helper;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public final class RequestVolleyHelper {

	private static RequestVolleyHelper instance = null;

	private static boolean inited = false;

	private RequestQueue volleyQueue;

	private RequestVolleyHelper(Context context) {
		volleyQueue = Volley.newRequestQueue(context);
		volleyQueue.start();
	}

	public static void init(Context context) {
		synchronized (RequestVolleyHelper.class) {
			if (instance == null) {
				instance = new RequestVolleyHelper(context);
				inited = true;
				Log.i("RequestVolleryHelper", "init RequestVolleryHelper.");
			} else {
				Log.w("RequestVolleryHelper", "already inited RequestVolleryHelper.");
			}
		}
	}

	public static void addRequest(Request request) {
		synchronized (RequestVolleyHelper.class) {
			if (!inited) {
				Log.w("RequestVolleryHelper", "not inited RequestVolleryHelper.");
			} else {
				instance.volleyQueue.add(request);
			}
		}
	}

}
