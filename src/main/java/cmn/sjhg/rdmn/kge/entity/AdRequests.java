/*
 * Talks to the ad server: two parsers turn a JSON reply into a list of Model, and sendCount posts
 * report records through Volley. Both parsers accept only an envelope with integer code 100, a
 * remark string, a long time and a body holding a non-empty ads array, and return null rather than
 * throwing on any other input. sendCount merges the new record with records kept in
 * SdkInitializer.dbHelper; CountSuccessListener clears that store after a successful post, and
 * CountErrorListener hands the merged list back to it on failure. The URL fields are mutable
 * statics read at call time, except initUrl, whose value is fixed from baseUrl when the class
 * loads.
 */
package cmn.sjhg.rdmn.kge.entity;

import android.text.TextUtils;
import android.util.Log;

import app.sdk.AppParams;
import app.sdk.SdkInitializer;
import cmn.sjhg.rdmn.kge.helper.RequestVolleyHelper;
import app.utils.JSON;
import app.utils.JsonUtils;
import cmn.sjhg.volley.toolbox.JsonPostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 请求API
 */
public final class AdRequests {
	
	/** 广告服务器地址 */
	public static String baseUrl = "http://api.example";
	
	/** 取得快捷图标广告 */
	public static String iconPath = "/ts/image";
	
	/** 取得快捷方式图标列表 */
	public static String iconListPath = "/ts/list_icons";
	
	/** 取得窗口广告信息 */
	public static String infoPath = "/ps/info";
	
	/** 发送上报信息 */
	public static String countPath = "/data/count";
	
	/** 初始化接口 */
	public static String initUrl = baseUrl + "/app/init";
	
	/** 天气接口 */
	public static String weatherUrl = "http://api.openweathermap.org/data/2.5/weather?q=London,uk";
	
	/**
	 * 解析返回JSON
	 * @param content 返回内容
	 * @return 广告数据模型
	 */
	public static List<Model> parseAds(String content) {
		// Null and "" both return null before any parsing, the same result a caller gets for a
		// malformed or rejected reply.
		if (TextUtils.isEmpty(content)) {
			Log.w("RequestApi", "response body is emtpy.");
			return null;
		}
		
		final List<Model> ads;
		try {
			JSONObject json = new JSONObject(content);
			// getInt, getString and getLong throw when a key is missing or has the wrong type,
			// which lands in the catch below, so a reply must carry all three even when code is
			// not 100.
			int code = json.getInt("code");
			String remark = json.getString("remark");
			long time = json.getLong("time");
			if (code != 100) {
				Log.w("RequestApi", "response code = " + code + ", remark = " + remark + ", time = " + time);
				return null;
			}
			
			// optJSONObject yields null when body is absent, so the has call then throws and the
			// catch returns null.
			JSONObject bodyJson = json.optJSONObject("body");
			if (!bodyJson.has("ads")) {
				Log.w("RequestApi", "ads is empty.");
				return null;
			}
			
			JSONArray jsonArray = bodyJson.optJSONArray("ads");
			// A present ads key whose value is not an array gives null here and is handled like an
			// empty list.
			if (jsonArray == null || jsonArray.length() == 0) {
				Log.w("RequestApi", "ads is empty.");
				return null;
			}
			
			ads = new ArrayList<>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.optJSONObject(i);
				// Each element is turned back into text for JSON.parseObject; an element that is
				// not an object makes obj null, and the exception that follows discards the whole
				// list instead of skipping that entry.
				Model ad = JSON.parseObject(obj.toString(), Model.class);
				// The ad type is forced to "ts" whatever the element held, so every ad from this
				// parser reports as a shortcut-icon ad.
				ad.setAdType(Type.TS.toString());
				ads.add(ad);
			}
		} catch (Exception e) {
			Log.w("RequestApi", "response format exception. ");
			return null;
		}
		
