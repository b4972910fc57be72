package cmn.sjhg.rdmn.kge.exit;

import android.view.View;

/**
 * 退出广告浮窗，宿主设置 dialogView；重试用尽时清空
 */
public final class FloatWindowHelper {

	public static View dialogView;
}
