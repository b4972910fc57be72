package app.view.gallery;

import java.util.TimerTask;

/** 定时器线程不能操作视图，交给GFlow的handler滚动 */
final class FlowTimerTask extends TimerTask {
	final GFlow flow;

	FlowTimerTask(GFlow flow) {
		this.flow = flow;
	}

	@Override
	public final void run() {
		flow.handler.sendEmptyMessage(0);
	}
}