		return ads;
	}
	
	/**
	 * 解析图标数据
	 * @param content 返回内容
	 * @return 广告数据模型
	 */
	public static List<Model> parseIcons(String content) {
		if (TextUtils.isEmpty(content)) {
			return null;
		}
		
		final List<Model> ads;
		try {
			JSONObject json = new JSONObject(content);
			int code = json.getInt("code");
			// 缺少字段时抛出异常
			json.getString("remark");
			json.getLong("time");
			// Only code 100 is accepted; unlike parseAds, remark and time are read just to require
			// them and are not logged.
			if (code != 100) {
				Log.e("parseIconInfo", "code!=100");
				return null;
			}
			
			JSONObject bodyJson = json.optJSONObject("body");
			if (!bodyJson.has("ads")) {
				Log.w("RequestApi", "ads is empty.");
				return null;
			}
			
			JSONArray jsonArray = bodyJson.optJSONArray("ads");
			if (jsonArray == null || jsonArray.length() == 0) {
				Log.w("RequestApi", "ads is empty.");
				return null;
			}
			
			ads = new ArrayList<>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.optJSONObject(i);
				Model ad = JSON.parseObject(obj.toString(), Model.class);
				// Tagged TS exactly as in parseAds, so both parsers produce the same list from the
				// same reply.
				ad.setAdType(Type.TS.toString());
				ads.add(ad);
			}
		} catch (Exception e) {
			Log.e("parseIconInfo", "error");
			return null;
		}
		
		return ads;
	}
	
	/**
	 * 发送上报信息，连同之前未发送成功的上报数据一起发送
	 */
	public static void sendCount(Model ad, CountType countType, Type type, ComeFrom comeFrom) {
		// The record carries the ad's token plus the string codes of the three enums, e.g.
		// "click", "ts" and "30" for a click on a shortcut ad.
		CountModel countModel = new CountModel();
		countModel.setAdType(type.toString());
		countModel.setToken(ad.getToken());
		countModel.setCountType(countType.toString());
		countModel.setSource(comeFrom.toString());
		
		List<CountModel> countList = new ArrayList<>();
		countList.add(countModel);
		
		Map<String, Object> common = AppParams.getParams();
		if (!countList.isEmpty()) {
			// Stored records are appended after the new one, so one post also resends the records
			// that dbHelper.getAll returns.
			List<CountModel> tempList = SdkInitializer.dbHelper.getAll();
			if (tempList != null && tempList.size() > 0) {
				countList.addAll(tempList);
			}
			
			Map<String, Object> data = new HashMap<>();
			data.put("common", common);
			data.put("data", countList);
			
			try {
				String postBody = JsonUtils.toJson(data);
				
				String url = baseUrl + countPath;
				// The error listener receives the merged list, so on failure both the new and the
				// resent records go back to the store.
				JsonPostRequest request = new JsonPostRequest(url, postBody, new CountSuccessListener(), new CountErrorListener(countList));
				// Caching is off so each post reaches the server; the tag groups these requests in
				// the Volley queue for tag-based cancellation.
				request.setShouldCache(false);
				request.setTag(countPath);
				RequestVolleyHelper.addRequest(request);
			} catch (Exception e) {
				// If serialization or queuing throws, the report is only logged: the new record is
				// not stored, and the earlier stored records stay as they were.
				Log.e("RequestApi", "", e);
			}
		}
	}
	
	/**
	 * 构建公共参数
	 * @return 公共参数
	 */
	public static Map<String, String> buildCommonParams(ComeFrom source) {
		Map<String, String> params = new HashMap<>();
		Map<String, Object> objParams = AppParams.getParams();
		for (String key : objParams.keySet()) {
			// Each value is stringified by concatenation, so 3 becomes "3" and a null value
			// becomes "null".
			params.put(key, objParams.get(key) + "");
		}
		// Put last, so this replaces any source entry the common parameters already held;
		// SHORTCUT, for example, yields "30".
		params.put("source", source.toString());
		return params;
	}
}
