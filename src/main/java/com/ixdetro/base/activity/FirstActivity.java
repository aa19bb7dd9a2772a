/*
 * Splash screen that decides where the app opens. onCreate clears cached data in MyApplication and
 * calls generateNextIntent. That method either posts message 11 at once, to log in again with the
 * saved name and password, or posts message 10 after two seconds to open SignInActivity. The login
 * reply reaches handleHttpMessage, which stores the user info and opens the main screen for the
 * user's identity. Each failure path opens SignInActivity, and gotoNextPage carries the chosen
 * target between these steps.
 */
package com.ixdetro.base.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.ixdetro.R;
import com.ixdetro.base.activity.login.SignInActivity;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.UserInfo;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.ValidateUtil;
import com.ixdetro.parent.activity.ParentMainActivity;
import com.ixdetro.student.activity.start.StudentMainActivity;
import com.ixdetro.teacher.activity.start.TeacherMainActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class FirstActivity extends BaseActivity {

	ImageView imgView;
	/**
	 * Must be set before message 10 is handled, since that case starts it as it stands.
	 */
	Intent gotoNextPage = null;

	private boolean isLogin = false;// 判断用户是否已经登录，false===未登录，true===已经登录

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Case 10 opens gotoNextPage and closes this screen; case 11 sends the login request,
			// whose answer arrives in handleHttpMessage.
			switch (msg.what) {
			case 10:
				// 未登陆过就跳转至登陆主界面
				startActivity(gotoNextPage);
				FirstActivity.this.finish();
				break;
			case 11:
				// 已经登录，则直接调用“系统登录”接口进行登录操作
				try {
					Map<String, String> params = new HashMap<String, String>();
					params.put("username", MyApplication.newInstance().getPreference().getString("name", ""));
					params.put("password", MyApplication.newInstance().getPreference().getString("pwd", ""));
					netHelper.postRequest(params, NetConstant.userLogin, NetConstant.USER_LOGIN);
				} catch (Exception e) {
					e.printStackTrace();
					// If building the request throws, take the same delayed sign-in path as a user
					// who is not logged in.
					gotoNextPage = new Intent(FirstActivity.this, SignInActivity.class);
					handler.sendEmptyMessageDelayed(10, 2000);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MyApplication.newInstance().isShowInvalidateDialog = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first);
		imgView = (ImageView) findViewById(R.id.imgView);
		// These caches are emptied on every start, so nothing in them carries over into this
		// session.
		MyApplication.newInstance().treeNodeMap.clear();
		MyApplication.newInstance().listVersions.clear();
		MyApplication.newInstance().xdSubjects.clear();
		generateNextIntent();
	}

	private void generateNextIntent() {
		isLogin = MyApplication.newInstance().islogin();
		if (isLogin) {
			handler.sendEmptyMessage(11);
		} else {
			gotoNextPage = new Intent(FirstActivity.this, SignInActivity.class);
			// The two-second delay keeps the splash screen visible before the sign-in screen
			// opens.
			handler.sendEmptyMessageDelayed(10, 2000);
		}
	}

	@Override
	public void handleHttpMessage(BaseBean bean) {
		boolean success = bean.isSuccess();
		int requestCode = bean.getRequestCode();
		String msg = bean.getErrmsg();
		int erroCode = bean.getErrcode();		
		if(success){
			// A successful reply with any other request code does nothing and leaves this screen
			// open.
			if(NetConstant.RESULT_OK==erroCode){
				if(NetConstant.USER_LOGIN==requestCode){
					Gson gson = new Gson();
					try {
						JSONObject json = bean.getJsonObject().getJSONObject("data");
						Type objectType = new TypeToken<UserInfo>() {}.getType();
						MyApplication.newInstance().setLogin(true);
						MyApplication.newInstance().setUserInfo(ValidateUtil.convertToChinese(json.toString()));
						UserInfo userInfo = MyApplication.newInstance().getUserInfo();
						// Identity selects the main screen. Teachers also start loading categories
						// and knowledge points, and an unknown identity falls back to the student
						// screen.
						if (STUDENT.equals(userInfo.identity)) { 	// 学生
	 						gotoNextPage = new Intent(FirstActivity.this, StudentMainActivity.class);
						} else if (TEACHER.equals(userInfo.identity)) {// 教师
	 						MyApplication.newInstance().getAllCategorys();
							MyApplication.newInstance().getAllKnowledges();
							gotoNextPage = new Intent(FirstActivity.this, TeacherMainActivity.class);
						} else if (PARENT.equals(userInfo.identity)) {// 家长
							gotoNextPage = new Intent(FirstActivity.this, ParentMainActivity.class);
						} else {
							gotoNextPage = new Intent(FirstActivity.this, StudentMainActivity.class);
						}
						startActivity(gotoNextPage);
						FirstActivity.this.finish();
					} catch (Exception e) {
						e.printStackTrace();
						// A reply without user data goes to sign in, unless getUserInfo has already
						// sent the user there and closed this screen.
						if (!isFinishing()) {
							gotoNextPage = new Intent(FirstActivity.this, SignInActivity.class);
							startActivity(gotoNextPage);
							FirstActivity.this.finish();
						}
					}				
				}
			}else{
				// A nonzero error code and a failed request both send the user to sign in rather
				// than retrying.
				gotoNextPage = new Intent(FirstActivity.this, SignInActivity.class);
				startActivity(gotoNextPage);
				FirstActivity.this.finish();
			}	
		}else{
			gotoNextPage = new Intent(FirstActivity.this, SignInActivity.class);
			startActivity(gotoNextPage);
			FirstActivity.this.finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Keeps getIntent() pointing at the newest launch intent when this activity is reused.
		setIntent(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores 2 bytes per pixel and no alpha, against 4 for ARGB_8888; a 1080x1920
		// image takes about 4 MB instead of about 8 MB.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		return BitmapFactory.decodeStream(is, null, opt);
	}

}
