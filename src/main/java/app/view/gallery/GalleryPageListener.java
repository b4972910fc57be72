package app.view.gallery;

import cmn.sjhg.rdmn.kge.entity.AdRequests;
import cmn.sjhg.rdmn.kge.entity.ComeFrom;
import cmn.sjhg.rdmn.kge.entity.CountType;
import cmn.sjhg.rdmn.kge.entity.Model;
import cmn.sjhg.rdmn.kge.entity.Type;

/** 翻页时重画圆点，新显示的广告上报一次 */
final class GalleryPageListener implements GFlow.PageChangeListener {
	final Out outer;

	GalleryPageListener(Out outer) {
		this.outer = outer;
	}

	@Override
	public final void onPageChanged(int position) {
		int index = position % outer.adapter.realCount();
		AdViewSupport.paintDots(outer.indicatorLayout, index);
		Model model = outer.items.get(index);
		if (outer.shownImageUrls.add(model.getImgUrl())) {
			AdRequests.sendCount(model, CountType.SHOW, Type.TS, ComeFrom.OUTAPP);
		}
	}
}
