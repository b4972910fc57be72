package app.utils;

import com.google.gson.Gson;

/** JSON解析 */
public final class JSON {

	public static <T> T parseObject(String json, Class<T> type) {
		return new Gson().fromJson(json, type);
	}
}
