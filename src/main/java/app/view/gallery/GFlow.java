/*
 * Extends Gallery with a repeating timed task, one-item steps for flings, and touch handling that
 * decides when the parent may take over a drag. startAuto schedules a FlowTimerTask on a Timer,
 * and stopAuto cancels both, so a fling's stop-then-start restarts the countdown. Each manual or
 * programmatic step posts a FlowScrollTask after scrollDelay, but only when a PageChangeListener
 * is set. The paused flag blocks both flings and starting the timer.
 */
package app.view.gallery;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import app.utils.DisplayUtils;

import java.util.Timer;
import java.util.TimerTask;

public class GFlow extends Gallery {
	
	private float touchStartX;
	private float touchStartY;
	private TimerTask autoTask;
	private final int minIndex = 1;
	private final long autoDelay = 5000;
	private final long autoPeriod = 5000;
	private final int scrollDelay = 250;
	private boolean autoRunning = false;
	private boolean paused = false;
	private boolean autoEnabled = true;//自动播放是否可用
	/**
	 * Starts as 3 and is replaced in init by dp2px(3) times 2; for example, if dp2px gives 9, the
	 * offset is 18 px.
	 */
	private int scrollOffset = 3;
	PageChangeListener listener = null;
	/**
	 * Set to 1 on each ACTION_DOWN while the drag direction is still undecided. Set to 0 once the
	 * drag is handed to the parent, which stops further checks until the next touch.
	 */
	private int touchState = 1;
	
	Handler handler = new FlowHandler(this);
	private Timer timer = new Timer();
	
	public interface PageChangeListener {//页面滚动监听接口
	   void onPageChanged(int position);
	}
	
	public GFlow(Context context) {
		super(context);
		init(context);
	}

	public GFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        init(context);
	}
	
	private void init(Context context) {
		try {
			scrollOffset = DisplayUtils.dp2px(context, scrollOffset) * 2;//计算偏移量
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The small onScroll nudge starts a visible movement, the right-key press moves the selection
	 * by one item, and then the listener callback is scheduled.
	 */
	final void scrollToNext() {//触发滚动事件
		onScroll(null, null, scrollOffset, 0);//触发拖动事件
		onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		scheduleScroll();
	}
	
	/**
	 * 有监听器时延迟执行滚动回调
	 */
	private void scheduleScroll() {
		if (listener != null) {
		  postDelayed(new FlowScrollTask(this), scrollDelay);
		}
	}
	
	/**
	 * Nothing is stopped when autoEnabled is false or the task is not running. The Timer is set to
	 * null because a cancelled java.util.Timer cannot schedule again, so startAuto must build a
	 * new one.
	 */
	public final void stopAuto() {
		if (autoEnabled && autoRunning) {
			autoRunning = false;
			if (autoTask != null) {
				autoTask.cancel();
			}
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}
	}
	
	public final void setPageChangeListener(PageChangeListener pageChangeListener) {
		listener = pageChangeListener;
	}
	
	public final void setAutoEnabled(boolean enabled) {
		autoEnabled = enabled;
	}
	
	public final void startAuto() {
		
		// When paused, this returns before setting autoRunning, so a later call can still start
		// the task.
		if (autoEnabled && !autoRunning) {
			if (paused) {
				return;
			}
			autoRunning = true;
			
			if (timer == null) {
				timer = new Timer();
			}
			
			// A TimerTask can be scheduled only once, so each start needs a new FlowTimerTask.
			if (autoTask != null) {//取消定时任务
				autoTask.cancel();
			}
			
			autoTask = new FlowTimerTask(this);
			
			timer.schedule(autoTask, autoDelay, autoPeriod);
		}
		
	}
	
	public final void setPaused(boolean paused) {
		this.paused = paused;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float currentX = ev.getX();
		float currentY = ev.getY();
		
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN://手势向下触动
			getParent().requestDisallowInterceptTouchEvent(true);//告诉父控件不要截断事件
			touchState = 1;//设置手势移动状态
			touchStartX = currentX;
			touchStartY = currentY;//记录起始坐标位置
			break;
		case MotionEvent.ACTION_CANCEL://取消事件
		case MotionEvent.ACTION_UP://手势向上触动
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		case MotionEvent.ACTION_MOVE:
		  if (touchState == 1) {
			// With the 5 px threshold, a right drag on position 0 or a left drag on the last
			// position gives the gesture to the parent.
			if (currentX - touchStartX > 5) {//向右移动
				if (getSelectedItemPosition() == 0) {//当前第一张
					touchState = 0;
					getParent().requestDisallowInterceptTouchEvent(false);
				}
			}
			if (currentX - touchStartX < -5) {//向左移动
				if (getSelectedItemPosition() == getAdapter().getCount() - 1) {//当前选择图最后一个
					touchState = 0;
					getParent().requestDisallowInterceptTouchEvent(false);
				}
			}
			// For example, dx 3 and dy 8 counts as vertical, so the parent may scroll.
			if (Math.abs(currentY - touchStartY) > Math.abs(currentX - touchStartX) && Math.abs(currentY - touchStartY) > 5) {
				touchState = 0;
				getParent().requestDisallowInterceptTouchEvent(false);
			}
		  }
			break;
		}
		
		super.dispatchTouchEvent(ev);//触发事件
		// Returning true keeps the rest of the gesture here whatever super returned.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		
		if (paused) {
			return true;
		}
		float currentX = e2.getX();
		
		if (currentX > e1.getX()) {
			onScroll(null, null, -scrollOffset, 0);
			onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
			scheduleScroll();
		} else {
			scrollToNext();
		}
		
		// Stopping and then starting again restarts the task's delay, so the next timed run comes
		// autoDelay after this manual step.
		stopAuto();
		startAuto();
		return false;
	}
	
}
