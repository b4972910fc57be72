package app.view.gallery;

import cmn.sjhg.rdmn.kge.entity.Model;

/** 选中广告回调 */
public interface ModelCallback {

	void select(Model model);
}
