/*
 * Lists messages of type 2 fetched from messageIndex, refetching each time the screen resumes. Bus
 * events from the list delete a message, accept a join request or reject one, and each reply
 * triggers a fresh fetch. handleHttpMessage rebuilds NotificationCustom objects from the reply
 * JSON. parseData then fills the list, writes the newest entry into the type "2" summary row of
 * workMsgDao and posts GET_MESSAGE_NEW_COUNT.
 */
package com.ixdetro.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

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
 * 教学信息
 */
public class ClassMessageActivity  extends ToolBarActivity{
	
	 public ListView listView;
	 SystemMsgAdapter adapter;
	 LoadingView loadingView;
	 ImageView emptyView;
	 NotificationCustom notificationCustom;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_message);
		listView=(ListView)findViewById(R.id.listView);
		emptyView=(ImageView)findViewById(R.id.emptyView);
		loadingView=(LoadingView)findViewById(R.id.loadingView);
		setTopBar(R.string.work_msg_13);
	}
	
	/**
	 * The reply is handled under CHECK_NewMessages; type 2 matches the summary row "2" that
	 * parseData and the no-data branch update.
	 */
	public void getData(){
		RequestParams params =new RequestParams();
		params.put("type", 2);
		params.put("status", 0);
		params.put("is_toread", 1);
		netHelper.getRequest( params,NetConstant.messageIndex, NetConstant.CHECK_NewMessages);
	}

	@Override
	public void onResume() {
		// Fetching here rather than in onCreate reloads the list every time the screen comes back
		// to the front.
		super.onResume();	
		getData();
	}

	@Override
	public void onEvent(BusEvent event) {
		super.onEvent(event);
		// The event's data is taken as the notification the action targets; its id, class or
		// sender fields fill the request below.
		notificationCustom=(NotificationCustom)event.getData();
		if(EventConstant.REMVOE_MESSAGE.equals(event.getMsg())){//删除消息
    	  this.showProgressDialog(R.string.progress_tip);
  	      RequestParams params = new RequestParams();
  	      params.put("_id", notificationCustom.getNotificationId());
  	      params.put("status", "3");
	      netHelper.postRequest( params,NetConstant.messageUpdate, NetConstant.UPDATE_MESSAGE);
    	}else if(EventConstant.ACCETP_JOIN_CLASS.equals(event.getMsg())){//接收加入教师班群请求
    		this.showProgressDialog(R.string.progress_tip);
    		RequestParams params = new RequestParams();
	        params.put("class_id", notificationCustom.getTo_class_id());
	        params.put("uid", notificationCustom.getFrom_uid());
	        netHelper.postRequest( params,NetConstant.acceptJoin, NetConstant.ACCEPT_JOIN);
    	}else if(EventConstant.REGIRECT_JOIN_CLASS.equals(event.getMsg())){//拒绝加入教师班群请求
    		this.showProgressDialog(R.string.progress_tip);
  	      // Rejecting sends the same update as deleting, status "3" on the notification id, so its
  	      // reply arrives under UPDATE_MESSAGE and the list reloads.
  	      RequestParams params = new RequestParams();
  	      params.put("_id", notificationCustom.getNotificationId());
  	      params.put("status", "3");
	      netHelper.postRequest( params,NetConstant.messageUpdate, NetConstant.UPDATE_MESSAGE);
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
			// A failed request and a nonzero errcode both show errmsg as a toast and leave the
			// list as it was.
			if (success == false) {
				ToastUtil.showToast(getApplicationContext(), errmsg);
			} else {
				if(errcode==0){
					if (NetConstant.CHECK_NewMessages== requestCode) {
						if (bean.getJsonObject().has("data")) {
							JSONArray jsonArray = bean.getJsonObject().getJSONArray("data");
							Type listType = new TypeToken<ArrayList<NotificationCustom>>() {
							}.getType();
							Gson gson = new Gson();
							// Gson builds the objects from the converted text, while the loop
							// below reads ids and event fields from the raw jsonArray at the same
							// index, so both must hold the entries in the same order.
							List<NotificationCustom> list = gson.fromJson(ValidateUtil.convertToChinese(jsonArray.toString()), listType);
							for (int i = 0; i < list.size(); i++) {
								NotificationCustom notificationCustom = list.get(i);
								JSONObject jsonObject = (JSONObject) jsonArray.get(i);
								JSONObject jsonId = jsonObject.getJSONObject("_id");
								// The id is nested, as in {"_id": {"$id": ...}}, so it is copied
								// by hand after Gson has built the object.
								notificationCustom.setNotificationId(jsonId.getString("$id"));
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
				        }else{
				        	// With no data key the list is set to an empty adapter and the type
				        	// "2" summary is reset to zero new messages, no content and time 0.
				        	adapter=new SystemMsgAdapter(getApplicationContext(), new ArrayList<NotificationCustom>());
							listView.setAdapter(adapter);
							MyMessageBean  msg=MyApplication.newInstance().workMsgDao.getWorkMsgBeanByType("2");
							msg.setNew_number(0);
					        msg.setNewContent("");
					        msg.setLastTime(0L);
							MyApplication.newInstance().workMsgDao.updateWorkMsgBean(msg);
				        }
					}else if (NetConstant.UPDATE_MESSAGE == requestCode) {
						// An update or accept reply only confirms the change; the list is fetched
						// again so it shows the server's current state.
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
			// Any parse failure, such as an entry without _id, leaves the empty view showing.
			emptyView.setVisibility(View.VISIBLE);
		}finally{
			// Runs after every reply, success or failure, so the loading view is hidden each time.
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
	        MyMessageBean  msg=MyApplication.newInstance().workMsgDao.getWorkMsgBeanByType("2");
	        msg.setNew_number(0);
	        msg.setNewContent(list.get(0).getContent());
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
