/*
 * Supplies a shared base activity that wires each screen into an event bus, a network helper, a
 * tinted status bar, progress dialogs and analytics, and runs the app-wide subject and update
 * flows. On create, a logged-in user with no cached subjects triggers an INIT_SUBJECTS event.
 * onEvent turns that event into a question-settings request, and its reply passes through
 * httpHandler, handleQuestionSettingMessage and setXds, which fill MyApplication.xdSubjects. For
 * teachers that posts INIT_CAT_KNO, and setSpDegree then rebuilds the version list on a background
 * thread. The subject popup reads the same xdSubjects map, and checkUpdate stores a download ID in
 * preferences that installNewApk later matches.
 */
package com.ixdetro.base.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdetro.base.R;
import com.ixdetro.base.activity.login.SignInActivity;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.BusEvent;
import com.ixdetro.base.bean.Category;
import com.ixdetro.base.bean.CourseBean;
import com.ixdetro.base.bean.DataMap;
import com.ixdetro.base.bean.EventConstant;
import com.ixdetro.base.bean.Knowledge;
import com.ixdetro.base.bean.UpdateBean;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.net.NetHelper;
import com.ixdetro.base.util.AbViewUtil;
import com.ixdetro.base.util.Helper;
import com.ixdetro.base.util.LogUtil;
import com.ixdetro.base.util.SystemTool;
import com.ixdetro.base.util.ValidateUtil;
import com.ixdetro.base.widget.CustomDialog;
import com.ixdetro.base.widget.holder.IconTreeItemHolder;
import com.ixdetro.base.widget.quickaction.QuickAction;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;
import com.unnamed.b.atv.model.TreeNode;

import de.greenrobot.event.EventBus;

import im.fir.sdk.FIR;
import im.fir.sdk.VersionCheckCallback;

