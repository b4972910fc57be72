package app.utils;

import com.google.gson.Gson;

/** JSON生成 */
public final class JsonUtils {

	public static String toJson(Object object) {
		return new Gson().toJson(object);
	}
}
