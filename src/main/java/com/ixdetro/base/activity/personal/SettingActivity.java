/*
 * Shows the settings screen: it wires click handlers on the menu rows, shows the size of the image
 * loader's disk cache, and sends taps to other screens, to sign-out or to a remote version check.
 * The cache label is filled once from onCreate through initData, which walks the cache directory
 * with getFileSize, getDirSize and getSize. The update check opens a progress dialog first and
 * leaves its dismissal to the callback, which may then queue a download of the newer build and
 * store the download id.
 */
package com.ixdetro.base.activity.personal;

import android.app.DownloadManager;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixdetro.base.R;
import com.ixdetro.base.activity.ActivityManager;
import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.activity.login.SignInActivity;
import com.ixdetro.base.bean.UpdateBean;
import com.ixdetro.base.util.LogUtil;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.base.util.ValidateUtil;
import com.ixdetro.base.widget.CustomDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import im.fir.sdk.FIR;
import im.fir.sdk.VersionCheckCallback;

import java.io.File;
import java.lang.reflect.Type;
import java.text.DecimalFormat;

/**
 * 普通设置界面
 *
 */
public class SettingActivity extends ToolBarActivity implements View.OnClickListener {
	TextView tv_feedback;
	TextView tv_msg_setting;
	TextView cacheSizeView;
	TextView tv_count_manage;
	Button bt_signIn_ok;
	TextView tv_check_update;
	TextView tv_about;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_center_setting);
		setTopBar(R.string.seeting_top);
		initViews();
		initData();
	}

	public void initViews() {
		tv_feedback = (TextView) findViewById(R.id.seeting_feedback);
		tv_feedback.setOnClickListener(this);
		tv_msg_setting = (TextView) findViewById(R.id.seeting_msg_setting);
		tv_msg_setting.setOnClickListener(this);
		tv_count_manage = (TextView) findViewById(R.id.setting_count_manage);
		tv_count_manage.setOnClickListener(this);

		cacheSizeView = (TextView) findViewById(R.id.seeting_cache);
		bt_signIn_ok = (Button) findViewById(R.id.signin_ok);
		bt_signIn_ok.setOnClickListener(this);
		tv_check_update = (TextView) findViewById(R.id.setting_check_update);
		tv_check_update.setOnClickListener(this);
		tv_about = (TextView) findViewById(R.id.setting_about);
		tv_about.setOnClickListener(this);
	}

	public void initData() {
		// If the cache directory is missing or holds under 1024 bytes the result is empty, and the
		// label keeps its layout text.
		String cacheSize = getFileSize(MyApplication
				.newInstance().getImageLoader().getDiskCache().getDirectory());
		if (!TextUtils.isEmpty(cacheSize)) {
			cacheSizeView.setText(cacheSize);
		}
	}

	public String getFileSize(String cacheDirPath) {
		File file = new File(cacheDirPath);
		return getFileSize(file);
	}

	/**
	 * 获取文件夹的大小
	 */
	public String getFileSize(File file) {
		// A missing path yields an empty string rather than a size; files and directories both end
		// in getSize, which also yields empty below 1 KB.
		double size = 0;
		if (file.exists() && file.isDirectory()) {
			size = getDirSize(file);
			return getSize((long) size);
		} else if (file.exists() && file.isFile()) {
			size = file.length();
			return getSize((long) size);
		} else {
			return "";
		}
	}

	public String getSize(long size) {
		// Sizes use binary units and one decimal place: 1536 bytes gives 1536 / 1024 = 1.5 and
		// prints as 1.5KB, while 1023 bytes prints nothing.
		DecimalFormat format = new DecimalFormat("#.0");
		if (size < 1024) {
			return "";
		} else if (size < 1 << 20) {
			return format.format(size * 1.0 / (1 << 10)) + "KB";
		} else if (size < 1 << 30) {
			return format.format(size * 1.0 / (1 << 20)) + "MB";
		} else {
			return format.format(size * 1.0 / (1 << 30)) + "GB";
		}
	}

	/**
	 * 取得文件夹大小
	 */
	public double getDirSize(File f) {
		// Sums the byte lengths of every regular file beneath f by recursion; a path that does not
		// exist prints a message to standard output and counts as 0.
		double size = 0;
		if (f.exists()) {
			if (f.isDirectory()) {
				File flist[] = f.listFiles();
				for (int i = 0; i < flist.length; i++) {
					size = size + getDirSize(flist[i]);
				}
			} else {
				size = f.length();
			}
		} else {
			System.out.println("文件或者文件夹不存在，请检查路径是否正确！");
		}
		return size;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.setting_about) {
			openActivity(AboutActivity.class);
		} else if (v.getId() == R.id.seeting_feedback) {
			openActivity(FeedBackActivity.class);
		} else if (v.getId() == R.id.seeting_msg_setting) {
			openActivity(MsgSettingActivity.class);
		} else if (v.getId() == R.id.setting_count_manage) {
			openActivity(AccountManageActivity.class);
		} else if (v.getId() == R.id.signin_ok) {
			// Sign-out empties the cached trees, version lists and subjects held by the
			// application object, marks the user logged out and blanks the stored class list, then
			// closes the tracked activities before opening the sign-in screen.
			MyApplication.newInstance().treeNodeMap.clear();
			MyApplication.newInstance().listVersions.clear();
			MyApplication.newInstance().xdSubjects.clear();
			MyApplication.newInstance().setLogin(false);
			MyApplication.newInstance().savePreference("myclasses", "");
			ActivityManager.newInstance().destoryAllActivity();
			openActivity(SignInActivity.class);
		} else if(v.getId()==R.id.setting_check_update){
			// The progress dialog opened here is closed from the update callback, in onSuccess,
			// onFail or onFinish.
			showProgressDialog(R.string.version_check);
			checkUpdate();
		}
	}

	/**
	 * 显示清除缓存的dialog
	 */
	public void showClearCacheDialog(View v) {
		// Asks for confirmation; confirming clears the image loader's disk cache and blanks the
		// size label, cancelling only closes the dialog.
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("");
		builder.setTitle("是否要清除缓存?");
		builder.setPositiveButton(R.string.confirm,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						MyApplication.newInstance().getImageLoader().clearDiskCache();
						cacheSizeView.setText("");
					}
				});
		builder.setNegativeButton(R.string.cancel,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	@Override
	public void checkUpdate(){
		// 首先为你的应用程序设置token
		try {
			// The result arrives through the callback below; an exception thrown by the call
			// itself is only printed.
			FIR.checkForUpdateInFIR("YOUR_FIR_API_TOKEN", new VersionCheckCallback() {
				@Override
				public void onSuccess(String versionJson) {
					stopProgressDialog();
					try {
						Gson gson = new Gson();
						Type type = new TypeToken<UpdateBean>() {}.getType();
						// The response goes through ValidateUtil.convertToChinese before Gson maps
						// it onto UpdateBean; version must parse as an integer, so a non-numeric
						// value throws into the catch and shows neither dialog nor toast.
						final UpdateBean bean = gson.fromJson(ValidateUtil.convertToChinese(versionJson), type);
						final int version = Integer.parseInt(bean.getVersion());
						int currentVersion=getVersion();
						// Versions compare as integers: a remote 12 against a local 11 offers the
						// download, while 11 against 11 shows the cannot-update toast.
						if(currentVersion<version){//当前版本低于网上版本
							CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
							builder.setMessage(bean.getChangelog());
							builder.setTitle("最新版本:"+bean.getVersionShort());
							builder.setPositiveButton(R.string.confirm, new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									Uri resolution = Uri.parse(bean.getInstallUrl());
									DownloadManager.Request req = new DownloadManager.Request(resolution)
											.setVisibleInDownloadsUi(true);
									// The id returned by DownloadManager is stored as a string
									// preference under downloadId.
									long downloadId = dowanloadmanager.enqueue(req);
									MyApplication.newInstance().savePreference("downloadId", downloadId
											+ "");
								}
							});
							builder.setNegativeButton(R.string.cancel, new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							builder.create().show();
						}else{
							ToastUtil.showToast(getApplicationContext(),R.string.canot_update);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Runs after the try block, so the raw response is logged whether or not
					// parsing succeeded.
					LogUtil.i("fir", "check from fir.im success! \n" + versionJson);
				}

				@Override
				public void onFail(Exception e) {
					stopProgressDialog();
					ToastUtil.showToast(getApplicationContext(),R.string.canot_update);
					LogUtil.i("fir", "check fir.im fail! \n" + e.getMessage());
				}

				@Override
				public void onStart() {
				}

				@Override
				public void onFinish() {
					stopProgressDialog();
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
