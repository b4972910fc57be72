/*
 * Converts dp to pixels and reads the screen width from the context's display metrics.
 */
package app.utils;

import android.content.Context;

/**屏幕相关操作*/
public final class DisplayUtils {

    /**换算成像素值*/
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 3 dp at
        // density 1.5 gives 4.5 + 0.5, which becomes 5.
        return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**提取出机身的像素值*/
    public static float getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
