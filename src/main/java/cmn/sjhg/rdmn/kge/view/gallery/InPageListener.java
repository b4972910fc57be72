package cmn.sjhg.rdmn.kge.view.gallery;

import app.view.gallery.AdViewSupport;
import app.view.gallery.GFlow;
import cmn.sjhg.rdmn.kge.entity.AdRequests;
import cmn.sjhg.rdmn.kge.entity.ComeFrom;
import cmn.sjhg.rdmn.kge.entity.CountType;
import cmn.sjhg.rdmn.kge.entity.Model;
import cmn.sjhg.rdmn.kge.entity.Type;
import cmn.sjhg.rdmn.kge.helper.ModelHelperManager;

/** 翻页时重画圆点，新显示的广告保存并上报一次 */
final class InPageListener implements GFlow.PageChangeListener {
	final In outer;

	InPageListener(In outer) {
		this.outer = outer;
	}

	@Override
	public final void onPageChanged(int position) {
		int index = position % outer.adapter.realCount();
		AdViewSupport.paintDots(outer.indicatorLayout, index);
		Model model = outer.items.get(index);
		if (outer.shownUrls.add(model.getImgUrl())) {
			model.setComefrom(ComeFrom.INAPP.toString());
			new ModelHelperManager(outer.context).insert(model);
			AdRequests.sendCount(model, CountType.SHOW, Type.TS, ComeFrom.INAPP);
		}
	}
}
