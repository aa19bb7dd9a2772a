/*
 * Shows the user's homework notifications. onCreate asks the server for type 3 messages, and
 * handleHttpMessage turns the reply into NotificationCustom objects, which parseData shows in the
 * list and records in the stored type 3 summary. Tapping a row opens the task report for a teacher
 * event, or the child task list otherwise. The clear menu action posts one status update per
 * message in datas; count tallies the update replies, and once it reaches the list size the list
 * is fetched again.
 */
package com.ixdetro.base.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixdetro.R;
import com.ixdetro.base.adapter.WorkMsgAdapter;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.BusEvent;
import com.ixdetro.base.bean.EventConstant;
import com.ixdetro.base.bean.MyMessageBean;
import com.ixdetro.base.bean.notification.NotificationCustom;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.base.util.ValidateUtil;
import com.ixdetro.base.widget.CustomDialog;
import com.ixdetro.parent.activity.ChildTaskListActivity;
import com.ixdetro.teacher.activity.task.TaskReportActivity;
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

public class WorkMessageActivity extends ToolBarActivity {
    public ListView listView;
    ImageView emptyView;
    /**
     * Replaced as a whole by parseData. Row positions index into it, so it must be the same list
     * that is given to the adapter.
     */
    List<NotificationCustom> datas = new ArrayList<NotificationCustom>();
    WorkMsgAdapter adapter;
    /**
     * Number of update replies received so far, whether they succeeded or not; it is only ever
     * incremented.
     */
    int count = 0;
    LoadingView loadingView;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes through ToolBarActivity.setContentView, so the views below are looked up inside the
        // toolbar-wrapped layout.
        setContentView(R.layout.activity_work_message);
        listView = (ListView) findViewById(R.id.listView_message);
        emptyView = (ImageView) findViewById(R.id.iv_noMessage);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        setTopBar(R.string.homework_msg);
        RequestParams params = new RequestParams();
        params.put("type", 3);
        params.put("status", 0);
        params.put("is_toread", 1);
        // The reply comes back to handleHttpMessage tagged with CHECK_NewMessages; the loading
        // view stays visible until a reply arrives.
        netHelper.getRequest(params, NetConstant.messageIndex, NetConstant.CHECK_NewMessages);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                String identity = MyApplication.newInstance().getUserInfo().identity;
                NotificationCustom notificationCustom = datas.get(position);

