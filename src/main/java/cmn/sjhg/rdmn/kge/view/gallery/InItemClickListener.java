package cmn.sjhg.rdmn.kge.view.gallery;

import android.view.View;
import android.widget.AdapterView;

import app.view.gallery.AdViewSupport;

/** 点击广告图片，等同于在按钮以外点击（点击模式 1，且网络已连接） */
final class InItemClickListener implements AdapterView.OnItemClickListener {
	final In outer;
	final GalleryListener listener;

	InItemClickListener(In outer, GalleryListener listener) {
		this.outer = outer;
		this.listener = listener;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (outer.mode == 1 && AdViewSupport.isOnline(outer.mobileState, outer.wifiState)) {
			listener.select(outer.adapter.getModel(position));
		}
	}
}
