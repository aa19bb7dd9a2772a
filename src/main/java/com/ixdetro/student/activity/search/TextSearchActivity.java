/*
 * Runs a text search and records it in the search history. The confirm button and the confirm menu
 * item each post the EditText contents as "words" to the text-search endpoint under request code
 * TEXT_SEARCH. handleHttpMessage acts only on a successful TEXT_SEARCH reply with an OK code and
 * non-null data. From that reply it builds a result url out of the returned "new" and "old" id
 * arrays, saves a type-1 SearchHistory record and then opens SearchResultActivity with the url.
 */
package com.ixdetro.student.activity.search;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.SearchHistory;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.TimeUtils;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.student.R;
import com.ixdetro.student.db.SearchHistoryDao;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * @description:文本搜题
 *
 */
public class TextSearchActivity extends ToolBarActivity {
	/**
	 * 根据文本搜题
	 */
	EditText et_search_view;
	/**
	 * 确定按钮
	 */
	Button bt_Confirm;
	/**
	 * Set from the "words" field of the server reply and saved into the history record.
	 */
	String words;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_textsearch);
		setTopBar(R.string.TxtSearch);
		et_search_view = (EditText) findViewById(R.id.et_search_view);
		bt_Confirm = (Button) findViewById(R.id.bt_Confirm);
		bt_Confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showProgressDialog(R.string.login_msg);
				RequestParams params = new RequestParams();
				// Sends the text as it is, including an empty string.
				params.put("words", et_search_view.getText().toString());
				netHelper.postRequest(params, NetConstant.textSearch,
						NetConstant.TEXT_SEARCH);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_confirm, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		if (id == R.id.action_confirm) {
			showProgressDialog(R.string.login_msg);
			RequestParams params = new RequestParams();
			params.put("words", et_search_view.getText().toString());
			netHelper.postRequest(params, NetConstant.textSearch,
					NetConstant.TEXT_SEARCH);
		}
		return true;
	}

	@Override
	public void handleHttpMessage(BaseBean result) {
		boolean success = result.isSuccess();
		int requestCode = result.getRequestCode();
		String errMsg = result.getErrmsg();
		try {
			int resultCode = result.getErrcode();
			if (success) {
				if (NetConstant.RESULT_OK == resultCode) {
					if (result.getData() == null) {
						ToastUtil.showToast(getApplicationContext(),"搜题结果为空!");
					} else {
						if (NetConstant.TEXT_SEARCH == requestCode) {
							Gson gson = new Gson();
							JSONObject object = result.getJsonObject().getJSONObject("data");
							Bundle bundle = new Bundle();
							words = object.getString("words");
							// Query pairs are appended to this base url, one per id. For example,
							// new [3,5] and old [7] give base + "new[]=3&new[]=5&old[]=7&" with
							// count 3; the trailing "&" is kept.
							String url= NetConstant.photoSearchResult;
							int count=0;
							// org.json's get throws when the key is absent, so a missing "new" or
							// "old" reaches the catch below. The record is then neither saved nor
							// opened. A value that is not an array fails the cast in the same way.
							Object lobj = object.get("new");
							if (lobj != null) {
								JSONArray larray = (JSONArray) lobj;
								if (larray != null) {
									for (int i = 0; i < larray.length(); i++) {
										int id = larray.getInt(i);
										url += "new[]=" + id + "&";
										count++;
									}
								}
							}
							lobj = object.get("old");
							if (lobj != null) {
								JSONArray larray = (JSONArray) lobj;
								if (larray != null) {
									for (int i = 0; i < larray.length(); i++) {
										int id = larray.getInt(i);
										url += "old[]=" + id + "&";
										count++;
									}
								}
							}
							bundle.putString("url", url);
							//保存到数据库
							SearchHistory data = new SearchHistory();
							// Saves what the EditText holds when the reply arrives, which may
							// differ from what was sent. Type 1 makes the history list show this
							// text rather than an image.
							data.setText(et_search_view.getText().toString());
							data.setType(1);
							data.setUrl(url);
							data.setWords(words);
							data.setCount(count);
							// The formatted date becomes the group key in SearchHistoryActivity,
							// so its format decides both grouping and sort order there.
							data.setDate(format.format(new Date()));
							data.setTime(TimeUtils.timeStamp());
							SearchHistoryDao dao = new SearchHistoryDao(getApplicationContext());
							// The record is saved before navigating, so it is in the history even
							// if the user leaves the result screen straight away.
							dao.add(data);
							openActivity(SearchResultActivity.class, bundle);
						}
					}
				}
			} else {
				// Only a failed request shows a message. A successful request with a non-OK code
				// shows nothing.
				ToastUtil.showToast(getApplicationContext(),errMsg);
			}

		} catch (Exception e) {
			// Any parse or cast error is only logged; no message is shown.
			e.printStackTrace();
		}
	}

}
