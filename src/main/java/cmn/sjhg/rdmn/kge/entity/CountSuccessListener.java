/*
 * On any successful response to a report post, empties the pending-report store, whatever the
 * response body says.
 */
package cmn.sjhg.rdmn.kge.entity;

import app.sdk.SdkInitializer;
import com.android.volley.Response;

/**
 * 上报成功回调
 */
final class CountSuccessListener implements Response.Listener<String> {

    @Override
    public void onResponse(String response) {
        SdkInitializer.dbHelper.clear();
    }
}