                // Only a teacher with a type 3 notification whose event type is 2 goes to the task
                // report, keyed by the task_id parsed from the event parameters. Every other row
                // opens the task list for the notification's class.
                if(TEACHER.equals(identity)&&3==notificationCustom.getType()&&2==notificationCustom.getEventType()){
                    Bundle bundle = new Bundle();
                    bundle.putString("task_id",notificationCustom.getTask_id());
                    openActivity(TaskReportActivity.class,bundle);
                }else{
                    Bundle bundle = new Bundle();
                    bundle.putString("clsName", datas.get(position).getClassname());
                    bundle.putString("clsId", datas.get(position).getTo_class_id());
                    openActivity(ChildTaskListActivity.class, bundle);
                }


            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void handleHttpMessage(BaseBean bb) {
        super.handleHttpMessage(bb);
        try {
            boolean success = bb.isSuccess();
            int requestCode = bb.getRequestCode();
            int errcode = bb.getErrcode();
            String errmsg = bb.getErrmsg();
            // Counted before the success checks, so failed update replies still move count toward
            // datas.size().
            if (NetConstant.UPDATE_MESSAGE == requestCode) {
                count++;
            }
            if (success) {
                if (errcode == 0) {
                    if (NetConstant.CHECK_NewMessages == requestCode) {
                        JSONArray jsonArray = bb.getJsonObject().getJSONArray("data");
                        // Gson fills the fields it can map. The loop then copies in values from
                        // nested objects by index, relying on the parsed list keeping the array's
                        // order.
                        Type type = new TypeToken<ArrayList<NotificationCustom>>() {
                        }.getType();
                        List<NotificationCustom> list = new Gson().fromJson(ValidateUtil.convertToChinese(jsonArray.toString()), type);
                        for (int i = 0; i < list.size(); i++) {
                            NotificationCustom notificationCustom = list.get(i);
                            // The notification id is read from the nested _id object's $id key; it
                            // is sent back as _id when clearing.
                            notificationCustom.setNotificationId(((JSONObject) jsonArray.get(i)).getJSONObject("_id").getString("$id"));
                            if (((JSONObject) jsonArray.get(i)).has("event")) {
                                JSONObject jsonObject_event = ((JSONObject) jsonArray.get(i)).getJSONObject("event");
                                if (jsonObject_event != null) {
                                    if (jsonObject_event.has("status")) {
                                        notificationCustom.setEventStatus(jsonObject_event.getInt("status"));
                                    }
                                    if (jsonObject_event.has("name")) {
                                        notificationCustom.setEventName(jsonObject_event.getString("name"));
                                    }
                                    if (jsonObject_event.has("type")) {
                                        notificationCustom.setEventType(jsonObject_event.getInt("type"));
                                    }
                                    // Only chid and task_id are taken from the parameters object;
                                    // task_id is what the teacher row click opens.
                                    if (jsonObject_event.has("parmaters")) {
                                        JSONObject jsonObject_parmaters = jsonObject_event.getJSONObject("parmaters");
                                        if (jsonObject_parmaters != null && jsonObject_parmaters.has("chid")) {
                                            notificationCustom.setChid(jsonObject_parmaters.getString("chid"));
                                        }
                                        if (jsonObject_parmaters != null && jsonObject_parmaters.has("task_id")) {
                                            notificationCustom.setTask_id(jsonObject_parmaters.getString("task_id"));
                                        }
                                    }

                                }

                            }
                        }
                        parseData(list);
                    } else if (NetConstant.UPDATE_MESSAGE == requestCode) {
                        // Example: clearing three messages posts three updates. The third reply
                        // makes count 3, which equals datas.size() 3, so the list is reloaded. If
                        // that last reply is not successful, no reload happens.
                        if (count == datas.size()) {
                            RequestParams params = new RequestParams();
                            params.put("type", 3);
                            params.put("status", 0);
                            params.put("is_toread", 1);
                            netHelper.getRequest(params, NetConstant.messageIndex, NetConstant.CHECK_NewMessages);
                        }
                    }
                } else {
                    // Server errors and failed requests both only toast errmsg and keep the
                    // current list.
                    ToastUtil.showToast(getApplicationContext(), errmsg);
                }
            } else {
                ToastUtil.showToast(getApplicationContext(), errmsg);
            }
        } catch (Exception e) {
            // Any parse or JSON error, including one in an update reply, hides the list and shows
            // the empty image.
            e.printStackTrace();
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } finally {
            // Runs for every reply, so the loading view is hidden after the first response of any
            // kind.
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * datas and the adapter are set from the same list, keeping row clicks aligned with what is
     * shown. For a non-empty list, the stored type 3 summary takes its content and send time from
     * element 0, and its unread count becomes 0. Either way, a GET_MESSAGE_NEW_COUNT event is
     * posted so subscribers can recount.
     */
    public void parseData(List<NotificationCustom> list) {
        datas = list;
        if (list.size() > 0) {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            adapter = new WorkMsgAdapter(this.getApplicationContext(), list);
            listView.setAdapter(adapter);
            MyMessageBean bean = MyApplication.newInstance().workMsgDao.getWorkMsgBeanByType("3");
            bean.setNewContent(list.get(0).getContent());
            bean.setNew_number(0);
            bean.setLastTime(list.get(0).getSendtime());
            MyApplication.newInstance().workMsgDao.updateWorkMsgBean(bean);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        EventBus.getDefault().post(new BusEvent(EventConstant.GET_MESSAGE_NEW_COUNT));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_work_msg, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Other items fall through and are still reported as handled.
        if (id == R.id.action_empty_work_msg) {
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setMessage("是否要清空作业消息?");
            builder.setTitle("提示!");
            builder.setPositiveButton(
                    R.string.dialog_sure,
                    new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                            // The local summary is cleared first, whatever the outcome of the
                            // server updates.
                            MyMessageBean bean = MyApplication.newInstance().workMsgDao.getWorkMsgBeanByType("3");
                            bean.setNewContent("");
                            bean.setNew_number(0);
                            MyApplication.newInstance().workMsgDao.updateWorkMsgBean(bean);
                            if (datas != null && datas.size() > 0) {
                                // One update per message with status 3, each sending the id parsed
                                // earlier, and the progress dialog is requested again on every
                                // pass. The replies drive count in handleHttpMessage. An empty
                                // datas sends nothing.
                                for (NotificationCustom notificationCustom : datas) {
                                    showProgressDialog(R.string.msg_please_wait);
                                    RequestParams params = new RequestParams();
                                    params.put("_id", notificationCustom.getNotificationId());
                                    params.put("status", "3");
                                    netHelper.postRequest(params, NetConstant.messageUpdate, NetConstant.UPDATE_MESSAGE);
                                }
                            }

                        }
                    });
            builder.setNegativeButton(R.string.dialog_cancel, new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }

        return true;
    }

}
