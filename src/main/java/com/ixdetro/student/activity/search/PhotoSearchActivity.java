/*
 * Camera screen that takes a photo or picks one from the gallery and passes its file path to
 * PhotoCutActivity in the "image" extra. A picture taken through CameraContainer arrives in
 * onTakePictureEnd. A gallery pick returns under request code 512, and onActivityResult turns its
 * content URI into a file path through the MediaStore DATA column. The status bar is tinted, and
 * on KitKat and later it is also made translucent.
 */
package com.ixdetro.student.activity.search;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdetro.base.util.SmallTool;
import com.ixdetro.student.R;
import com.ixdetro.student.camera.CameraContainer;
import com.ixdetro.student.camera.CameraContainer.TakePictureListener;
import com.ixdetro.student.camera.CameraView.FlashMode;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class PhotoSearchActivity extends Activity implements
		View.OnClickListener, TakePictureListener{
	private ImageView ivGrid;
	private TextView tvGrid;
	private Button btGallery, btTake, btDone;
	private boolean isGrid = true;//默认显示网格
	/** 照相View容器 */
	private CameraContainer mContainer;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_camera);
		initHandler();
		initView();
		setListener();
		// The translucent flag exists only from API 19, which is why setTranslucentStatus is
		// marked @TargetApi(19); the tint below is applied on every version.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){  
			//透明状态栏  
			setTranslucentStatus(true);  
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);  
		tintManager.setStatusBarTintEnabled(true); 
		tintManager.setStatusBarAlpha(0.9f);  
		tintManager.setStatusBarTintResource(R.color.blue_title);
	}  
	
	@TargetApi(19)  
	private void setTranslucentStatus(boolean on) {  
		Window win = getWindow();  
		WindowManager.LayoutParams winParams = win.getAttributes();  
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;  
		if (on) {  
			winParams.flags |= bits;  
			win.setAttributes(winParams);  
		} else {  
			winParams.flags &= ~bits; 
		} 
		win.setAttributes(winParams);  
	}

	private void initHandler() {
	}

	private void initView() {
		ivGrid = (ImageView) findViewById(R.id.iv_grid);
		tvGrid = (TextView) findViewById(R.id.tv_grid);
		btGallery = (Button) findViewById(R.id.bt_gallery);
		btTake = (Button) findViewById(R.id.bt_take);
		btDone = (Button) findViewById(R.id.bt_done);
		mContainer = (CameraContainer) findViewById(R.id.camera_container);
		//设置根目录路径
		mContainer.setRootPath("cnjy_student/pic");
		mContainer.setFlashMode(FlashMode.OFF);
	}
	
	private void setListener() {
		ivGrid.setOnClickListener(this);
		btGallery.setOnClickListener(this);
		btTake.setOnClickListener(this);
		btDone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_grid:
			// The grid starts shown, because isGrid is true by default; each tap flips the overlay
			// text and swaps the toggle icon.
			isGrid = !isGrid;
			if (isGrid) {
				tvGrid.setVisibility(View.VISIBLE);
				ivGrid.setImageResource(R.drawable.camera_guider_choose);
			}else{
				tvGrid.setVisibility(View.GONE);
				ivGrid.setImageResource(R.drawable.camera_guider_unchoose);
			}
			break;
		case R.id.bt_take:
			mContainer.takePicture(this);
			break;
		case R.id.bt_gallery:
			//图库照片
			intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// Request code 512 must match the case in onActivityResult, or the picked image is
			// ignored.
			SmallTool.addPicture(PhotoSearchActivity.this, intent,512);
			break;
		case R.id.bt_done:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//处理结果
		if (resultCode==RESULT_OK) {
			switch (requestCode) {
			case 512:
				//图库照片
				 final Uri uri = data.getData();
				 if (uri != null && uri.toString().startsWith("content://")) {
					 Cursor cursor =
					PhotoSearchActivity.this.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
					// An empty query result leaves the switch without opening the cutter.
					if (cursor == null || cursor.getCount() < 1) {
							break;
					}
					int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String path = cursor.getString(columnIndex);
					cursor.close();
					// A null or empty DATA path means there is no file to crop, so nothing is
					// started.
					if (path != null && path.length() > 0)
					{
						intent=new Intent(this,PhotoCutActivity.class);
						intent.putExtra("image", path);
						startActivity(intent);
					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onTakePictureEnd(String filePath) {
		 // The saved photo's path goes to the cutter under the same "image" key that the gallery
		 // branch uses.
		 intent=new Intent(this,PhotoCutActivity.class);
		 intent.putExtra("image", filePath);
		 startActivity(intent);
	}

	@Override
	public void onAnimtionEnd(Bitmap bitmap, boolean success) {
	}

}
