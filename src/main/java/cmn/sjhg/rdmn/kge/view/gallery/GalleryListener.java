package cmn.sjhg.rdmn.kge.view.gallery;

import cmn.sjhg.rdmn.kge.entity.Model;

/** 画廊回调 */
public interface GalleryListener {

	void onPrepare();

	void select(Model model);
}
