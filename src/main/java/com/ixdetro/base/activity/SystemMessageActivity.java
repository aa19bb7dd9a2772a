/*
 * Lists messages of type 1 from messageIndex in a swipeable list, refetching each time the screen
 * resumes. Bus events from the list either delete a message through messageUpdate or open
 * BindParentActivity for a parent binding request. A delete is answered under UPDATE_MESSAGE,
 * which triggers a refetch. handleHttpMessage rebuilds NotificationCustom objects from the reply,
 * and parseData shows them, writes the newest into the type "1" summary row of workMsgDao and
 * posts GET_MESSAGE_NEW_COUNT.
 */
package com.ixdetro.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixdetro.R;
import com.ixdetro.base.adapter.SystemMsgAdapter;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.BusEvent;
import com.ixdetro.base.bean.EventConstant;
import com.ixdetro.base.bean.MyMessageBean;
import com.ixdetro.base.bean.notification.NotificationCustom;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.base.util.ValidateUtil;
import com.ixdetro.base.widget.swap.SwipeListView;
import com.ixdetro.student.activity.clsinfo.BindParentActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.mingle.widget.LoadingView;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 系统信息
 */
public class SystemMessageActivity  extends ToolBarActivity{
	
	/** 侧滑ListView */
	 public SwipeListView listView;
	 SystemMsgAdapter adapter;
	 LoadingView loadingView;
	 ImageView emptyView;
	 NotificationCustom notificationCustom;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_message);
		listView=(SwipeListView)findViewById(R.id.listView);
		emptyView=(ImageView)findViewById(R.id.emptyView);
		loadingView=(LoadingView)findViewById(R.id.loadingView);
		setTopBar(R.string.work_msg_12);
	}
	
	/**
	 * Type 1 matches summary row "1" used in parseData; the reply is handled under
	 * CHECK_NewMessages.
	 */
	public void getData(){
		RequestParams params =new RequestParams();
		params.put("type", 1);
		params.put("status", 0);
		params.put("is_toread", 1);
		netHelper.getRequest( params,NetConstant.messageIndex, NetConstant.CHECK_NewMessages);
	}

	@Override
	protected void onResume() {
		super.onResume();
		getData();
	}

	@Override
	public void onEvent(BusEvent event) {
		super.onEvent(event);
		// The event's data is taken as the notification the action targets.
		notificationCustom=(NotificationCustom)event.getData();
		if(EventConstant.REMVOE_MESSAGE.equals(event.getMsg())){//删除消息
    	  showProgressDialog(R.string.progress_tip);
  	      RequestParams params = new RequestParams();
  	      params.put("_id", notificationCustom.getNotificationId());
  	      params.put("status", "3");
	      netHelper.postRequest( params,NetConstant.messageUpdate, NetConstant.UPDATE_MESSAGE);
    	}else if(EventConstant.ACCETP_JOIN_PARENT.equals(event.getMsg())){
    		 // A parent binding request sends nothing from here; its notification id is handed to
    		 // BindParentActivity in a bundle under "_id".
    		 Bundle bundle = new Bundle();
			 bundle.putString("_id", notificationCustom.getNotificationId());
			 openActivity(BindParentActivity.class, bundle);
    	}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@SuppressWarnings("unused")
	@Override
	public void handleHttpMessage(BaseBean bean) {
		super.handleHttpMessage(bean);
		try {
			boolean success = bean.isSuccess();
			int requestCode=bean.getRequestCode();
			int errcode=bean.getErrcode();
			String errmsg=bean.getErrmsg();
			if (success == false) {
				ToastUtil.showToast(getApplicationContext(), errmsg);
			} else {
				if(errcode==0){
					if (NetConstant.CHECK_NewMessages== requestCode) {
						// Unlike ClassMessageActivity, data is read without a has check, so a
						// reply lacking it throws and the catch below shows the empty view.
						JSONArray jsonArray = bean.getJsonObject().getJSONArray("data");
						Type listType = new TypeToken<ArrayList<NotificationCustom>>() {
						}.getType();
						Gson gson = new Gson();
						// Objects come from the converted text, while ids and event fields are
						// read from jsonArray at the same index, so both must list entries in the
						// same order.
						List<NotificationCustom> list = gson.fromJson(ValidateUtil.convertToChinese(jsonArray.toString()), listType);
						for (int i = 0; i < list.size(); i++) {
							NotificationCustom notificationCustom = list.get(i);
							JSONObject jsonObject = (JSONObject) jsonArray.get(i);
							JSONObject jsonId = jsonObject.getJSONObject("_id");
							// The id is nested, as in {"_id": {"$id": ...}}, so it is copied by
							// hand after Gson.
							notificationCustom.setNotificationId(jsonId.getString("$id"));
							// Event fields are optional and each is copied only when present; from
							// "parmaters" only chid is kept.
							if(((JSONObject) jsonArray.get(i)).has("event")){
								JSONObject event=((JSONObject) jsonArray.get(i)).getJSONObject("event");
								if(event!=null){
									if(event.has("status")){
										notificationCustom.setEventStatus(event.getInt("status"));
									}
									if(event.has("name")){
										notificationCustom.setEventName(event.getString("name"));
									}
									if(event.has("type")){
										notificationCustom.setEventType(event.getInt("type"));
									}
									if(event.has("parmaters")){
										JSONObject parmaters=event.getJSONObject("parmaters");
										if(parmaters!=null&&parmaters.has("chid")){
											notificationCustom.setChid(parmaters.getString("chid"));
										}
									}
								}
							}
						}
						parseData(list);
					} else if (NetConstant.UPDATE_MESSAGE == requestCode) {
						// The update reply only confirms the change, so the list is fetched again
						// to reflect it.
						getData();
				    }else if (NetConstant.ACCEPT_JOIN == requestCode) {
						ToastUtil.showToast(getApplicationContext(), R.string.join_tip);
						getData();
				    }
				}else{
					ToastUtil.showToast(getApplicationContext(), errmsg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any parse failure leaves the empty view showing, and the finally block hides the
			// loading view after every reply.
			emptyView.setVisibility(View.VISIBLE);
		}finally{
			loadingView.setVisibility(View.GONE);
		}
	}

	/**
	 * The server's first entry is taken as the newest: its content and sendtime become the summary
	 * row's preview and time, and the unread count is set to 0.
	 */
	public void parseData(List<NotificationCustom> list) {
		if (list.size() > 0) {
			emptyView.setVisibility(View.GONE);
	        adapter=new SystemMsgAdapter(getApplicationContext(), list);
	        this.listView.setAdapter(adapter);
	        MyMessageBean  msg=MyApplication.newInstance().workMsgDao.getWorkMsgBeanByType("1");
	        msg.setNewContent(list.get(0).getContent());
	        msg.setNew_number(0);
	        msg.setLastTime(list.get(0).getSendtime());
			MyApplication.newInstance().workMsgDao.updateWorkMsgBean(msg);
		} else {
			emptyView.setVisibility(View.VISIBLE);
			this.listView.setAdapter(null);
		}
		// Posted for empty and non-empty lists alike, so listeners recount unread messages after
		// each load.
		EventBus.getDefault().post(new BusEvent(EventConstant.GET_MESSAGE_NEW_COUNT));
	}

}
