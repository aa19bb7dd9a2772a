/*
 * Edits the user's personal signature in a single text field filled from the cached UserInfo. The
 * "complete" menu item sends non-empty input, encoded with chinaToUnicode, as a profile PUT
 * request. A successful reply writes the same encoded text into the cached UserInfo and finishes
 * with result code 0, which PersonalInfoActivity handles as request 0 to refresh its signature
 * label. A USER_LOGIN reply replaces the whole cached user instead, and failures show the server
 * message as a toast.
 */
package com.ixdetro.base.activity.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdetro.base.R;
import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.BusEvent;
import com.ixdetro.base.bean.EventConstant;
import com.ixdetro.base.bean.UserInfo;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.base.util.ValidateUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 个性签名
 *
 */
public class PersonalSignutureActivity extends ToolBarActivity {

	EditText sgTv;
	Button bt_ok;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_edit);
		setTopBar(R.string.person_signture);
		initViews();
		initData();
	}

	public void initViews() {
		sgTv = (EditText) findViewById(R.id.edittext);
	}

	public void initData() {
		UserInfo userInfo = MyApplication.newInstance().getUserInfo();
		if (userInfo != null) {
			// Signatures are cached in chinaToUnicode form, so the cached value is decoded before
			// it is shown for editing.
			sgTv.setText(ValidateUtil.convertToChinese(userInfo.getSignature())
					);//个性签名

		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void handleHttpMessage(BaseBean baseBean) {
		boolean status = baseBean.isSuccess();
		int requestCode = baseBean.getRequestCode();
		String message = baseBean.getErrmsg();
		int errorCode = baseBean.getErrcode();
		if (status) { // 返回成功
			if (NetConstant.RESULT_OK == errorCode) {
				if (NetConstant.SET_USR_PROFILE == requestCode) {
					
					UserInfo userInfo = MyApplication.newInstance()
							.getUserInfo();
					// The field is read again at reply time and encoded the same way as the value
					// that was sent.
					userInfo.setSignature(ValidateUtil.chinaToUnicode(sgTv
							.getText().toString()));
					String str = new Gson().toJson(userInfo);
					MyApplication.newInstance().setUserInfo(str);
					
					// Result code 0 is what PersonalInfoActivity relies on to reread the cached
					// signature.
					setResult(0);
				    finish();
					
				} else if (NetConstant.USER_LOGIN == requestCode) {
					try {
						Gson gson = new Gson();
						JSONObject jsonData = baseBean.getJsonObject();
						// The user fields sit under "data"; a missing key throws, and the catch
						// below skips the cache update while the event and finish still run.
						jsonData = jsonData.getJSONObject("data");
						Type type = new TypeToken<UserInfo>() {
						}.getType();
						// The raw user JSON is decoded with convertToChinese before it replaces
						// the cached user.
						MyApplication.newInstance().setUserInfo(
								ValidateUtil.convertToChinese(jsonData
										.toString()));
					} catch (Exception e) {
						e.printStackTrace();
						
					}
					// ChangeUserInfo is posted even when parsing failed, so subscribers reload
					// whatever the cache now holds.
					EventBus.getDefault().post(
							new BusEvent(EventConstant.ChangeUserInfo));
					setResult(0);
				    finish();
				}
			}
		} else {
			ToastUtil.showToast(getApplicationContext(), message);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_complete, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.complete) {
			//用户签名
			Map<String, Object> paramData = new HashMap<String, Object>();
			// Empty input sends no request and leaves the screen open with no progress dialog.
			if(!TextUtils.isEmpty(sgTv.getText().toString())){
			showProgressDialog(R.string.update_ing);
			paramData.put("signature", ValidateUtil.chinaToUnicode(sgTv
					.getText().toString()));
			paramData.put("uid", MyApplication.newInstance().getUserInfo().getUid());
			netHelper.putRequest(paramData, NetConstant.setUserProfile,
					NetConstant.SET_USR_PROFILE);
		}
	}
	// Every menu item is reported as handled, whether or not it was "complete".
	return true;
}
/**
 * 监听spiner 选中后操作
 */
AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The view can be null when nothing is drawn yet; otherwise the selected text is styled
		// dark gray, size 14, right-aligned and vertically centered.
		TextView tv = (TextView) view;
		if (tv != null) {
			tv.setTextColor(getResources().getColor(
					android.R.color.darker_gray));
			tv.setTextSize(14);
			tv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
};

}
