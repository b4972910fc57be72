package cmn.sjhg.volley.toolbox;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * 表单POST请求，返回文本交给监听器
 */
public class FormPostRequest extends StringRequest {

	private final Map<String, String> params;

	public FormPostRequest(String url, Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.POST, url, listener, errorListener);
		this.params = params;
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}
}
