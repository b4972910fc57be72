package app.view.gallery;

import android.view.View;
import android.widget.AdapterView;

/** 点击广告图片，等同于在按钮以外点击（点击模式 1，且网络已连接） */
final class OutItemClickListener implements AdapterView.OnItemClickListener {
	final Out outer;
	final ModelCallback callback;

	OutItemClickListener(Out outer, ModelCallback callback) {
		this.outer = outer;
		this.callback = callback;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (outer.mode == 1 && AdViewSupport.isOnline(outer.mobileState, outer.wifiState)) {
			callback.select(outer.adapter.getModel(position));
		}
	}
}
