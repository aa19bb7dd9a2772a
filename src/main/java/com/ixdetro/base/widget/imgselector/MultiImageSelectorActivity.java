package com.ixdetro.base.widget.imgselector;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdetro.base.R;
import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.util.ConfigPhone;
import com.ixdetro.base.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 选择图片：手机相册中的图片排成网格（第一格可拍照）。单选模式点一张即返回，多选模式选好后点确定。
 * 返回 select_result：所选图片的文件路径。
 */
public class MultiImageSelectorActivity extends ToolBarActivity {
	/** 是否显示拍照，boolean */
	public static final String EXTRA_SHOW_CAMERA = "show_camera";
	/** 最多选择几张，int */
	public static final String EXTRA_SELECT_COUNT = "max_select_count";
	/** 选择模式，int：单选 0，多选 1 */
	public static final String EXTRA_SELECT_MODE = "select_count_mode";
	/** 返回的图片路径，ArrayList<String> */
	public static final String EXTRA_RESULT = "select_result";
	public static final int MODE_SINGLE = 0;
	public static final int MODE_MULTI = 1;
	private static final int REQUEST_CAMERA = 100;

	GridView grid;
	Button bt_commit;
	boolean showCamera;
	int maxCount;
	int mode;
	ArrayList<String> images = new ArrayList<String>();
	ArrayList<String> resultList = new ArrayList<String>();
	File tmpFile;
	ImageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multi_image_selector);
		setTopBar(R.string.folder_all);
		showCamera = getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, true);
		maxCount = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
		mode = getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
		grid = (GridView) findViewById(R.id.grid);
		bt_commit = (Button) findViewById(R.id.bt_commit);
		bt_commit.setVisibility(mode == MODE_MULTI ? View.VISIBLE : View.GONE);
		bt_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnResult();
			}
		});
		loadImages();
		adapter = new ImageAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (showCamera && position == 0) {
					showCameraAction();
					return;
				}
				String path = (String) adapter.getItem(position);
				if (mode == MODE_SINGLE) {
					resultList.add(path);
					returnResult();
				} else if (resultList.contains(path)) {
					resultList.remove(path);
				} else if (resultList.size() >= maxCount) {
					ToastUtil.showToast(getApplicationContext(), R.string.msg_amount_limit);
				} else {
					resultList.add(path);
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 读取相册中的图片，新的在前
	 */
	private void loadImages() {
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				images.add(cursor.getString(0));
			}
			cursor.close();
		}
	}

	/**
	 * 调用系统相机拍照，照片存入临时目录
	 */
	private void showCameraAction() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (intent.resolveActivity(getPackageManager()) != null) {
			tmpFile = new File(ConfigPhone.getTempFile(), System.currentTimeMillis() + ".jpg");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tmpFile));
			startActivityForResult(intent, REQUEST_CAMERA);
		} else {
			ToastUtil.showToast(getApplicationContext(), R.string.msg_no_camera);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CAMERA && tmpFile != null) {
			if (resultCode == RESULT_OK) {
				resultList.add(tmpFile.getAbsolutePath());
				returnResult();
			} else {
				tmpFile.delete();
			}
		}
	}

	private void returnResult() {
		Intent data = new Intent();
		data.putStringArrayListExtra(EXTRA_RESULT, resultList);
		setResult(RESULT_OK, data);
		finish();
	}

	class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return showCamera ? images.size() + 1 : images.size();
		}

		@Override
		public Object getItem(int position) {
			return images.get(showCamera ? position - 1 : position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_multi_image, parent, false);
			}
			ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			CheckBox cb_check = (CheckBox) convertView.findViewById(R.id.cb_check);
			TextView tv_camera = (TextView) convertView.findViewById(R.id.tv_camera);
			if (showCamera && position == 0) {
				MyApplication.newInstance().getImageLoader().cancelDisplayTask(iv_image);
				iv_image.setImageDrawable(null);
				tv_camera.setVisibility(View.VISIBLE);
				cb_check.setVisibility(View.GONE);
			} else {
				String path = (String) getItem(position);
				tv_camera.setVisibility(View.GONE);
				cb_check.setVisibility(mode == MODE_MULTI ? View.VISIBLE : View.GONE);
				cb_check.setChecked(resultList.contains(path));
				MyApplication.newInstance().getImageLoader().displayImage("file://" + path, iv_image);
			}
			return convertView;
		}
	}
}
