/*
 * Shows the members of one class as a list grouped by letter, which can be searched by text and
 * narrowed by identity type. onCreate wires the views and requests the members for the class id
 * taken from the intent, and handleHttpMessage turns the reply into SourceDateList and creates the
 * SortAdapter. After that, the side bar jumps to a letter's first row. Each text change and each
 * filter menu choice calls filterData, which rebuilds the visible list from SourceDateList using
 * the current text and the type field.
 */
package com.ixdetro.student.activity.clsinfo;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdetro.R;
import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.UserInfo;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.base.util.ValidateUtil;
import com.ixdetro.base.widget.quickaction.QuickAction;
import com.ixdetro.base.widget.sortview.CharacterParser;
import com.ixdetro.base.widget.sortview.ClearEditText;
import com.ixdetro.base.widget.sortview.PinyinComparator;
import com.ixdetro.base.widget.sortview.SideBar;
import com.ixdetro.base.widget.sortview.SortAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

public class StudentClassUsersActivity extends ToolBarActivity {

	private ClearEditText mClearEditText;
	private TextView dialog;
	SortAdapter adapter;
	private SideBar sideBar;
	/**
	 * Member list kept from the last server reply; filterData reads from it rather than from the
	 * adapter, so each new filter starts from the loaded rows and not from the previous result.
	 */
	private List<UserInfo> SourceDateList;

	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	int clsId;

	ListView sortListView;

	/**
	 * Letters A to Z that GridAdapter shows, one cell per entry.
	 */
	public static String[] alphs = { "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_users);
		setTopBar(R.string.class_info_users);
		// Views are set up before the request is sent, so sortListView already exists when the
		// reply creates the adapter.
		initViews();
		// Assumes the launching intent carries extras; a missing extras bundle throws here, while
		// a missing key gives 0 as the class id.
		clsId = getIntent().getExtras().getInt("clsId");

		RequestParams params = new RequestParams();
		params.put("class_id", clsId);
		// The request code is what lets handleHttpMessage recognise this reply.
		netHelper.getRequest(params, NetConstant.getClassUsers, NetConstant.GET_CLASSE_USERS);
	}

