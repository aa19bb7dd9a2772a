/*
 * Edits the user's real name in a single text field filled from the cached UserInfo. The
 * "complete" menu item sends non-empty input, encoded with chinaToUnicode, as a profile PUT
 * request. When the server confirms, the same encoded text is written into the cached UserInfo and
 * the screen finishes with result code 0, which PersonalInfoActivity handles as request 1 to
 * refresh its name label. Failed replies show the server message as a toast.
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

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 昵称修改  
 *
 */
public class PersonalRealNameActivity extends ToolBarActivity {

	EditText sgTv;
	Button bt_ok;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_edit);
		setTopBar(R.string.real_name);
		initViews();
		initData();
	}

	public void initViews() {
		sgTv = (EditText) findViewById(R.id.edittext);
	}

	public void initData() {
		UserInfo userInfo = MyApplication.newInstance().getUserInfo();
		if (userInfo != null) {
			// The cached name is stored encoded, so it is decoded before editing.
			sgTv.setText(ValidateUtil.convertToChinese(userInfo.getRealname())
					);//真实姓名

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
					
					// The text is read from the field again when the reply arrives and encoded the
					// same way as the value sent, so the cache matches what the server stored
					// unless the field changed in between.
					UserInfo userInfo = MyApplication.newInstance()
							.getUserInfo();
					userInfo.setRealname(ValidateUtil.chinaToUnicode(sgTv
							.getText().toString()));
					String str = new Gson().toJson(userInfo);
					MyApplication.newInstance().setUserInfo(str);
					
					// Result code 0 is what the caller relies on to reread the cached name.
					setResult(0);
				    finish();
					
				} else if (NetConstant.USER_LOGIN == requestCode) {
					Gson gson = new Gson();
					// On a USER_LOGIN reply the cache is left as it is; other screens are told
					// through ChangeUserInfo before this one closes.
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
			//用户昵称
			Map<String, Object> paramData = new HashMap<String, Object>();
			// Empty input sends nothing: no progress dialog, no request, and the screen stays
			// open.
			if(!TextUtils.isEmpty(sgTv.getText().toString())){
			showProgressDialog(R.string.update_ing);
			paramData.put("realname", ValidateUtil.chinaToUnicode(sgTv
					.getText().toString()));//真实姓名
			paramData.put("uid", MyApplication.newInstance().getUserInfo().getUid());//用户id
			netHelper.putRequest(paramData, NetConstant.setUserProfile,
					NetConstant.SET_USR_PROFILE);
		}
	}
	// Returning true marks every menu item as handled, not just "complete".
	return true;
}
/**
 * 监听spiner 选中后操作
 */
AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		// The selected item's view can be null, hence the check; when present it is drawn in dark
		// gray, at size 14, right-aligned and vertically centered.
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
