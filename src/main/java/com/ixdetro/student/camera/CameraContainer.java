package com.ixdetro.student.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Camera screen area: shows a CameraView and saves the pictures it takes as JPEG files in the
 * image folder under the root path.
 */
public class CameraContainer extends FrameLayout {
	private final CameraView cameraView;
	private String rootPath;

	public CameraContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		cameraView = new CameraView(context);
		addView(cameraView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Folder, relative to the external storage, that the pictures go under.
	 */
	public void setRootPath(String rootPath) {
		this.rootPath = rootPath;
	}

	public void setFlashMode(CameraView.FlashMode flashMode) {
		cameraView.setFlashMode(flashMode);
	}

	/**
	 * Takes a picture; listener hears the saved file's path, then gets a small copy of the
	 * picture (null and false when nothing could be taken or saved).
	 */
	public void takePicture(final TakePictureListener listener) {
		boolean taking = cameraView.takePicture(new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera camera) {
				String path = save(data);
				if (path == null) {
					listener.onAnimtionEnd(null, false);
					return;
				}
				listener.onTakePictureEnd(path);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 4;
				listener.onAnimtionEnd(BitmapFactory.decodeByteArray(data, 0, data.length, options), true);
			}
		});
		if (!taking) {
			listener.onAnimtionEnd(null, false);
		}
	}

	private String save(byte[] data) {
		if (data == null || data.length == 0) {
			return null;
		}
		String folder = FileOperateUtil.getFolderPath(getContext(), FileOperateUtil.TYPE_IMAGE, rootPath);
		File file = new File(folder, FileOperateUtil.createFileNmae(".jpg"));
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(data);
			out.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public interface TakePictureListener {
		/**
		 * The picture is saved at filePath.
		 */
		void onTakePictureEnd(String filePath);

		/**
		 * Comes last, with a small copy of the picture and whether taking it worked.
		 */
		void onAnimtionEnd(Bitmap bm, boolean success);
	}
}
