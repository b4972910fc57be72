package cmn.sjhg.rdmn.kge.view.gallery;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** 请求失败交给handler重试 */
final class InErrorListener implements Response.ErrorListener {
	final In outer;

	InErrorListener(In outer) {
		this.outer = outer;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		In.resetLoading(outer);
		outer.handler.sendEmptyMessage(0);
	}
}
