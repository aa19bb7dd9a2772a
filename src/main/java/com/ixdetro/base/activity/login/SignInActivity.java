/*
 * Checks the typed name and password, sends them in a login request without an access token, and
 * on a successful USER_LOGIN reply saves the credentials, the login flag and the user JSON in
 * MyApplication before choosing a home screen by identity. The click handler keeps name and pwd in
 * fields because handleHttpMessage reads them later to save them. A user whose identity matches
 * none of the three constants goes to BindIdendityActivity. onActivityResult opens the home screen
 * only when that screen returns RESULT_OK.
 */
package com.ixdetro.base.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixdetro.base.R;
import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.EventConstant;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.base.util.ValidateUtil;
import com.ixdetro.parent.activity.ParentMainActivity;
import com.ixdetro.student.activity.start.StudentMainActivity;
import com.ixdetro.teacher.activity.start.TeacherMainActivity;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 登录：用户名和密码登录后进入身份对应的首页；还没有身份的用户先选择身份。
 */
public class SignInActivity extends ToolBarActivity {

	EditText et_name;
	EditText et_password;
	Button bt_login;
	String name;
	String pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_in);
		setTopBar(R.string.login);
		et_name = (EditText) findViewById(R.id.et_name);
		et_password = (EditText) findViewById(R.id.et_password);
		bt_login = (Button) findViewById(R.id.bt_login);
		// Prefills the user name saved by the last successful login.
		et_name.setText(MyApplication.newInstance().getPreference().getString("name", ""));
		bt_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the name is trimmed; the password is sent exactly as typed, so leading or
				// trailing spaces are part of it.
				name = et_name.getText().toString().trim();
				pwd = et_password.getText().toString();
				if (TextUtils.isEmpty(name)) {
					ToastUtil.showToast(getApplicationContext(), R.string.login_name_hint);
				} else if (TextUtils.isEmpty(pwd)) {
					ToastUtil.showToast(getApplicationContext(), R.string.empty_password);
				} else {
					showProgressDialog(R.string.progress_tip);
					RequestParams params = new RequestParams();
					params.put("username", name);
					params.put("password", pwd);
					// no access-token is sent, so this works before any user is stored
					netHelper.getRequestWithoutToken(params, NetConstant.userLogin, NetConstant.USER_LOGIN);
				}
			}
		});
	}

	@Override
	public void handleHttpMessage(BaseBean bean) {
		// Both the success flag and errcode RESULT_OK are needed; any other reply shows the
		// server's errmsg, whatever request it answers.
		if (bean.isSuccess() && NetConstant.RESULT_OK == bean.getErrcode()) {
			if (NetConstant.USER_LOGIN == bean.getRequestCode()) {
				try {
					// If data is missing or not an object, the JSONException reaches the catch
					// below, which only logs it, so nothing is saved and no screen opens.
					JSONObject json = bean.getJsonObject().getJSONObject("data");
					// The same prefs FirstActivity reads to sign in again on the next start.
					MyApplication.newInstance().savePreference("name", name);
					MyApplication.newInstance().savePreference("pwd", pwd);
					MyApplication.newInstance().setLogin(true);
					// The user JSON is passed through convertToChinese before it is stored, and
					// getUserInfo below reads identity back from that stored value.
					MyApplication.newInstance().setUserInfo(ValidateUtil.convertToChinese(json.toString()));
					ToastUtil.showToast(getApplicationContext(), R.string.login_success);
					String identity = MyApplication.newInstance().getUserInfo().identity;
					if (STUDENT.equals(identity) || TEACHER.equals(identity) || PARENT.equals(identity)) {
						openHome();
					} else {
						// 还没有身份，先选择身份
						openActivityResult(BindIdendityActivity.class, null, EventConstant.BIND_IDENTITY);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			ToastUtil.showToast(getApplicationContext(), bean.getErrmsg());
		}
	}

	/**
	 * 进入身份对应的首页
	 */
	private void openHome() {
		// Identity is read again from the stored user info; any value other than TEACHER or PARENT
		// opens the student home.
		String identity = MyApplication.newInstance().getUserInfo().identity;
		Intent intent;
		if (TEACHER.equals(identity)) {// 教师
			// Teachers also trigger getAllCategorys and getAllKnowledges on the application before
			// their home opens.
			MyApplication.newInstance().getAllCategorys();
			MyApplication.newInstance().getAllKnowledges();
			intent = new Intent(this, TeacherMainActivity.class);
		} else if (PARENT.equals(identity)) {// 家长
			intent = new Intent(this, ParentMainActivity.class);
		} else {// 学生
			intent = new Intent(this, StudentMainActivity.class);
		}
		startActivity(intent);
		// finish takes this screen off the back stack, so Back from the home screen does not come
		// here.
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled identity choice leaves the user on this screen, although already marked as
		// logged in.
		if (EventConstant.BIND_IDENTITY == requestCode && RESULT_OK == resultCode) {
			openHome();
		}
	}
}