import java.io.File;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * The two listener interfaces are implemented with empty bodies so subclasses override only what
 * they need; most fields are public or package-level so subclasses and the inner adapter read them
 * directly.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener, QuickAction.OnActionItemClickListener {
    /**
     * Starts as this activity, but showProgressDialog(Context, ...) replaces it; later background
     * checks and the update dialog in checkUpdate use whatever it holds at that moment.
     */
    public Context mContext;

    protected static final String PREF_FIRST_OPEN = "PREF_FIRST_OPEN";
    public NetHelper netHelper;

    private ProgressDialog mProgressDialog = null;

    public LayoutInflater mInflater;

    /** 屏幕属性 */
    public DisplayMetrics dm = null;

    protected void onCreate(Bundle savedInstanceState) {
        // Tracks this screen in ActivityManager before anything else; the account-invalidation
        // dialog relies on destoryAllActivity reaching every tracked screen, and onDestroy removes
        // the entry again.
        ActivityManager.newInstance().pullActivity(this);
        super.onCreate(savedInstanceState);
        mContext = this;
        // isAllInit is an instance field that starts false, so this block runs once per new
        // activity and guards against a second EventBus registration and repeated setup on the
        // same instance.
        if (!isAllInit) {
            EventBus.getDefault().register(this);
            mInflater = getLayoutInflater();
            dm = getResources().getDisplayMetrics();
            // NetHelper gets the application context plus httpHandler; replies come back as
            // Messages whose Bundle carries isSuccess, content and requestCode, as read in
            // httpHandler.
            netHelper = new NetHelper(getApplicationContext(), httpHandler);
            // Kept for checkUpdate, which enqueues the APK download, and for installNewApk, which
            // resolves the finished file by its ID.
            dowanloadmanager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            // FLAG_TRANSLUCENT_STATUS exists only from API 19, matching the @TargetApi on
            // setTranslucentStatus; on older versions the tint manager below still runs, without
            // the translucent flag.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                setTranslucentStatus(true);
            }
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            // The tint view sits under the status bar and is coloured with title_color.
            tintManager.setStatusBarTintResource(R.color.title_color);
            isAllInit = true;
        }
        // Each new screen re-posts INIT_SUBJECTS while the subject map is empty and the
        // application flag allows it, so a failed fetch is tried again on the next screen; every
        // registered activity receives the post and each sends its own request.
        if (MyApplication.newInstance().xdSubjects.size() == 0&&MyApplication.newInstance().isShowInvalidateDialog) {
            EventBus.getDefault().post(new BusEvent(EventConstant.INIT_SUBJECTS));
        }
    }

    public DownloadManager dowanloadmanager = null;


    /**
     * Four-digit year and two-digit month with Chinese unit suffixes.
     */
    public DateFormat format = new SimpleDateFormat("yyyy年MM月");

    public boolean isAllInit = false;

    /**
     * Identity codes compared with the user's identity string; only TEACHER is checked in this
     * class, in handleQuestionSettingMessage.
     */
    public String TEACHER = "1";
    public String STUDENT = "2";
    public String PARENT = "3";
    /**
     * Account-invalidation dialog, built on the first ACCOUNT_INVALIDATE event for this activity
     * and reused afterwards so repeated events don't stack dialogs.
     */
    Dialog dialog;

    /**
     * EventBus calls this on every registered activity for each BusEvent posted; every branch is
     * skipped when the user isn't logged in, so events that arrive after logout do nothing.
     */
    public void onEvent(BusEvent busEvent) {
        String msg = busEvent.getMsg();
        if (MyApplication.newInstance().islogin()) { // 表示当前用户已经登陆
            if (EventConstant.INIT_SUBJECTS.equals(msg)) {
                // The reply is tagged QUESTION_SETTING, which httpHandler routes to
                // handleQuestionSettingMessage instead of the subclass hook.
                netHelper.getRequest(null, NetConstant.questionSetting, NetConstant.QUESTION_SETTING);
            }else if (EventConstant.INIT_CAT_KNO.equals(msg)){ // 目录和知识点点
                // A new HandlerThread is started for each event; setSpDegree runs on its looper,
                // off the main thread, and writes MyApplication's shared lists from there.
                HandlerThread handlerThread = new HandlerThread("ixdetro.com");
                handlerThread.start();
                //子线程
                Handler subHandler = new Handler(handlerThread.getLooper()){
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                       setSpDegree(MyApplication.newInstance().getCourseBeanByXd());
                    }
                };

                // The empty message only triggers handleMessage; its what value is never read.
                subHandler.sendEmptyMessage(0);
            }else if (EventConstant.ACCOUNT_INVALIDATE.equals(msg)) { // 如果账号失效
                if (dialog == null) {
                    CustomDialog.Builder builder = new CustomDialog.Builder(this);
                    builder.setMessage("您的账号已在其它地方登录,是否重新登录?");
                    builder.setTitle("温馨提示!");
                    builder.setPositiveButton(R.string.confirm_yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Cached trees, versions and subjects are cleared before the screens
                            // close, so the next login starts empty and onCreate posts
                            // INIT_SUBJECTS again.
                            MyApplication.treeNodeMap.clear();
                            MyApplication.listVersions.clear();
                            MyApplication.newInstance().xdSubjects.clear();
                            MyApplication.newInstance().setLogin(false);
                            // Tracked activities are destroyed first, then sign-in is started from
                            // this instance through openActivity.
                            ActivityManager.newInstance().destoryAllActivity();
                            openActivity(SignInActivity.class);
                        }
                    });
                    builder.setNegativeButton(R.string.confirm_no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Declining exits the whole app through ExitApp instead of leaving the
                            // user on the rejected session.
                            MyApplication.newInstance().ExitApp();
                        }
                    });
                    dialog = builder.create();
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });
                }
                // Shown only if not already visible and the application flag allows it, so several
                // events in a row show one dialog.
                if (!dialog.isShowing()&& MyApplication.newInstance().isShowInvalidateDialog) {
                    dialog.show();
                }
            }
        }
    }

    /**
     * 友盟统计需要
     */
    protected void onResume() {
        // Paired with MobclickAgent.onPause so the analytics agent can time each screen; both
        // calls must stay in step.
        super.onResume();
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate; without it the bus would keep delivering events to,
        // and holding on to, a destroyed activity.
        EventBus.getDefault().unregister(this);
        ActivityManager.newInstance().destoryActivity(this);
        // Only a hint to the VM; nothing here depends on a collection happening.
        System.gc();
    }

    // 每次都恢复为默认配置
    public Resources getResources() {
        // A fresh Configuration reset with setToDefaults (font scale 1 among other fields) is
        // applied on every call, so a changed system font size doesn't rescale this app's text;
        // the returned Resources object is changed in place.
        final Resources res = super.getResources();
        final Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
            win.setAttributes(winParams);
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private static int[] ATTRS = new int[] { R.attr.baseLineHeight, R.attr.baseLineColor };

    /**
     * show ProgressDialog
     *
     * @param info
     */
    public void showProgressDialog(String info) {
        // When SystemTool reports the app in the background nothing is created and mProgressDialog
        // keeps its earlier value, which is why callers below null-check it.
        if (!SystemTool.isBackground(mContext)) {
            // Any dialog still showing is closed first, so at most one progress dialog is tracked
            // at a time.
            stopProgressDialog();
            mProgressDialog = ProgressDialog.show(this, "", info);
            mProgressDialog.setCancelable(true);
        }
    }

    /**
     * 是哪个界面进行请求
     * 
     * @param mContextT
     * @param info
     */
    public void showProgressDialog(Context mContextT, String info) {
        // Reassigns mContext for good, not just for this dialog; later one-argument calls check
        // background state with it and checkUpdate builds its dialog on it.
        this.mContext = mContextT;
        if (!SystemTool.isBackground(mContext)) {
            stopProgressDialog();
            mProgressDialog = ProgressDialog.show(mContextT, "", info);
            mProgressDialog.setCancelable(true);
        }
    }

    public void showProgressDialog(int resId) {
        showProgressDialog(getResources().getString(resId));
    }

    /**
     * 是哪个界面进行请求
     * 
     * @param resId
     * @param mContextT
     */
    public void showProgressDialog(Context mContextT, int resId) {
        showProgressDialog(mContextT, getResources().getString(resId));
    }

    public void showProgressDialog(String info, boolean cancelable, boolean canceledTouchOutside) {
        showProgressDialog(info);
        // In the background no dialog is shown, so there may be none to set.
        if (mProgressDialog != null) {
            mProgressDialog.setCancelable(cancelable);
            mProgressDialog.setCanceledOnTouchOutside(canceledTouchOutside);
        }
    }

    public void showProgressDialog(int resId, boolean cancelable, boolean canceledTouchOutside) {
        showProgressDialog(resId);
        // In the background no dialog is shown, so there may be none to set.
        if (mProgressDialog != null) {
            mProgressDialog.setCancelable(cancelable);
            mProgressDialog.setCanceledOnTouchOutside(canceledTouchOutside);
        }
    }

    /**
     * stop ProgressDialog
     */
    public void stopProgressDialog() {
        // A dialog that exists but is no longer showing, for example one cancelled with the back
        // key, keeps its reference until the next show replaces it.
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog.cancel();
                mProgressDialog = null;
            }
        }
    }

    public void openActivity(Class<?> pClass) {
        openActivity(pClass, null);
    }

    public void openActivity(Class<?> pClass, Bundle pBundle) {
        // Explicit intent built on the application context; the Bundle is attached only when
        // non-null, and the other openActivity variants follow the same rule.
        Intent intent = new Intent(getApplicationContext(), pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    public void openActivity(String pAction) {
        openActivity(pAction, null);
    }

    public void openActivity(String pAction, Bundle pBundle) {
        // Implicit intent resolved by its action string rather than by a class.
        Intent intent = new Intent(pAction);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    public void openActivityResult(Class<?> pClass, Bundle pBundle, int requestCode) {
        // The started screen's result comes back to onActivityResult with this requestCode.
        Intent intent = new Intent(getApplicationContext(), pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivityForResult(intent, requestCode);
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Created with the no-argument constructor on the thread that builds the activity, so replies
     * are handled on that thread's looper, where dialogs may be touched.
     */
    Handler httpHandler = new Handler() {

        public void handleMessage(Message msg) {
            // The progress dialog is closed on every reply, success or failure, before any
            // parsing.
            stopProgressDialog();
            Bundle bundle = msg.getData();
            try {
                boolean isSuccess = bundle.getBoolean("isSuccess");
                String content = bundle.getString("content");
                int requestCode = bundle.getInt("requestCode");
                // Gson fills errcode and the other fields, and the same content is parsed again as
                // a JSONObject for callers that need raw keys; null or non-JSON content makes
                // either parse throw and jumps to the catch.
                BaseBean baseBean = new Gson().fromJson(content, BaseBean.class);
                baseBean.setRequestCode(requestCode);
                baseBean.setIsSuccess(isSuccess);
                baseBean.setJsonObject(new JSONObject(content));
                int errcode = baseBean.getErrcode();
                // A 401 is intercepted: the request's own handler never sees this reply, only the
                // invalidation event is posted.
                if (401 == errcode) { // 表示当前账号已失效
                    EventBus.getDefault().post(new BusEvent(EventConstant.ACCOUNT_INVALIDATE));
                }else if (NetConstant.QUESTION_SETTING == requestCode) {
                    handleQuestionSettingMessage(baseBean);
                }else {
                    handleHttpMessage(baseBean);
                }
            } catch (Exception e) {
           			e.printStackTrace();
            			BaseBean base = new BaseBean();
            	        // Only a NET_FAILURE message produces the fallback bean with network_error
            	        // and EXCEPTION_CODE; any other parse failure is logged and nothing
            	        // reaches subclasses.
            	        if (msg.what == NetConstant.NET_FAILURE) {
            	        		base.setErrmsg(getResources().getString(
            	        				R.string.network_error));
            	        		base.setErrcode(NetConstant.EXCEPTION_CODE);
            	        		handleHttpMessage(base);
            	        }
           }

        }
    };

    /**
     * Subclass hook for every parsed reply except 401s and question-settings replies, plus the
     * synthetic network-error bean built in httpHandler.
     */
    public void handleHttpMessage(BaseBean baseBean) {
    }

    /**
     * 处理题目设置请求的结果
     */
    public void handleQuestionSettingMessage(BaseBean baseBean) {
        try {
            boolean isSuccess = baseBean.isSuccess();
            int requestCode = baseBean.getRequestCode();
            int errcode = baseBean.getErrcode();
            // Continues only when the transport reported success and errcode is 0; a missing data
            // or settings key throws JSONException, which is only logged.
            if (isSuccess&&errcode==0) { // 服务器验证通过
                if (NetConstant.QUESTION_SETTING == requestCode) {
                    JSONObject jsonObject = baseBean.getJsonObject();
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    JSONObject settingObject = dataObject.getJSONObject("settings");
                    setXds(settingObject);
                    String identity = MyApplication.newInstance().getUserInfo().identity;
                    // Only the TEACHER identity goes on to load categories and knowledge points
                    // through INIT_CAT_KNO.
                    if (TEACHER.equals(identity)) {
                        EventBus.getDefault().post(new BusEvent(EventConstant.INIT_CAT_KNO));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Clears then refills xdSubjects with one entry per top-level key of settings, keyed the same
     * way initPopupWindowView looks up getUserInfo().getXd(); if a value isn't an object the loop
     * stops and the map keeps only the entries added so far.
     */
    public void setXds(JSONObject settings) {
        if (settings != null) {
            try {
                MyApplication.newInstance().xdSubjects.clear();
                Iterator keys = settings.keys();
                while (keys.hasNext()) {
                    String key = keys.next().toString();
                    JSONObject jsonObject = settings.getJSONObject(key);
                    MyApplication.newInstance().xdSubjects.put(key, jsonObject);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 根据课程的版本信息刷新版本列表
     * @param courseBean
     */
    public void setSpDegree(CourseBean courseBean) {
                // treeNodeMap is cleared before courseBean is read, so even a null course leaves
                // it empty; listVersions is cleared only when a versions object exists, so a
                // course without versions keeps the old list. Each key/value pair becomes a
                // DataMap, e.g. {"7":"X"} gives DataMap("7","X").
                try {
                    MyApplication.newInstance().treeNodeMap.clear();
                    JSONObject jsonObjectVersion = courseBean.getVersions();

                    if (jsonObjectVersion != null) {
                        MyApplication.newInstance().listVersions.clear();
                        Iterator versionIter = jsonObjectVersion.keys();
                        while (versionIter.hasNext()) {
                            String verId = versionIter.next().toString();
                            String verName = jsonObjectVersion.getString(verId);
                            DataMap dataMap = new DataMap(verId, verName);
                            MyApplication.newInstance().listVersions.add(dataMap);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
    }


    /**
     * Builds the tree depth first: each category becomes a node, its children are looked up in
     * MyApplication.categorys by catId, and a node with children gets icon 03 and is filled before
     * being added to its parent. For A with child B, B is added under A with icon 01, then A goes
     * under firstNode with icon 03.
     */
    public void createCategoryTree(List<Category> categorys, TreeNode firstNode) {
        if (categorys != null&&categorys.size()>0) {
            Iterator<Category> iterator = categorys.iterator();
            while (iterator.hasNext()) {
                Category category = iterator.next();
                IconTreeItemHolder.IconTreeItem iconTreeItem = new IconTreeItemHolder.IconTreeItem(R.drawable.ic_orders_left_emo_01, category.getCatName(), category.getCatId());
                TreeNode secondeNode = new TreeNode(iconTreeItem).setViewHolder(new IconTreeItemHolder(getApplicationContext()));
                List<Category> listCategory = MyApplication.newInstance().categorys.get(category.getCatId());
                if (listCategory != null&&listCategory.size()>0) { // 表示有子目录
                    iconTreeItem.setIcon(R.drawable.ic_orders_left_emo_03);
                    createCategoryTree(listCategory, secondeNode);
                }
                firstNode.addChild(secondeNode);
            }
        }
    }


    /**
     * Same depth-first build as createCategoryTree, with children looked up in
     * MyApplication.knowledges by kid.
     */
    public void createKnowledgeTree(List<Knowledge> knowledges, TreeNode firstNode) {
        if (knowledges != null&&knowledges.size()>0) {
            Iterator<Knowledge> iterator = knowledges.iterator();
            while (iterator.hasNext()) {
                Knowledge knowledge = iterator.next();
                IconTreeItemHolder.IconTreeItem iconTreeItem = new IconTreeItemHolder.IconTreeItem(R.drawable.ic_orders_left_emo_01, knowledge.getName(), knowledge.getKid());
                TreeNode secondeNode = new TreeNode(iconTreeItem).setViewHolder(new IconTreeItemHolder(getApplicationContext()));
                List<Knowledge> listKnowledges = MyApplication.newInstance().knowledges.get(knowledge.getKid());
                if (listKnowledges != null&&listKnowledges.size()>0) { // 表示有子目录
                    iconTreeItem.setIcon(R.drawable.ic_orders_left_emo_03);
                    createKnowledgeTree(listKnowledges, secondeNode);
                }
                firstNode.addChild(secondeNode);
            }
        }
    }


    /**
     * Built once by initPopupWindowView; showPoupwindow and hidePoupwindow null-check it, so they
     * do nothing before it exists.
     */
    PopupWindow popupwindow;
    public void onItemClick(QuickAction source, int pos, int actionId) {

    }
    /**
     * 当前课程窗口显示
     */
    public void initPopupWindowView() {
        // Only the first call builds the popup; later calls keep the original grid even if the
        // subjects change.
        if (popupwindow == null) {
            View customView = getLayoutInflater().inflate(R.layout.gridview, null);
            final List<CourseBean> courseBeans = new ArrayList<CourseBean>();
            try {
                // Subjects for the user's xd; a missing entry leaves the list empty.
                JSONObject json = MyApplication.newInstance().xdSubjects.get(MyApplication.newInstance().getUserInfo().getXd());
                if (json != null) {
                    Iterator keys = json.keys();
                    while (keys.hasNext()) {
                        String key = keys.next().toString();
                        JSONObject object = json.getJSONObject(key);
                        // Each subject object must carry chid, chname and versions; a missing key
                        // throws and stops the rest of the build.
                        String chid = object.getString("chid");
                        String chname = object.getString("chname");
                        JSONObject jsonVersion = object.getJSONObject("versions");
                        courseBeans.add(new CourseBean(chid, chname, jsonVersion));
                    }
                }
                // 下面保证使得课程的个数为4的倍数
                int size = courseBeans.size();
                int j = 4;
                // k is how many cells fill the last row of four: size 6 gives k 2 and 8 cells;
                // size 8 gives k 4, which equals j, so nothing is added; size 0 also gives k 4 and
                // stays empty.
                int k = j - (size % j);
                if (j != k) {
                    for (int i = 0; i < k; i++) { // 补足空的课程占位
                        courseBeans.add(new CourseBean("", "", null));
                    }
                }
                GridView gridview = (GridView) customView.findViewById(R.id.gv);
                gridview.setAdapter(new PoupwindowAdapter(courseBeans));
                popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                // A background is set so touches outside the focusable popup dismiss it together
                // with setOutsideTouchable.
                popupwindow.setBackgroundDrawable(new BitmapDrawable());
                popupwindow.setOutsideTouchable(true);
                // 设置监听事件
                gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    // Clicks act only while the popup is showing; placeholder cells with an empty
                    // name just dismiss without posting a subject change.
                    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                        if (popupwindow != null) {
                            if (popupwindow.isShowing()) {
                                CourseBean courseBean = courseBeans.get(position);
                                if (!TextUtils.isEmpty(courseBean.getChname())) {
                                    EventBus.getDefault().post(new BusEvent(EventConstant.ChangeSubject, courseBean));
                                    popupwindow.dismiss();
                                } else { // 表示为空
                                    popupwindow.dismiss();
                                }
                            }
                        }
                    }
                });
                // The first course is posted as the default selection; with no courses get(0)
                // throws into the catch, leaving a built popup and no ChangeSubject event.
                CourseBean chineseCourseBean = courseBeans.get(0);
                EventBus.getDefault().post(new BusEvent(EventConstant.ChangeSubject, chineseCourseBean));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    public void showPoupwindow() {
        if (popupwindow != null) {
            if (!popupwindow.isShowing()) {
                // Needs a view with id v_index in the current layout to anchor below.
                popupwindow.showAsDropDown(this.findViewById(R.id.v_index));
            }
        }
    }

    public void hidePoupwindow() {
        if (popupwindow != null) {
            if (popupwindow.isShowing()) {
                popupwindow.dismiss();
            }
        }
    }

    /**
     * Adapter over the padded course list; getItem returns the position, not the bean, so the
     * click listener reads courseBeans directly.
     */
    class PoupwindowAdapter extends BaseAdapter {
        List<CourseBean> courseBeans;

        public PoupwindowAdapter(List<CourseBean> courseBeans) {
            this.courseBeans = courseBeans;
        }

        @Override
        public int getCount() {
            return courseBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CourseBean courseBean = courseBeans.get(position);
            if (convertView == null) {
                // Inflated only when there is no recycled view to reuse.
                convertView = BaseActivity.this.mInflater.inflate(R.layout.item_poup_subject, null);
            }

            if (courseBean != null) {
                TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                tv_name.setText(courseBean.getChname());
                // Icon size is 96 scaled through AbViewUtil.scale; bounds are set explicitly
                // because setCompoundDrawables draws with the drawable's own bounds.
                int size = AbViewUtil.scale(BaseActivity.this.getApplicationContext(), 96);
                if (!TextUtils.isEmpty(courseBean.getChid())) {
                    // imgs maps each chid to a drawable resource id.
                    int imgRs = MyApplication.newInstance().imgs.get(courseBean.getChid());
                    Drawable drawable = BaseActivity.this.getApplicationContext().getResources().getDrawable(imgRs);
                    if (drawable != null) {
                        drawable.setBounds(0, 0, size, size);
                        tv_name.setCompoundDrawables(null, drawable, null, null);
                    }
                } else {
                    // 空位使用编号为2的课程图片占位
                    int imgRs = MyApplication.newInstance().imgs.get("2");
                    Drawable drawable = BaseActivity.this.getApplicationContext().getResources().getDrawable(imgRs);
                    if (drawable != null) {
                        drawable.setBounds(0, 0, size, size);
                        tv_name.setCompoundDrawables(null, drawable, null, null);
                    }
                    tv_name.setText("11111");
                    // INVISIBLE keeps the cell's space, and the borrowed icon and filler text give
                    // it the same height as a real cell, so the rows stay aligned.
                    tv_name.setVisibility(View.INVISIBLE);
                }
            }


            return convertView;
        }

    }

    public void installNewApk(Intent intent) {
        try {
            // The intent's download ID, or -1 when absent, is turned into a string to compare with
            // the "downloadId" saved by checkUpdate; only a match starts the installer.
            String downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) + "";
            String downloadIdStr = MyApplication.newInstance().getPreference().getString("downloadId", "");
            if (downloadIdStr.equals(downId)) {
                Intent promptInstall = new Intent(Intent.ACTION_VIEW);
                Uri downloadUri = dowanloadmanager.getUriForDownloadedFile(Long.parseLong(downId));
                String path = Helper.getPath(getApplicationContext(), downloadUri);
                // The Android package MIME type routes the file to the package installer; NEW_TASK
                // is needed because the start comes from the application context.
                promptInstall.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
                promptInstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(promptInstall);
                // The process is ended right after the installer starts.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /** 从fir.im检测更新 */
    public void checkUpdate() {

        try {
            // The progress dialog is stopped on success, fail and finish alike, so a dialog shown
            // before this call closes on any path.
            FIR.checkForUpdateInFIR("YOUR_FIR_API_TOKEN", new VersionCheckCallback() {

                @Override
                public void onSuccess(String versionJson) {
                    stopProgressDialog();
                    try {

                        Gson gson = new Gson();
                        Type type = new TypeToken<UpdateBean>() {
                        }.getType();
                        final UpdateBean bean = gson.fromJson(ValidateUtil.convertToChinese(versionJson), type);

                        // Compares integer build numbers: local 5 against server 7 shows the
                        // dialog, while equal or higher local numbers do nothing; a non-numeric
                        // version throws NumberFormatException, which is caught, so no dialog
                        // appears.
                        int serverVersion = Integer.parseInt(bean.getVersion());
                        int localVersion = getVersion();
                        if (localVersion < serverVersion) { // 表示需要更新版本
                            // Built on mContext, which may have been replaced by
                            // showProgressDialog(Context, ...).
                            CustomDialog.Builder customBuilder = new CustomDialog.Builder(mContext);
                            customBuilder.setMessage(bean.getChangelog());
                            customBuilder.setTitle("最新版本:" + bean.getVersionShort());
                            customBuilder.setPositiveButton(R.string.confirm_yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Uri uri = Uri.parse(bean.getInstallUrl());
                                    // The download shows in the system downloads UI, and its ID is
                                    // saved as a string so installNewApk can recognise the
                                    // completion intent.
                                    long downloadId = dowanloadmanager.enqueue(new DownloadManager.Request(uri).setVisibleInDownloadsUi(true));
                                    // 存储downloadId
                                    MyApplication.newInstance().savePreference("downloadId", downloadId + "");

                                }
                            });
                            customBuilder.setNegativeButton(R.string.confirm_no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            customBuilder.create().show();
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                    LogUtil.i("fir", "check from fir.im success! \n" + versionJson);
                }

                @Override
                public void onFail(Exception exception) {
                    stopProgressDialog();
                    LogUtil.i("fir", "check fir.im fail! \n" + exception.getMessage());
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                    stopProgressDialog();
                }
            });
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * 获取当前客户端版本信息
     */
    public int getVersion() {
        // Returns this package's versionCode, or 1 if the lookup fails.
        PackageManager mPackageManager = getPackageManager();
        int serverVersion = 1;
        try {
            serverVersion = mPackageManager.getPackageInfo(getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serverVersion;
    }

}
