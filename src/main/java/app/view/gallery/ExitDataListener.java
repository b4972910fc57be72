package app.view.gallery;

import com.android.volley.Response;

import cmn.sjhg.rdmn.kge.entity.AdRequests;
import cmn.sjhg.rdmn.kge.entity.Model;

import java.util.List;

/** 广告数据返回：有广告则绑定并显示，否则交给handler重试 */
final class ExitDataListener implements Response.Listener<String> {
	final Exit outer;

	ExitDataListener(Exit outer) {
		this.outer = outer;
	}

	@Override
	public final void onResponse(String body) {
		List<Model> ads = AdRequests.parseAds(body);
		if (ads != null) {
			Exit.bindModels(outer, ads, outer);
			outer.callback.onStop();
		} else {
			outer.uiHandler.sendEmptyMessage(0);
		}
	}
}
