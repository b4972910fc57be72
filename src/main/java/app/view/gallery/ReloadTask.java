package app.view.gallery;

final class ReloadTask implements Runnable {
	final Exit outer;

	ReloadTask(Exit outer2) {
		this.outer = outer2;
	}

	@Override
	public final void run() {
		this.outer.requestAds();
		this.outer.resumeSlide();
	}
}
