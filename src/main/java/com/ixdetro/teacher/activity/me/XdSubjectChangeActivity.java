/*
 * Lets the user choose a school stage and, for teachers, a subject, then saves that choice to the
 * server. onCreate reads the current stage and subject from the cached user info, fills both
 * single-choice grids, pre-checks the saved items, and requests the settings when the stage has no
 * cached subjects. Clicks on the grids update xd and chid. Confirm validates the selection and
 * sends both values. handleHttpMessage either stores the saved values and closes the screen, or
 * rebuilds the subject grid from the settings reply.
 */
package com.ixdetro.teacher.activity.me;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.BusEvent;
import com.ixdetro.base.bean.CourseBean;
import com.ixdetro.base.bean.EventConstant;
import com.ixdetro.base.bean.UserInfo;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.LogUtil;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.teacher.R;
import com.ixdetro.teacher.adapter.TermGridAdapter;
import com.ixdetro.teacher.adapter.XdSubjectGridAdapter;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**切换学段
 */
public class XdSubjectChangeActivity extends ToolBarActivity {

	/**
	 * Filled by the generated binder during bind and set to null by its unbind.
	 */
	@Bind(R.id.gv_terms)GridView mGvTerms;
	@Bind(R.id.gv_subjects)GridView mGvSubjects;

	/**
	 * The adapter is given this list; the code changes it in place and then notifies the adapter.
	 */
	List<CourseBean> mSubjectList;
	TermGridAdapter mTermGridAdapter;
	XdSubjectGridAdapter mXdSubGridAdatper;

	/**
	 * Stage number as a string; grid position 0 maps to "1", so "3" is the third term.
	 */
	String xd;
	/**
	 * Selected subject id, first taken from the user info and then replaced on a subject click or
	 * at confirm.
	 */
	String chid;

