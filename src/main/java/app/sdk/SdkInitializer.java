package app.sdk;

import android.content.Context;

import cmn.sjhg.rdmn.kge.helper.DBHelperManager;
import cmn.sjhg.rdmn.kge.helper.RequestVolleyHelper;

/**
 * SDK入口，宿主应用最先调用 init
 */
public final class SdkInitializer {

	/** 未发送的上报数据 */
	public static DBHelperManager dbHelper;

	public static void init(Context context) {
		dbHelper = new DBHelperManager(context);
		RequestVolleyHelper.init(context);
	}
}
