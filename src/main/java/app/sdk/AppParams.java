package app.sdk;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * 每次请求和上报都带上的公共参数
 */
public final class AppParams {

	/** 设备厂商 */
	public static String manufacturer = Build.MANUFACTURER;

	public static Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<>();
		params.put("manufacturer", manufacturer);
		params.put("brand", Build.BRAND);
		params.put("model", Build.MODEL);
		params.put("sdk", Build.VERSION.SDK_INT);
		params.put("release", Build.VERSION.RELEASE);
		return params;
	}
}