	TextView xueKeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xd_subject_change);

		setTopBar(R.string.term_editor);

		try{
		initDatas();
		}catch (JSONException e){
			LogUtil.e("subjectChange",e.getLocalizedMessage());
		}
		initViews();

		// The lookup runs twice; getSubjectOfXd returns an empty list when no data is cached for
		// the stage or it fails to parse, and either case triggers a fetch of the settings, whose
		// reply fills the subject grid.
		if((getSubjectOfXd(MyApplication.newInstance().getUserInfo().getXd())==null)||
                (getSubjectOfXd(MyApplication.newInstance().getUserInfo().getXd()).size()==0))
			netHelper.getRequest(null, NetConstant.questionSetting, NetConstant.QUESTION_SETTING1);

	}
	
	private void initDatas() throws JSONException {
		mSubjectList = new ArrayList<CourseBean>();
		xd = MyApplication.newInstance().getUserInfo().getXd();
		chid = MyApplication.newInstance().getUserInfo().getChid();
		mSubjectList.addAll(getSubjectOfXd(MyApplication.newInstance().getUserInfo().getXd()));//设置当前学段下的学科

	}
	
	private void initViews(){
		// The position in this list fixes the stage number, so the order must match xd (index +
		// 1).
		List<String> termList = Arrays.asList(new String[]{"小学","初中","高中"});
		mTermGridAdapter = new TermGridAdapter(this, termList);
		mGvTerms.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
		mGvTerms.setAdapter(mTermGridAdapter);

		//设置学段默认项
		if(!TextUtils.isEmpty(xd))
              mGvTerms.setItemChecked(Integer.parseInt(xd)-1,true);

		
		mXdSubGridAdatper = new XdSubjectGridAdapter(this, mSubjectList);
		mGvSubjects.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
		mGvSubjects.setAdapter(mXdSubGridAdatper);
		// The first subject whose id matches chid, ignoring case, is checked; if there is no
		// match, nothing is checked.
		if(!TextUtils.isEmpty(chid))
            for(int i=0;i<mSubjectList.size();i++)
			if (mSubjectList.get(i).chid.equalsIgnoreCase(chid)) {
				mGvSubjects.setItemChecked(i,true);
				break;
			}
		xueKeView = (TextView) findViewById(R.id.txt_subject);
		String identity = MyApplication.newInstance().getUserInfo().identity;
		// For non-teachers the grid is GONE and the label is only INVISIBLE, so the label keeps
		// its space.
		if(TEACHER.equals(identity)){//判断identity是否为老师
			mGvSubjects.setVisibility(View.VISIBLE);
			xueKeView.setVisibility(View.VISIBLE);
		}else{//若不是老师
			mGvSubjects.setVisibility(View.GONE);
			xueKeView.setVisibility(View.INVISIBLE);
		}
	}
	
	@OnItemClick(R.id.gv_terms)void onItemClickTerm (final int pos) {//获得点击的学段位置

			// For example, tapping the second term gives xd "2".
			xd = String.valueOf(pos + 1);
			mSubjectList.clear();
			mGvSubjects.clearChoices();//清除之前的选择
			// chid keeps its previous value until a subject is clicked in the new list.
			mSubjectList.addAll(getSubjectOfXd(xd));//根据改变后的学段设置相应学段下的学科
			mXdSubGridAdatper.notifyDataSetChanged();

	}

	@OnItemClick(R.id.gv_subjects)void onItemClickSubject (final int pos) {//获得点击的学科位置

			// pos indexes mSubjectList directly because the grid rows follow the list order.
			chid = mSubjectList.get(pos).getChid();

	}
	
	@OnClick(R.id.bt_confirm) void onClickConfirm() {
		String identity = MyApplication.newInstance().getUserInfo().identity;
		Map<String, Object> params  = new HashMap<String, Object>();
		if(mGvTerms.getCheckedItemCount()==0)
		{	ToastUtil.showToast(getApplicationContext(), "请选择学段!");
		}
		else
		{   if(TEACHER.equals(identity)) {   //判断学科
			if (mGvSubjects.getCheckedItemCount() == 0)
			{	ToastUtil.showToast(getApplicationContext(), "请选择学科!");
				return;
			}
			// Integer.parseInt throws if chid is empty or not numeric; nothing here catches it.
			params.put("chid", Integer.parseInt(chid));
            }
		else{
			        // Until the chosen stage's subjects have arrived there is no subject to send.
			        if (mSubjectList.isEmpty())
			        {	ToastUtil.showToast(getApplicationContext(), R.string.loading);
			        	return;
			        }
			        // Non-teachers never pick a subject, so the first subject of the chosen stage
			        // is sent.
			        chid = mSubjectList.get(0).getChid();
			        params.put("chid", Integer.parseInt(chid));//设置默认科目
		       }
		  params.put("xd", Integer.parseInt(xd));
		  // The dialog is stopped here only on the failure branch; success finishes the activity.
		  showProgressDialog(R.string.waiting);
		  netHelper.putRequest(params, NetConstant.setUserProfile, NetConstant.SET_USR_PROFILE);
		}
	}

	@Override
	public void handleHttpMessage(BaseBean message) {
		boolean isSuccess = message.isSuccess();
		int requestCode = message.getRequestCode();
		String msg = message.getErrmsg();
		int errcode = message.getErrcode();

		try{
			if(isSuccess){
				int icount;
				// A profile save counts only when both the success flag and the result code agree.
				if(NetConstant.RESULT_OK == errcode&& NetConstant.SET_USR_PROFILE == requestCode){//设置学段事务
					ToastUtil.showToast(this,getString(R.string.set_success));
					UserInfo userInfo = MyApplication.newInstance().getUserInfo();
					userInfo.setXd(xd);
					userInfo.setChid(chid);
                   // The updated user info is serialized with Gson and handed back for storage.
                   String json = new Gson().toJson(userInfo);
					MyApplication.newInstance().setUserInfo(json);
					MyApplication.newInstance().getAllCategorys();
					MyApplication.newInstance().getAllKnowledges();
					EventBus.getDefault().post(new BusEvent(EventConstant.INIT_CAT_KNO));
					// Converts the stage number back to a grid index: xd "3" reads item 2.
					String  xdName=mTermGridAdapter.getItem(Integer.parseInt(xd)-1);
					// One ChangeSubject event is posted for each subject whose id matches,
					// carrying the stage label joined with the subject name.
					for(icount=0;icount<mSubjectList.size();icount++)
						if (mSubjectList.get(icount).chid.equalsIgnoreCase(chid))
							EventBus.getDefault().post(new BusEvent(EventConstant.ChangeSubject,xdName+mSubjectList.get(icount).getChname()));


					setResult(Activity.RESULT_OK);
					finish();
				}

				// The settings reply arrives from the request made in onCreate when no subjects
				// were cached.
				if(NetConstant.QUESTION_SETTING1 == requestCode) {
					setXds(message.getJsonObject().getJSONObject("data").getJSONObject("settings"));
					mSubjectList.addAll(getSubjectOfXd(xd));//设置当前学段下的学科

					// The adapter is replaced and the saved subject is checked again, mirroring
					// initViews.
					mXdSubGridAdatper = new XdSubjectGridAdapter(this, mSubjectList);
					mGvSubjects.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
					mGvSubjects.setAdapter(mXdSubGridAdatper);
					if(!TextUtils.isEmpty(chid)) {
						for (int i = 0; i < mSubjectList.size(); i++)
						if (mSubjectList.get(i).chid.equalsIgnoreCase(chid)) {
							mGvSubjects.setItemChecked(i, true);
							break;
						}
					}
				}
			}
			else
			{
				stopProgressDialog();
				ToastUtil.showToast(getApplicationContext(), msg);
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		
	}

    /**
     * Returns an empty list when no data is cached for the stage or it fails to parse.
     * Subject order follows the key iteration order of the JSONObject.
     */
    private List<CourseBean> getSubjectOfXd(String xd){
        try {
        List<CourseBean> list=    new ArrayList<CourseBean>();
        JSONObject jchlist =null;

                // The cached map is keyed by stage string; a stage with no entry yields null and
                // an empty list.
                jchlist = MyApplication.newInstance().xdSubjects.get(xd);//从相应的学段中获取数据

            if(jchlist!=null)
                for (Iterator it = jchlist.keys(); it.hasNext(); ) {
                    String key = it.next().toString();
                    // Every entry needs chid, chname and versions; a single missing key throws and
                    // discards the whole list.
                    JSONObject chl = jchlist.getJSONObject(key);
                    String chid = chl.getString("chid");//chid位置数据
                    String chname = chl.getString("chname");//chname位置数据
                    JSONObject versions = chl.getJSONObject("versions");
                    list.add(new CourseBean(chid, chname, versions));
                }

            return list;
        }catch (Exception e){e.printStackTrace(); return new ArrayList<CourseBean>();}
    }


}
