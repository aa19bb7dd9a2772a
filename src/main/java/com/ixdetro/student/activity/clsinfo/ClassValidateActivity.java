/*
 * Collects a message for a request to join a class and sends it with a POST. The class id and
 * teacher name come from the Intent extras set by ClassInfoActivity. The confirm button and the
 * itemSure menu item run the same check and send. When the server accepts, the screen returns
 * RESULT_OK, which ClassInfoActivity and then ClassSearchActivity pass on as each closes.
 */
package com.ixdetro.student.activity.clsinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.base.util.ValidateUtil;
import com.ixdetro.base.widget.sortview.ClearEditText;
import com.ixdetro.student.R;

import java.util.HashMap;
import java.util.Map;

public class ClassValidateActivity extends ToolBarActivity {
	ClearEditText et_search_view;
	TextView addContent;
	Button bt_Confirm;
	int clsId;
	String teacherName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_validate);
		setTopBar(R.string.class_validate);
		et_search_view=(ClearEditText) findViewById(R.id.et_search_view);
		addContent=(TextView) findViewById(R.id.addContent);
		clsId=getIntent().getExtras().getInt("clsId");
		// Concatenated into the prompt below; if the extra is absent, Java string concatenation
		// shows the text null in its place.
		teacherName=getIntent().getExtras().getString("teacherName");
		addContent.setText("您向"+teacherName+"发出了加入" +
				"他班级的申请，为了通过申请，" +
				"请输入验证信息");
		bt_Confirm=(Button) findViewById(R.id.bt_Confirm);
		bt_Confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content=et_search_view.getText().toString();
				// Empty text is refused with a toast and nothing is sent.
				if (TextUtils.isEmpty(content)) {
					ToastUtil.showToast(getApplicationContext(),
							R.string.please_input_validate);
				}else{
					showProgressDialog(R.string.validate_send_ing);
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("class_id", clsId);
					// The message goes through ValidateUtil.chinaToUnicode before it is sent; the
					// menu handler below repeats these same parameters, so a change here must be
					// made in both places.
					params.put("content", ValidateUtil.chinaToUnicode(content));
					params.put("identity", 2); 
					netHelper.postRequest(params, NetConstant.joinClass,
							NetConstant.JOIN_CLASS);
				}
			}
		});
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_complete, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId()==R.id.itemSure){
			String content=et_search_view.getText().toString();
			if (TextUtils.isEmpty(content)) {
				ToastUtil.showToast(getApplicationContext(),
						R.string.please_input_validate);
			}else{
				showProgressDialog(R.string.validate_send_ing);
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("class_id", clsId);
				params.put("content", ValidateUtil.chinaToUnicode(content));
				params.put("identity", 2); 
				netHelper.postRequest(params, NetConstant.joinClass,
						NetConstant.JOIN_CLASS);
			}
		}
		return true;
	}
	@Override
	public void handleHttpMessage(BaseBean base) {
		try {
			boolean isSuccess = base.isSuccess();
			int requestId = base.getRequestCode();
			int errorCode = base.getErrcode();
			String errMsg = base.getErrmsg();
			
			// A failed call or a non-zero error code shows the server's message and leaves the
			// screen open; an exception shows the generic failure message.
			if(isSuccess){
				if(errorCode==0){
					if(NetConstant.JOIN_CLASS==requestId){
						ToastUtil.showToast(getApplicationContext(),R.string.validate_send_success);
						// RESULT_OK is what ClassInfoActivity checks under ADD_CLASS before
						// closing itself.
						setResult(RESULT_OK);
						finish();
					}
				}else{
					ToastUtil.showToast(getApplicationContext(),errMsg);
				}
			}else{
				ToastUtil.showToast(getApplicationContext(),errMsg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToast(getApplicationContext(),R.string.validate_send_failure);
		}
	}
}
