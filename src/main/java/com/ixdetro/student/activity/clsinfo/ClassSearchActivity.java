/*
 * Lets the user type a class id and open that class. Ids listed in the clsIds extra go straight to
 * ClassInfoActivity in its fetch mode. Any other id is fetched here first and, if found, handed
 * over serialized in search mode, opened for a result. A RESULT_OK coming back from that chain
 * closes this screen too.
 */
package com.ixdetro.student.activity.clsinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.ClassDetail;
import com.ixdetro.base.bean.EventConstant;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.student.R;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONObject;

public class ClassSearchActivity extends ToolBarActivity {
	@Bind(R.id.classSearchSearchContent)
	EditText classSearchSearchContent;
	/**
	 * Class ids as strings, from the clsIds extra; the extra must be present, or the contains
	 * check in the search throws.
	 */
	ArrayList<String> clsIds;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_search);
		setTopBar(R.string.join_class);
		// Binds after setContentView so the field's view can be found; unbound in onDestroy.
		ButterKnife.bind(this);
		clsIds = getIntent().getExtras().getStringArrayList("clsIds");
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_class_search, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu selection is reported as handled, including items other than itemSure.
		if(item.getItemId()==R.id.itemSure){
			String clsId=classSearchSearchContent.getText().toString();
			if (TextUtils.isEmpty(clsId)) {
				ToastUtil.showToast(getApplicationContext(),
						R.string.please_input_clasnum);
			}else{
				// Input that is not a whole number within int range is no class id: the same
				// message as a failed lookup is shown.
				int cId;
				try {
					cId = Integer.parseInt(clsId);
				} catch (NumberFormatException e) {
					ToastUtil.showToast(getApplicationContext(),R.string.search_class_null);
					return true;
				}
				// Membership is checked on the parsed number's string form, so input 0012 parses
				// to 12 and matches the entry 12.
				if(clsIds.contains(cId+"")){
					Bundle bd=new Bundle();
					bd.putInt("clsId", cId);
					openActivity(ClassInfoActivity.class, bd);
				}else{
					showProgressDialog(R.string.search_classing);
					RequestParams params = new RequestParams();
					params.put("class_id",cId);
					// The progress dialog is shown before the request; the answer arrives in
					// handleHttpMessage under GET_CLASSE_INFO.
					netHelper.getRequest(params, NetConstant.getClassInfo, NetConstant.GET_CLASSE_INFO);
				}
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
			
			// A failed call, a non-zero error code and a thrown exception all show the same
			// not-found message.
			if(isSuccess){
				if(errorCode==0){
					if(NetConstant.GET_CLASSE_INFO==requestId){
						JSONObject obj = base.getJsonObject();
						JSONObject jsonObject=obj.getJSONObject("data");
						ClassDetail cd=new Gson().fromJson(jsonObject.toString(), ClassDetail.class);
						Bundle bd=new Bundle();
						bd.putSerializable("classDetail", cd);
						bd.putBoolean("isSearch", true);
						// isSearch true makes ClassInfoActivity use the passed detail instead of
						// fetching, and ADD_CLASS lets its result come back to onActivityResult
						// here.
						openActivityResult(ClassInfoActivity.class, bd,EventConstant.ADD_CLASS);
					}
				}else{
					ToastUtil.showToast(getApplicationContext(),R.string.search_class_null);
				}
			}else{
				ToastUtil.showToast(getApplicationContext(),R.string.search_class_null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToast(getApplicationContext(),R.string.search_class_null);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A finished join flow closes this screen as well and reports RESULT_OK to whoever opened
		// the search; a class left without joining returns to the search.
		if(requestCode==EventConstant.ADD_CLASS && resultCode==RESULT_OK){
			setResult(RESULT_OK);
			finish();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
	}
}
