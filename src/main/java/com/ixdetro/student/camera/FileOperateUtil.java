package com.ixdetro.student.camera;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Names and folders of the photos the camera and the crop screen save.
 */
public class FileOperateUtil {
	public static final int TYPE_IMAGE = 1;
	public static final int TYPE_THUMBNAIL = 2;

	/**
	 * A file name from the current time, e.g. "20160512103045.jpg" for ext ".jpg".
	 */
	public static String createFileNmae(String ext) {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + ext;
	}

	/**
	 * The folder for files of the given type (TYPE_IMAGE or TYPE_THUMBNAIL) under rootPath on the
	 * external storage, made if missing.
	 */
	public static String getFolderPath(Context context, int type, String rootPath) {
		File root = Environment.getExternalStorageDirectory();
		if (root == null) {
			root = context.getFilesDir();
		}
		File folder = new File(new File(root, rootPath), type == TYPE_THUMBNAIL ? "thumbnail" : "image");
		folder.mkdirs();
		return folder.getAbsolutePath();
	}
}
