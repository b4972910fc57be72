package app.view.gallery;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** 请求失败交给handler重试 */
final class OutErrorListener implements Response.ErrorListener {
	final Out outer;

	OutErrorListener(Out outer) {
		this.outer = outer;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		Out.resetLoading(outer);
		outer.messageHandler.sendEmptyMessage(0);
	}
}
