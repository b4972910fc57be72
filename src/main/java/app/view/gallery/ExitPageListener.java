package app.view.gallery;

import cmn.sjhg.rdmn.kge.entity.AdRequests;
import cmn.sjhg.rdmn.kge.entity.ComeFrom;
import cmn.sjhg.rdmn.kge.entity.CountType;
import cmn.sjhg.rdmn.kge.entity.Model;
import cmn.sjhg.rdmn.kge.entity.Type;
import cmn.sjhg.rdmn.kge.helper.ModelHelperManager;

/** 翻页时重画圆点，新显示的广告保存并上报一次 */
final class ExitPageListener implements GFlow.PageChangeListener {
	final Exit outer;

	ExitPageListener(Exit outer) {
		this.outer = outer;
	}

	@Override
	public final void onPageChanged(int position) {
		int index = position % outer.adapter.realCount();
		AdViewSupport.paintDots(outer.dotContainer, index);
		Model model = outer.models.get(index);
		if (outer.shownImageUrls.add(model.getImgUrl())) {
			model.setComefrom(ComeFrom.EXIT.toString());
			new ModelHelperManager(outer.context).insert(model);
			AdRequests.sendCount(model, CountType.SHOW, Type.TS, ComeFrom.EXIT);
		}
	}
}
