package cmn.sjhg.volley.toolbox;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.StandardCharsets;

/**
 * JSON POST请求（UTF-8），返回文本交给监听器
 */
public class JsonPostRequest extends StringRequest {

	private final String body;

	public JsonPostRequest(String url, String body, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.POST, url, listener, errorListener);
		this.body = body;
	}

	@Override
	public String getBodyContentType() {
		return "application/json; charset=utf-8";
	}

	@Override
	public byte[] getBody() {
		return body.getBytes(StandardCharsets.UTF_8);
	}
}