	private void initViews() {
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				if(null != adapter){
					// getPositionForSection returns -1 when no row has that letter, and then the
					// list stays where it is; the adapter check covers touches made before the
					// members have loaded.
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						sortListView.setSelection(position);
					}
				}
			}
		});

		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});

		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {

			// Fires on every edit, so each keystroke re-runs the whole filter over SourceDateList.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param list
	 */
	private List<UserInfo> filledData(List<UserInfo> list) {
		// Copies each server record into a fresh UserInfo that carries only display name, uid,
		// identity and sort letter, then applies the current type filter to the copies.
		List<UserInfo> mSortList = new ArrayList<UserInfo>();

		for (int i = 0; i < list.size(); i++) {
			UserInfo userInfo = new UserInfo();
			UserInfo user = list.get(i);
			userInfo.setUsername(user.getUsername());
			// A non-empty nickname replaces the username as the display name.
			if (! TextUtils.isEmpty(user.getNickname())) {
				userInfo.setUsername(user.getNickname());
			}
			userInfo.setUid(user.getUid());
			userInfo.setIdentity(user.getIdentity());
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(user.getUsername());
			// The sort letter comes from the pinyin of the account username, not of the nickname
			// shown. A pinyin of "zhang" gives "Z", and a first character that is not A to Z gives
			// "#". An empty pinyin makes substring throw, which ends the whole reply in
			// handleHttpMessage's catch.
			String sortString = pinyin.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				userInfo.setSortLetters(sortString.toUpperCase());
			} else {
				userInfo.setSortLetters("#");
			}

			mSortList.add(userInfo);
		}
		return getTypeDatas(mSortList);

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	final void filterData(String filterStr) {
		// 数据尚未加载
		if (adapter == null) {
			return;
		}
		List<UserInfo> filterDateList = new ArrayList<UserInfo>();

		// Empty text reuses SourceDateList itself rather than a copy.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (UserInfo sortModel : SourceDateList) {
				String name = sortModel.getUsername();
				// A row matches when the text appears anywhere in the display name or when the
				// pinyin of that name starts with it, so typing "li" finds a name whose pinyin
				// begins with "li".
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(getTypeDatas(filterDateList), pinyinComparator);
		// The adapter receives a new list that keeps only rows of the current type, in the order
		// they have in SourceDateList.
		adapter.updateListView(getTypeDatas(filterDateList));
	}





	/**
	 * 按当前选择的身份类型筛选数据
	 */
	public List<UserInfo> getTypeDatas(List<UserInfo> list) {
		// Builds a new list and leaves the input unchanged. Type -1 keeps all rows, 0 keeps
		// identity 0 or 2, 1 keeps identity 1, and 3 keeps identities other than 0, 1 and 2. Any
		// other type value keeps no rows.
		List<UserInfo> typeDatas = new ArrayList<UserInfo>();
		for (UserInfo user : list) {
			if(type== -1){
				typeDatas.add(user);
			}else {

				if (type == 0 ) {
					if( user.getIdentity() == 0 || user.getIdentity() ==2)
						typeDatas.add(user);

				} else if (type == 1) {
					if(user.getIdentity() == 1)
					typeDatas.add(user);
				}else if(type == 3){
					if(user.getIdentity() != 0 && user.getIdentity() != 1&& user.getIdentity() != 2)
						typeDatas.add(user);
				}
			}

		}
		return typeDatas;

	}

	/**
	 * Identity filter picked from the filter menu; it starts at -1, so a first load before any
	 * choice keeps every member.
	 */
	int type = -1;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_classuser, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Opens the class_filter choices, whose action ids match the cases in onItemClick.
		if (id == R.id.menuTI) {
			showPopupMenu(R.menu.class_filter);
		}
		return true;
	}

	@Override
	public void onItemClick(QuickAction source, int pos, int actionId) {
		// Mapping: all users -1, teacher 1, parent 3, student 0. An unknown id leaves type
		// unchanged but still refilters.
		switch (actionId) {
		case R.id.all_users:
			type = -1;
			break;
		case R.id.teacher:
			type = 1;
			break;
		case R.id.parent:
			type = 3;
			break;
		case R.id.student:
			type = 0;
			break;
		}
		// Re-applies the current search text so the type choice and the text filter combine.
		filterData(mClearEditText.getText().toString());
	}

	/**
	 * Adapter over alphs that inflates a new letter TextView for each position and never reuses
	 * convertView.
	 */
	class GridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return alphs.length;
		}

		@Override
		public Object getItem(int position) {
			return alphs[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = (TextView) getLayoutInflater().inflate(
					R.layout.letter_tv_layout, null);
			tv.setText(alphs[position]);
			return tv;
		}
	}

	List<UserInfo> userInfos;

	@Override
	public void handleHttpMessage(BaseBean baseBean) {
		try {
			boolean isSuccess = baseBean.isSuccess();
			int requestCode = baseBean.getRequestCode();
			int errcode = baseBean.getErrcode();
			String errmsg = baseBean.getErrmsg();
			if (isSuccess) {
				if (errcode == 0) {

					if (NetConstant.GET_CLASSE_USERS == requestCode) {
						Gson gson = new Gson();
						JSONArray array = baseBean.getJsonObject()
								.getJSONArray("data");
						Type type = new TypeToken<ArrayList<UserInfo>>() {
						}.getType();

						// The data array text passes through ValidateUtil.convertToChinese before
						// Gson maps it to UserInfo objects.
						userInfos = gson.fromJson(
								ValidateUtil.convertToChinese(array.toString()),
								type);
						// SourceDateList is built from the processed copies and then sorted once
						// with pinyinComparator; filterData keeps this order.
						SourceDateList = filledData(userInfos);
						// 根据a-z进行排序源数据
						Collections
								.sort(SourceDateList, pinyinComparator);
						// Each successful reply creates a new adapter that replaces any earlier
						// one.
						adapter = new SortAdapter(this, SourceDateList);
						sortListView.setAdapter(adapter);

					}
				} else {
					ToastUtil.showToast(getApplicationContext(), errmsg);

				}
			} else {
				ToastUtil.showToast(getApplicationContext(), errmsg);
			}
		} catch (Exception e) {
			// A failure here is only logged, and the list and adapter stay as they were.
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
