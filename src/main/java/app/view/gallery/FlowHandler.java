package app.view.gallery;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** 主线程上滚动到下一张 */
final class FlowHandler extends Handler {
	final GFlow flow;

	FlowHandler(GFlow flow) {
		super(Looper.getMainLooper());
		this.flow = flow;
	}

	@Override
	public final void handleMessage(Message msg) {
		flow.scrollToNext();
	}
}
