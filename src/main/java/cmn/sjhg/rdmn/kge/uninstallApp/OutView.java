package cmn.sjhg.rdmn.kge.uninstallApp;

import android.os.Handler;
import android.os.Looper;

/**
 * 宿主的钩子：广告关闭时收到消息 1，宿主可替换 handler
 */
public final class OutView {

	public static Handler handler = new Handler(Looper.getMainLooper());
}
