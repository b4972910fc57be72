/*
 * Requests ads again and then resumes sliding, both on Exit.
 */
package app.view.gallery;

final class ReloadTask implements Runnable {
	final Exit outer;

	ReloadTask(Exit outer) {
		this.outer = outer;
	}

	@Override
	public final void run() {
		this.outer.requestAds();
		this.outer.resumeSlide();
	}
}
