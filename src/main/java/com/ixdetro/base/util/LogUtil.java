/*
 * Wraps android.util.Log behind one global on/off switch, and adds an append-only text log file.
 * The five level methods pass the tag and message to Log only while isLogenabled is true.
 * makeLogTag builds tags with a fixed prefix. writeIntoFile ignores the switch and needs
 * setContext to have been called first, because it reads the files directory from the stored
 * context.
 */
package com.ixdetro.base.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 本地Log输出工具类
 */
public class LogUtil {

    /**
     * Checked by i, d, e, w and v only; writeIntoFile does not look at it.
     */
    public static boolean isLogenabled = true;
    public static Context mContext;

    public static void setContext(Context context) {
        mContext = context;
    }

    public static void i(String tag, String msg) {
        if (isLogenabled) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isLogenabled) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isLogenabled) {
            Log.e(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (isLogenabled) {
            Log.w(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (isLogenabled) {
            Log.v(tag, msg);
        }
    }

    /**
     * Uses the simple name, so passing LogUtil.class gives the prefix followed by LogUtil.
     */
    public static String makeLogTag(Class cls) {
        return "HuiNongBao_" + cls.getSimpleName();
    }

    public static String makeLogTag(String name) {
        return "HuiNongBao_" + name;
    }

    private static final String LOG_FILE = "student.log";

    private static String FILESPATH;

    private static String SDPATH;

    private static boolean hasSD = false;

    public static boolean writeIntoFile(String msg) {
        msg = msg + "\n";
        boolean flag = false;
        // Checked again on every call; if external storage is not mounted, nothing is written and
        // false is returned.
        hasSD = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
        FileOutputStream out = null;
        if (hasSD) {
            try {
                SDPATH = Environment.getExternalStorageDirectory().getPath();
                // If setContext was never called, mContext is null and this throws, which the
                // IOException handler below does not catch.
                FILESPATH = mContext.getFilesDir().getPath();
                // The stream is opened in append mode, so each call adds this message to the file.
                out = new FileOutputStream(FILESPATH + "/" + LOG_FILE, true);
                out.write(msg.getBytes());
                flag = true;
                out.close();
            } catch (IOException e) {
                LogUtil.e("WriteLog", e.toString());
            }
        }
        // True once the bytes were written; an IOException is logged through e and leaves it
        // false.
        return flag;
    }

}
