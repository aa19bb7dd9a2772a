package com.ixdetro.base.util.download;

import android.os.Environment;

/**
 * State of the external storage that downloads are saved to.
 */
public class StorageUtil {

    public static boolean isSDCardPresent() {
        String state = Environment.getExternalStorageState();
        // Read-only media count as present but not writable.
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public static boolean isSdCardWrittenable() {
        // Only a read-write mount counts.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
