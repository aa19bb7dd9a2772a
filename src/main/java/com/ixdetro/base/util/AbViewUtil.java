package com.ixdetro.base.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Sizes in the layouts' design pixels (a 720 x 1280 screen) turned into this screen's pixels.
 */
public class AbViewUtil {
    public static final int UI_WIDTH = 720;
    public static final int UI_HEIGHT = 1280;

    /**
     * The design size times the smaller of the width and height ratios, rounded; 0 stays 0.
     */
    public static int scale(Context context, float value) {
        if (value == 0) {
            return 0;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The short side is measured against 720 and the long side against 1280, so the result is
        // the same in either orientation.
        int width = Math.min(metrics.widthPixels, metrics.heightPixels);
        int height = Math.max(metrics.widthPixels, metrics.heightPixels);
        // Example: a 1080 x 2340 screen gives min(1.5, 1.83) = 1.5, so 10 becomes 15.
        float scale = Math.min(width / (float) UI_WIDTH, height / (float) UI_HEIGHT);
        return Math.round(value * scale);
    }
}
