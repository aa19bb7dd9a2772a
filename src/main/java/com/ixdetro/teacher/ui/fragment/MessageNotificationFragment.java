/*
 * Shows three message categories (system, class, homework) as a list backed by the application's
 * workMsgDao, polls the server every 30 seconds for new-message counts, and raises system
 * notifications for them. onCreateView builds the view once, fills the list through parseData and
 * sends the first poll message. After that, timeHandler calls checkNewMessages and reschedules
 * itself until onDestroy clears it. Each poll response reaches handleHttpMessage, which writes
 * each type's count, latest content and send time into its DAO row, notifies once per type and
 * send time, then reloads the list and posts GET_MESSAGE_NEW_COUNT. The type codes "1", "2" and
 * "3" tie together the DAO rows, list clicks, notifications and pending intents.
 */
package com.ixdetro.teacher.ui.fragment;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixdetro.base.activity.ClassMessageActivity;
import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.activity.SystemMessageActivity;
import com.ixdetro.base.activity.WorkMessageActivity;
import com.ixdetro.base.adapter.MessageAdapter;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.BusEvent;
import com.ixdetro.base.bean.EventConstant;
import com.ixdetro.base.bean.MessageCount;
import com.ixdetro.base.bean.MyMessageBean;
import com.ixdetro.base.bean.UserInfo;
import com.ixdetro.base.fragment.BaseFragment;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.base.util.ValidateUtil;
import com.ixdetro.teacher.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MessageNotificationFragment extends BaseFragment {

    /**
     * Inflated layout, kept across onCreateView calls so that the view, the notification objects
     * and the polling are set up only once per fragment instance.
     */
    View view;
    ListView mLvMsgList;
    ImageView emptyView;
    View container;


    /**
     * Rows currently shown. parseData replaces the whole list with the DAO's list, so click
     * positions index it directly.
     */
    List<MyMessageBean> mClzMsgList = new ArrayList<>();
    NotificationManager mNotificationManager;
    /**
     * One builder is reused for every notification. Each sendNotification call overwrites all the
     * fields it sets before building.
     */
    NotificationCompat.Builder mBuilder;
    /**
     * Maps a type code to its display title, filled in onCreateView with the same titles that
     * parseData and handleHttpMessage use.
     */
    Map<String, String> types = new HashMap<>();

    public static MessageNotificationFragment newInstance() {

        return new MessageNotificationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // view stays non-null after the first call, so re-creating the view reuses it and does not
        // start a second polling loop.
        if (view == null) {
            mNotificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            mBuilder = new NotificationCompat.Builder(getContext());
            view = inflater.inflate(R.layout.fragment_other_application, container, false);
            initViews(view);
            initEvents();
            types.put("1", "系统消息");
            types.put("2", "班级消息");
            types.put("3", "作业消息");
            parseData();
            // Message 0 with no delay triggers the first poll at once; timeHandler then keeps
            // rescheduling itself.
            timeHandler.sendEmptyMessage(0);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The polling loop lives as long as the fragment: it stops here, where nothing restarts it.
        timeHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onEvent(BusEvent event) {

    }

    /**
     * Sends the new-message check. The response comes back through handleHttpMessage tagged with
     * CHECK_NewMessages.
     */
    public void checkNewMessages() {
        RequestParams params = new RequestParams();
        netHelper.getRequest(params, NetConstant.checkNewMessages, NetConstant.CHECK_NewMessages);
    }

    // Polls for new messages every 30 seconds
    Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            checkNewMessages();
            // Rescheduling after each request keeps one pending message at a time, so a poll goes
            // out every 30000 ms whether or not the previous response has arrived.
            timeHandler.sendEmptyMessageDelayed(0, 30 * 1000);
        }
    };

    private void initEvents() {
        mLvMsgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes mClzMsgList, which parseData replaces with the DAO list that
                // the adapter also shows, so rows and beans stay aligned.
                MyMessageBean msgBean = mClzMsgList.get(position);
                Bundle bundle = new Bundle();
                bundle.putInt("id", msgBean.getId());
                // Only the three known type codes open a screen; a row with any other message_type
                // does nothing on click. The row id goes into the bundle under "id".
                if ("1".equals(msgBean.getMessage_type())) {
                    openActivity(SystemMessageActivity.class, bundle);
                } else if ("2".equals(msgBean.getMessage_type())) {
                    openActivity(ClassMessageActivity.class, bundle);
                } else if ("3".equals(msgBean.getMessage_type())) {
                    openActivity(WorkMessageActivity.class, bundle);
                }
            }
        });
    }

    private void initViews(View view) {
        // The list uses the framework id android.R.id.list. parseData switches between the empty
        // image and the container.
        mLvMsgList = (ListView) view.findViewById(android.R.id.list);
        emptyView = (ImageView) view.findViewById(R.id.empty);
        container = view.findViewById(R.id.container);
        parseData();
    }

    /**
     * Handles bus events on the main thread. GET_MESSAGE_NEW_COUNT, which handleHttpMessage posts
     * after every response, reloads the list from the DAO.
     */
    public void onEventMainThread(BusEvent event) {
        if (EventConstant.GET_MESSAGE_NEW_COUNT.equals(event.getMsg())) {
            parseData();
        }

    }

    /**
     * Handles both the new-message poll and a login response. Any failure, and any other request
     * code, shows errmsg as a toast. Whatever happens, including a JSON exception, the finally
     * block reloads the list and broadcasts GET_MESSAGE_NEW_COUNT.
     */
    @Override
    public void handleHttpMessage(BaseBean baseBean) {
        boolean success = baseBean.isSuccess();
        int requestCode = baseBean.getRequestCode();
        String message = baseBean.getErrmsg();
        int code = baseBean.getErrcode();
        try {
            if (success) {
                if (NetConstant.CHECK_NewMessages == requestCode) {
                    if (NetConstant.RESULT_OK == code) {
                        // Cleared before parsing. parseData in the finally block refills it from
                        // the DAO, which by then holds the updated counts.
                        mClzMsgList.clear();
                        Gson gson = new Gson();
                        JSONObject obj = baseBean.getJsonObject().getJSONObject("data");
                        // data.message holds the per-type counts. data.content.system, class and
                        // task hold each type's latest content and sendtime, read only when that
                        // type's count is nonzero.
                        MessageCount mMessageCount = gson.fromJson(obj.getJSONObject("message").toString(), MessageCount.class);
                        if (mMessageCount.getSystemCount() != 0) {
                            String newcontent = ValidateUtil.convertToChinese(obj.getJSONObject("content")
                                    .getJSONObject("system").getString("content"));
                            long lastTime = obj.getJSONObject("content").getJSONObject("system").getLong("sendtime");
                            // parseData seeds a row for type "1" before the first poll, so this
                            // lookup finds the row to update with the new count, text and send
                            // time.
                            MyMessageBean msgBean = MyApplication.newInstance().workMsgDao.getWorkMsgBeanByType("1");
                            msgBean.setNew_number(mMessageCount.getSystemCount());
                            msgBean.setNewContent(newcontent);
                            msgBean.setLastTime(lastTime);
                            MyApplication.newInstance().workMsgDao.updateWorkMsgBean(msgBean);
                            // The DAO is updated on every poll, but a notification goes out only
                            // once per type and send time. For example, "1" plus sendtime 1234
                            // gives the key "11234", which blocks repeats until a message with a
                            // new sendtime arrives.
                            if (mMessageCount.getSystemCount() > 0 && !times.contains("1" + lastTime)) {
                                times.add("1" + lastTime);
                                sendNotification("1", "系统消息", mMessageCount.getSystemCount(), newcontent, lastTime);
                            }
                        }
                        if (mMessageCount.getClassCount() != 0) {
                            String newcontent = ValidateUtil.convertToChinese(obj.getJSONObject("content")
                                    .getJSONObject("class").getString("content"));
                            long lastTime = obj.getJSONObject("content").getJSONObject("class").getLong("sendtime");
                            // Same steps as the system block, for type "2" with the content.class
                            // object and its own dedupe key prefix.
                            MyMessageBean msgBean = MyApplication.newInstance().workMsgDao.getWorkMsgBeanByType("2");
                            msgBean.setNew_number(mMessageCount.getClassCount());
                            msgBean.setNewContent(newcontent);
                            msgBean.setLastTime(lastTime);
                            MyApplication.newInstance().workMsgDao.updateWorkMsgBean(msgBean);
                            if (mMessageCount.getClassCount() > 0 && !times.contains("2" + lastTime)) {
                                times.add("2" + lastTime);
                                sendNotification("2", "班级消息", mMessageCount.getClassCount(), newcontent, lastTime);
                            }
                        }
                        if (mMessageCount.getTaskCount() != 0) {
                            String newcontent = ValidateUtil.convertToChinese(obj.getJSONObject("content")
                                    .getJSONObject("task").getString("content"));
                            long lastTime = obj.getJSONObject("content").getJSONObject("task").getLong("sendtime");
                            // Same steps again for type "3", reading content.task.
                            MyMessageBean msgBean = MyApplication.newInstance().workMsgDao.getWorkMsgBeanByType("3");
                            msgBean.setNew_number(mMessageCount.getTaskCount());
                            msgBean.setNewContent(newcontent);
                            msgBean.setLastTime(lastTime);
                            MyApplication.newInstance().workMsgDao.updateWorkMsgBean(msgBean);
                            if (mMessageCount.getTaskCount() > 0 && !times.contains("3" + lastTime)) {
                                times.add("3" + lastTime);
                                sendNotification("3", "作业消息", mMessageCount.getTaskCount(), newcontent, lastTime);
                            }
                        }
                    }
                } else if (NetConstant.USER_LOGIN == requestCode) {
                    // Login response: the data object, passed through convertToChinese, is stored
                    // on the application as the user info string.
                    Gson gson = new Gson();
                    try {
                        JSONObject obj = baseBean.getJsonObject().getJSONObject("data");
                        Type objType = new TypeToken<UserInfo>() {
                        }.getType();
                        MyApplication.newInstance().setUserInfo(ValidateUtil.convertToChinese(obj.toString()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // Successful responses for other request codes still show their errmsg.
                    ToastUtil.showToast(getContext(), message);
                }
            } else {
                ToastUtil.showToast(getContext(), message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            parseData();
            EventBus.getDefault().post(new BusEvent(EventConstant.GET_MESSAGE_NEW_COUNT));
        }
    }

    /**
     * Makes sure the DAO holds one row for each of the three types, seeded with zero new messages,
     * empty content and the current time in seconds, then reloads all rows. The empty image
     * replaces the list only if getMessages still returns nothing after seeding.
     */
    public void parseData() {
        if (MyApplication.newInstance().workMsgDao.getWorkMsgBeanByType("1") == null) {
            MyMessageBean mMessage = new MyMessageBean("1", "系统消息", 0, "", System.currentTimeMillis() / 1000);
            MyApplication.newInstance().workMsgDao.add(mMessage);
        }
        if (MyApplication.newInstance().workMsgDao.getWorkMsgBeanByType("2") == null) {
            MyMessageBean mMessage = new MyMessageBean("2", "班级消息", 0, "", System.currentTimeMillis() / 1000);
            MyApplication.newInstance().workMsgDao.add(mMessage);
        }
        if (MyApplication.newInstance().workMsgDao.getWorkMsgBeanByType("3") == null) {
            MyMessageBean mMessage = new MyMessageBean("3", "作业消息", 0, "", System.currentTimeMillis() / 1000);
            MyApplication.newInstance().workMsgDao.add(mMessage);
        }
        mClzMsgList = MyApplication.newInstance().workMsgDao.getMessages();
        if (mClzMsgList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
            // A new adapter is built on each reload, so the list shows the freshly fetched
            // mClzMsgList.
            mLvMsgList.setAdapter(new MessageAdapter(getActivity(), mClzMsgList));
        }
    }

    /**
     * Dedupe keys (type code plus sendtime) for notifications this fragment instance has already
     * sent, kept in memory only.
     */
    List<String> times = new ArrayList<>();

    /**
     * now is the server send time in seconds. It becomes the displayed time (times 1000 for
     * milliseconds) and also the notification id.
     */
    public void sendNotification(String type, String title, int count, String content, long now) {
        // 消息设置(MsgSettingActivity): 消息通知关闭或免打扰时不通知, 声音和振动按其设置
        SharedPreferences preference = MyApplication.newInstance().getPreference();
        if (!preference.getBoolean("msgNotify", true) || preference.getBoolean("wurao", false)) {
            return;
        }
        mBuilder.setContentTitle(title)//设置通知栏标题
                .setContentText(ValidateUtil.convertToChinese(content))
                .setContentIntent(getDefaultIntent(Notification.FLAG_AUTO_CANCEL, type)) //设置通知栏点击意图
                .setNumber(count).setTicker(content) //通知首次出现在通知栏，带上升动画效果的
                .setWhen(now*1000)//通知产生的时间，会在通知信息里显示
                .setPriority(Notification.PRIORITY_DEFAULT) //设置该通知优先级
                .setAutoCancel(true)//设置这个标志当用户单击面板就可以让通知将自动取消
                .setOngoing(false)//不设为正在进行的通知
                .setDefaults((preference.getBoolean("notifyVoice", true) ? Notification.DEFAULT_SOUND : 0)
                        | (preference.getBoolean("notifyVibrate", true) ? Notification.DEFAULT_VIBRATE : 0))
                .setSmallIcon(R.mipmap.ic_launcher);//设置通知小ICON

        // The id is the send time cast to int, so messages with different send times get separate
        // notifications, while one with the same time would replace the earlier notification.
        mNotificationManager.notify((int) now, mBuilder.build()); // 通知一下才会生效
    }

    /**
     * Maps a type code to a PendingIntent that opens that type's message screen, with request code
     * 1 for all three; any other code returns null. Unlike a list click, the intent carries no id
     * extra.
     */
    public PendingIntent getDefaultIntent(int flags, String type) {
        PendingIntent pendingIntent = null;
        if ("1".equals(type)) {
            pendingIntent = PendingIntent.getActivity(getContext(), 1, new Intent(getContext(), SystemMessageActivity.class), flags);
        } else if ("2".equals(type)) {
            pendingIntent = PendingIntent.getActivity(getContext(), 1, new Intent(getContext(), ClassMessageActivity.class), flags);
        } else if ("3".equals(type)) {
            pendingIntent = PendingIntent.getActivity(getContext(), 1, new Intent(getContext(), WorkMessageActivity.class), flags);
        }
        return pendingIntent;
    }

}
