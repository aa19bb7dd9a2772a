package com.ixdetro.base.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import java.util.List;

/**
 * Facts about this app's process.
 */
public class SystemTool {

    /**
     * True when this app's process runs but shows nothing in the foreground; false when it is in
     * front or not listed.
     */
    public static boolean isBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // getRunningAppProcesses may return null, which counts as not in the background.
        if (processes == null) {
            return false;
        }
        for (RunningAppProcessInfo process : processes) {
            // Matched on the exact package name, so a process named with a ':' suffix never
            // matches.
            if (process.processName.equals(context.getPackageName())) {
                // Any importance but foreground, visible included, counts as background.
                return process.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
