/*
 * Shows one class's details in one of two modes chosen by the isSearch extra. In search mode the
 * ClassDetail arrives serialized in the Intent, and the screen offers a join button that opens
 * ClassValidateActivity for a result. Otherwise only a class id arrives: the details are fetched
 * with a GET request, and the screen offers leaving the class and a tap-through to its member
 * list. The fetch and the leave request both answer through handleHttpMessage, which dispatches on
 * the request code. clsId and teacherName are set while loading and are read later by the click
 * handlers and the leave request.
 */
package com.ixdetro.student.activity.clsinfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.ClassDetail;
import com.ixdetro.base.bean.EventConstant;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.TimeUtils;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.base.widget.CustomDialog.Builder;
import com.ixdetro.student.R;
import com.ixdetro.student.activity.main.StudentClassActivity;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 班级信息总览
 */
public class ClassInfoActivity extends ToolBarActivity implements OnClickListener{
	TextView classname,classid,username,dateline,memeberCount,schoolName;
	/**
	 * The tappable member-list row; it gets a listener only in the non-search mode.
	 */
	View view_class_users;
	LinearLayout zcodeLayout;
	Button btnJoin,btnExit;
	int clsId;
	/**
	 * Taken from the loaded details and passed to ClassValidateActivity for its prompt text.
	 */
	String teacherName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_info);
		setTopBar(R.string.class_detail);
		initView();
		initData();
	}
	public void initView() {
		view_class_users=findViewById(R.id.view_class_users);
		classname=(TextView)findViewById(R.id.classname);
		schoolName=(TextView)findViewById(R.id.schoolName);
		classid=(TextView)findViewById(R.id.classid);
		username=(TextView)findViewById(R.id.username);
		dateline=(TextView)findViewById(R.id.dateline);
		memeberCount=(TextView)findViewById(R.id.memeberCount);
		zcodeLayout=(LinearLayout)findViewById(R.id.zcodeLayout);
		btnJoin=(Button)findViewById(R.id.btnJoin);
		// This do-nothing listener is replaced in search mode, when setClassInfo installs the
		// activity itself as btnJoin's listener; in the other mode the button is hidden.
		btnJoin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		btnExit=(Button)findViewById(R.id.btnExit);
		btnExit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showExitDialog();
			}
		});
	}
	
	public void initData(){
		// The Intent must carry extras; a missing isSearch key reads as false, which selects the
		// fetch path.
		boolean isSearch = getIntent().getExtras().getBoolean("isSearch");
		if(isSearch){
			ClassDetail classDetail=(ClassDetail) getIntent().getExtras().getSerializable(
					"classDetail");
			if(classDetail!=null){
				// classid is a string in the bean and must hold a whole number, or parseInt
				// throws.
				clsId=Integer.parseInt(classDetail.getClassid());
				setClassInfo(classDetail,true);
			}
		}else{
			clsId = getIntent().getExtras().getInt("clsId");
			RequestParams params = new RequestParams();
			params.put("class_id",clsId);
			netHelper.getRequest(params, NetConstant.getClassInfo, NetConstant.GET_CLASSE_INFO);
		}
		
	}
	@Override
	public void handleHttpMessage(BaseBean base) {
		try {
			boolean isSuccess = base.isSuccess();
			int requestId = base.getRequestCode();
			int errorCode = base.getErrcode();
			String errMsg = base.getErrmsg();
			
			// Only a successful call with error code 0 is dispatched; any other outcome shows the
			// server's error message as a toast.
			if(isSuccess){
				if(errorCode==0){
					if(NetConstant.GET_CLASSE_INFO==requestId){
						JSONObject obj = base.getJsonObject();
						// The class fields sit under the data key; a missing key throws
						// JSONException, which the catch below only logs, leaving the views empty.
						JSONObject jsonObject=obj.getJSONObject("data");
						ClassDetail cd=new Gson().fromJson(jsonObject.toString(), ClassDetail.class);
						setClassInfo(cd,false);
					}else if(NetConstant.EXIT_CLASS==requestId){
						// Ids are kept there as strings, so the int is turned into its string form
						// to match the stored entry; removing it keeps that shared list in step
						// after leaving.
						StudentClassActivity.clsIds.remove(clsId+"");
						ToastUtil.showToast(getApplicationContext(), R.string.exist_success);
						finish();
					}
				}else{
					ToastUtil.showToast(getApplicationContext(), errMsg);
				}
			}else{
				ToastUtil.showToast(getApplicationContext(), errMsg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setClassInfo(ClassDetail classInfo,boolean isSearch){
		classname.setText(classInfo.getClassname());
		classid.setText(classInfo.getClassid()+"");
		teacherName=classInfo.getUsername();
		username.setText(classInfo.getUsername());
		memeberCount.setText(classInfo.getMember_count()+"人");
		dateline.setText(TimeUtils.timeStamp2Date(classInfo.getDateline(), null));
		schoolName.setText(classInfo.getSchool().getCustomerName());
		// isSearch false is the fetch path, where leaving and the member list are offered; true
		// offers joining instead.
		if(!isSearch) {
			btnExit.setVisibility(View.VISIBLE);
			btnJoin.setVisibility(View.GONE);
			view_class_users.setOnClickListener(this);
		}else {
			btnExit.setVisibility(View.GONE);
			btnJoin.setVisibility(View.VISIBLE);
			btnJoin.setOnClickListener(this);
		}
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.view_class_users) {
			// 跳转到班级用户
			Bundle b=new Bundle();
			b.putInt("clsId", clsId);
			openActivity(StudentClassUsersActivity.class,b);
		}else if(v.getId() == R.id.btnJoin){
			Bundle bd=new Bundle();
			bd.putInt("clsId", clsId);
			bd.putString("teacherName", teacherName);
			// Opened for a result, so that a sent join request answered with RESULT_OK can close
			// this screen too.
			openActivityResult(ClassValidateActivity.class, bd, EventConstant.ADD_CLASS);
		}
	}
	/**
	 * Leaving happens only after the positive button; the progress dialog is shown before the
	 * POST, and the reply is handled in handleHttpMessage under EXIT_CLASS.
	 */
	public void showExitDialog(){
		Builder builder = new Builder(this);
		builder.setMessage("");
		builder.setTitle(R.string.confirm_existing_class);
		builder.setPositiveButton(R.string.confirm,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showProgressDialog(R.string.existing_class);
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("class_id", clsId);
						netHelper.postRequest(params, NetConstant.exitClass,
								NetConstant.EXIT_CLASS);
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A sent join request closes this screen and reports RESULT_OK upward; a cancelled one
		// stays here.
		if(requestCode==EventConstant.ADD_CLASS && resultCode==RESULT_OK){
			setResult(RESULT_OK);
			finish();
		}
	}
}
