package app.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**屏幕相关操作*/
public final class DisplayUtils {

    /**换算成像素值*/
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel, e.g. 10 dp at density 1.5 gives 15 px.
        return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**提取出机身的像素值*/
    public static float getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        displayMetrics = context.getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        int densityDpi = displayMetrics.densityDpi;
        // Returns the width in pixels, not dp.
        float screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        return screenWidth;
    }
}
