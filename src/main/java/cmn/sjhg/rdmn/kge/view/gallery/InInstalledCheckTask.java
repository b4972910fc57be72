package cmn.sjhg.rdmn.kge.view.gallery;

import app.view.gallery.AdViewSupport;
import cmn.sjhg.rdmn.kge.entity.Model;

/** 已下载未安装的发 1 去安装，否则发 2 去下载 */
final class InInstalledCheckTask implements Runnable {
	private final Model model;
	final In outer;

	InInstalledCheckTask(In outer, Model model) {
		this.outer = outer;
		this.model = model;
	}

	@Override
	public final void run() {
		AdViewSupport.checkInstalled(outer.context, outer.handler, model);
	}
}
