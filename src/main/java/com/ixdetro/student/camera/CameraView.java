package com.ixdetro.student.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

/**
 * Camera preview: opens the device's back camera while attached to a window and shows its
 * picture; releases it when detached. On a device without a camera it stays blank.
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback {

	public enum FlashMode {
		ON(Camera.Parameters.FLASH_MODE_ON), OFF(Camera.Parameters.FLASH_MODE_OFF),
		AUTO(Camera.Parameters.FLASH_MODE_AUTO), TORCH(Camera.Parameters.FLASH_MODE_TORCH);

		final String value;

		FlashMode(String value) {
			this.value = value;
		}
	}

	private Camera camera;
	private FlashMode flashMode = FlashMode.AUTO;

	public CameraView(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			// The camera is missing or used by another app.
			e.printStackTrace();
		}
		if (camera != null) {
			camera.setDisplayOrientation(90);
			setFlashMode(flashMode);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onDetachedFromWindow();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		startPreview(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		startPreview(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			camera.stopPreview();
		}
	}

	private void startPreview(SurfaceHolder holder) {
		if (camera == null) {
			return;
		}
		try {
			camera.stopPreview();
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setFlashMode(FlashMode flashMode) {
		this.flashMode = flashMode;
		if (camera == null) {
			return;
		}
		Camera.Parameters parameters = camera.getParameters();
		List<String> modes = parameters.getSupportedFlashModes();
		if (modes != null && modes.contains(flashMode.value)) {
			parameters.setFlashMode(flashMode.value);
			camera.setParameters(parameters);
		}
	}

	/**
	 * Takes a JPEG and hands it to callback, then goes on previewing. false when there is no
	 * camera.
	 */
	boolean takePicture(final Camera.PictureCallback callback) {
		if (camera == null) {
			return false;
		}
		camera.takePicture(null, null, new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera camera) {
				camera.startPreview();
				callback.onPictureTaken(data, camera);
			}
		});
		return true;
	}
}
