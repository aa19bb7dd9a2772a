package com.ixdetro.base.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;

/**
 * Small helpers for activities.
 */
public class SmallTool {

    /**
     * The status bar height: the top of the window's visible frame, or the system's status bar
     * height before the window is laid out.
     */
    public static int getStatusHeight(Activity activity) {
        Rect frame = new Rect();
        // Before layout the visible frame is still empty and its top is 0, hence the fallback to
        // the resource value.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top > 0 ? frame.top : ScreenUtil.getStatusBarHeight(activity);
    }

    /**
     * Starts the picture pick intent; the picked image comes back to onActivityResult with
     * requestCode.
     */
    public static void addPicture(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
