package com.ixdetro.base.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Resolves a downloaded file's Uri to its path.
 */
public class Helper {

    /**
     * The path of a file: Uri, or the _data column of a content: Uri (as DownloadManager hands
     * them out); null when the provider knows no path.
     */
    public static String getPath(Context context, Uri uri) {
        // A file: Uri carries its own path, so no provider is queried.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // query may return null, for instance when no provider resolves the Uri, and the path then
        // stays null.
        Cursor cursor = context.getContentResolver().query(uri,
                new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // Throws IllegalArgumentException when the provider has no _data column.
                    path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                }
            } finally {
                cursor.close();
            }
        }
        return path;
    }
}
