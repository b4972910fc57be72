package app.view.gallery;

import com.android.volley.Response;

import cmn.sjhg.rdmn.kge.entity.AdRequests;
import cmn.sjhg.rdmn.kge.entity.Model;

import java.util.List;

/** 广告数据返回：有广告则绑定、显示并淡入，否则交给handler重试 */
final class OutDataListener implements Response.Listener<String> {
	final Out outer;

	OutDataListener(Out outer) {
		this.outer = outer;
	}

	@Override
	public final void onResponse(String body) {
		Out.resetLoading(outer);
		List<Model> ads = AdRequests.parseAds(body);
		if (ads != null) {
			Out.bindData(outer, ads, outer);
			outer.callback.onStop();
			outer.startAnimation(outer.fadeAnimation);
		} else {
			outer.messageHandler.sendEmptyMessage(0);
		}
	}
}
