/*
 * Builds a toast-like overlay window. makeText puts white text inside a black LinearLayout. show
 * adds that layout to the WindowManager as a toast-type window and posts a ToastDismissTask to
 * remove it after duration milliseconds. ToastDismissTask reads and clears the package-private
 * view and windowManager fields directly.
 */
package app.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ToastUtils {
	private Context context;
	WindowManager windowManager;
	private int duration;
	View view;

	public static ToastUtils makeText(Context context, CharSequence charSequence) {
		ToastUtils myToast = new ToastUtils(context);
		LinearLayout dView = new LinearLayout(context);
		dView.setId(10);
		dView.setOrientation(LinearLayout.VERTICAL);
		dView.setBackgroundColor(Color.BLACK);
		LinearLayout.LayoutParams paramsView = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		dView.setLayoutParams(paramsView);
		
		TextView textV = new TextView(context);
		textV.setId(11);
		textV.setTextColor(Color.WHITE);
		textV.setTextSize(14);
		textV.setShadowLayer(2.75f,1.0f,1.0f,Color.parseColor("#bb000000"));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textV.setLayoutParams(params);
		textV.setText(charSequence);
		
		dView.addView(textV);
		myToast.view =dView;
		// The overlay stays on screen for 1500 ms before the dismiss task removes it.
		myToast.duration = 1500;
		return myToast;
	}
	public ToastUtils(Context context) {
		// Only the application context is kept, so the instance holds no reference to whatever
		// context the caller passed.
		this.context = context.getApplicationContext();
		windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
	}

	public final void show() {
		// Once the dismiss task has run, view is null, so each instance shows at most once. While
		// it is shown the view has a parent, so a second call does not add it again.
		if (view != null && view.getParent() == null) {
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
			// The window size is fixed in raw pixels, 350 by 100, whatever the density or text
			// length.
			params.height = 100;
			params.width = 350;
			params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			params.format = PixelFormat.TRANSLUCENT;
			params.windowAnimations = android.R.style.Animation_Toast;
			// Offsets the window 64 dp up from the bottom edge, rounded the same way as
			// DisplayUtils.dp2px.
			params.y = (int)(64 * context.getResources().getDisplayMetrics().density + 0.5F);
			params.type = WindowManager.LayoutParams.TYPE_TOAST;
			// new Handler() binds to the calling thread's Looper, so show must run on a thread
			// that has one, such as the main thread. The dismiss task later runs on that same
			// thread.
			windowManager.addView(view, params);
			(new Handler()).postDelayed(new ToastDismissTask(this), duration);
		}
	}
}
