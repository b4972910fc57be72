/*
 * Volley failure callback for a report post: it keeps the list it was built with and writes that
 * list to SdkInitializer.dbHelper so a later sendCount can resend it.
 */
package cmn.sjhg.rdmn.kge.entity;

import app.sdk.SdkInitializer;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

/**
 * 上报失败回调
 */
final class CountErrorListener implements Response.ErrorListener {

    private final List<CountModel> countList;

    CountErrorListener(List<CountModel> countList) {
        this.countList = countList;
    }

    /**
     * 上报错误，保存未发送的上报数据
     *
     * @param error 错误
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        // The error itself is not inspected; every failure stores the same list.
        SdkInitializer.dbHelper.saveAll(countList);
    }
}
