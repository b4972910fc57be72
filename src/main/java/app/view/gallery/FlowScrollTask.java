package app.view.gallery;

/** 滚动结束后通知当前选中位置 */
final class FlowScrollTask implements Runnable {
	final GFlow flow;

	FlowScrollTask(GFlow flow) {
		this.flow = flow;
	}

	@Override
	public final void run() {
		if (flow.listener != null) {
			flow.listener.onPageChanged(flow.getSelectedItemPosition());
		}
	}
}
