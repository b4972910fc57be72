package app.view.gallery;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** 请求失败交给handler重试 */
final class ExitErrorListener implements Response.ErrorListener {
	final Exit outer;

	ExitErrorListener(Exit outer) {
		this.outer = outer;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		outer.uiHandler.sendEmptyMessage(0);
	}
}
