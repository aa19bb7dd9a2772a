/*
 * Shows a teacher's profile page: name, ID, avatar, school, teaching stage and subject, favorite
 * count and download count. onCreateView binds views and fills them from the cached UserInfo, and
 * onActivityCreated fetches the stage and subject settings when the application cache is empty.
 * onResume and becoming visible both re-request favorites and recount downloads. Network replies
 * come back through handleHttpMessage, which picks a branch by request code. Row clicks open other
 * screens, and a school chosen in the picker updates the cached user and is uploaded with a PUT
 * request.
 */
package com.ixdetro.teacher.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.activity.personal.PersonalInfoActivity;
import com.ixdetro.base.activity.personal.SchoolSearchActivity;
import com.ixdetro.base.activity.personal.SettingActivity;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.BusEvent;
import com.ixdetro.base.bean.EventConstant;
import com.ixdetro.base.bean.SchoolBean;
import com.ixdetro.base.bean.TotalResource;
import com.ixdetro.base.bean.UserInfo;
import com.ixdetro.base.fragment.BaseFragment;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.AbViewUtil;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.base.util.ValidateUtil;
import com.ixdetro.base.util.download.TaskModel;
import com.ixdetro.teacher.R;
import com.ixdetro.teacher.activity.me.MyFavoriteActivity;
import com.ixdetro.teacher.activity.me.ResourceTaskListActivity;
import com.ixdetro.teacher.activity.me.XdSubjectChangeActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的fragment
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Filled by MeFragment$$ViewBinder during ButterKnife.bind in onCreateView, and null before
     * that.
     */
    @Bind(R.id.user_name_tv)
    TextView userName;

    @Bind(R.id.user_number_tv)
    TextView userNumber;

    @Bind(R.id.user_img)
    CircleImageView userImg;

    @Bind(R.id.me_subjects)
    TextView mTvXkSubjectValue;
    /**
     * First element of the favorites response; it stays null until a GET_FAVORITE_RESOUCES reply
     * succeeds and is then handed to MyFavoriteActivity.
     */
    TotalResource mTotalResource;

    @Bind(R.id.me_favorite_count)
    TextView mTvFavoritCount;

    @Bind(R.id.me_my_downloads_count)
    TextView mTvMyDownloadsCount;

    @Bind(R.id.me_school)
    TextView mSchoolName;

    /**
     * Taken from the cached user's school in initViews and replaced by the picker result. It is
     * sent as the "school_id" extra and in the profile upload, and stays null when the user has no
     * school info.
     */
    private String schoolId;

    public static MeFragment newInstance() {
        MeFragment fragment = new MeFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the returned view is attached by the fragment
        // machinery, not here.
        View view = inflater.inflate(R.layout.me_fragment, container, false);
        // Must run before initViews, which reads userImg and the text fields that bind assigns.
        ButterKnife.bind(this, view);
        initViews();
        initEvents(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // xdSubjects lives on the application singleton. When it is empty, the settings request is
        // sent and its reply fills the map and calls setTeachSubject. Otherwise the label is set
        // straight from the cache.
        if (MyApplication.newInstance().xdSubjects.isEmpty()) {
            //获取设置的学段学科
            netHelper.getRequest(null, NetConstant.questionSetting, NetConstant.QUESTION_SETTING);
        } else setTeachSubject();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Does the same refresh as onResume whenever the fragment is reported as shown to the
        // user.
        if (isVisibleToUser) {
            netHelper.getRequest(null, NetConstant.getFavoriteRescours, NetConstant.GET_FAVORITE_RESOUCES);
            updateValue();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume repeats the favorites request; the count label updates later, when the reply
        // reaches handleHttpMessage.
        netHelper.getRequest(null,NetConstant.getFavoriteRescours, NetConstant.GET_FAVORITE_RESOUCES);
        updateValue();
    }

    private void updateValue() {
        // Counts the tasks the DAO returns for type -1, treating a null result as zero.
        List<TaskModel> taskModels = MyApplication.newInstance().taskDao.getTasksByType(-1);
        int sizeOfDownLoaded = taskModels != null ? taskModels.size() : 0;
        mTvMyDownloadsCount.setText(String.valueOf(sizeOfDownLoaded));
        setTeachSubject();
    }

    private void initViews() {
        // Width and height get the same scaled value, so the avatar stays square on every screen
        // density.
        ViewGroup.LayoutParams layoutParams = userImg.getLayoutParams();
        layoutParams.width = AbViewUtil.scale(getActivity(), 229);
        layoutParams.height = AbViewUtil.scale(getActivity(), 229);
        userImg.setLayoutParams(layoutParams);

        UserInfo userInfo = MyApplication.newInstance().getUserInfo();
        if (userInfo != null) {
            // Prefers the real name and falls back to the username when the real name is null or
            // empty.
            if (!TextUtils.isEmpty(userInfo.getRealname())) {
                userName.setText(ValidateUtil.convertToChinese(userInfo.getRealname()));
            } else {
                userName.setText(ValidateUtil.convertToChinese(userInfo.getUsername()));
            }
            // Shows the resource label string followed directly by the uid.
            userNumber.setText(getResources().getString(R.string.personal_center_ID) + userInfo.getUid());

            // The avatar is loaded only when an avatar object exists; its small URL goes to the
            // shared image loader.
            if(userInfo.getAvatar()!=null){
                MyApplication.newInstance().getImageLoader().displayImage(
                        userInfo.getAvatar().getSmall_avatar(),
                        userImg);
            }

            SchoolBean schoolBean = userInfo.getSchool_inf();
            // Without school info, schoolId stays null and the label keeps its layout text.
            if (null != schoolBean) {
                mSchoolName.setText(schoolBean.getSchoolName());
                schoolId = schoolBean.getSchoolID();
            }

        }
    }

    /**
     * All six clickable rows route to onClick through this one listener.
     */
    private void initEvents(View view) {
        view.findViewById(R.id.user_info_layout).setOnClickListener(this);
        view.findViewById(R.id.setting_tv).setOnClickListener(this);
        view.findViewById(R.id.me_subject_layout).setOnClickListener(this);
        view.findViewById(R.id.me_school_layout).setOnClickListener(this);
        view.findViewById(R.id.me_my_downloads).setOnClickListener(this);
        view.findViewById(R.id.me_my_favorite).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_info_layout:
                openActivity(PersonalInfoActivity.class);
                break;
            case R.id.setting_tv:
                openActivity(SettingActivity.class);
                break;
            case R.id.me_subject_layout:
                openActivity(XdSubjectChangeActivity.class);
                break;
            case R.id.me_school_layout:
                // Request code 0 is the value onActivityResult checks for. The current schoolId is
                // passed along as an extra.
                Intent intent = new Intent(getContext(), SchoolSearchActivity.class);
                intent.putExtra("school_id", schoolId);
                startActivityForResult(intent, 0);
                break;
            case R.id.me_my_downloads:
                openActivity(ResourceTaskListActivity.class);
                break;
            case R.id.me_my_favorite:
                // The key is the simple class name "TotalResource"; mTotalResource may still be
                // null if the favorites reply has not arrived.
                Bundle bundle = new Bundle();
                bundle.putSerializable(TotalResource.class.getSimpleName(), mTotalResource);
                openActivity(MyFavoriteActivity.class, bundle);
                break;
        }
    }

    @Override
    public void handleHttpMessage(BaseBean bean) {
        // The whole body is wrapped so that JSON or parsing exceptions are printed rather than
        // propagated.
        try {
            boolean isSuccess = bean.isSuccess();
            int requestCode = bean.getRequestCode();
            int errCode = bean.getErrcode();
            String strMsg = bean.getErrmsg();
            // A false isSuccess and a nonzero errcode both end in a toast of the server message.
            if (isSuccess) {
                if (errCode == 0) {
                    if(NetConstant.QUESTION_SETTING==requestCode){
                        //获取设置的学段学科
                        JSONObject jsonObject = bean.getJsonObject();
                        jsonObject = jsonObject.getJSONObject("data").getJSONObject("settings");
                        if(null!=jsonObject){
                            // Cleared before refilling so keys from an earlier response do not
                            // linger. Each settings key maps to its own JSONObject value.
                            MyApplication.newInstance().xdSubjects.clear();

                            Iterator<String> iterator =  jsonObject.keys();
                            while(iterator.hasNext()){
                                String key = iterator.next();
                                JSONObject jsonChId = jsonObject.getJSONObject(key);
                                MyApplication.newInstance().xdSubjects.put(key, jsonChId);
                            }

                            // Refreshes the label now that the cache is filled.
                            setTeachSubject();
                        }
                    }else if (NetConstant.GET_FAVORITE_RESOUCES ==requestCode){
                        Gson gson = new Gson();
                        // The TypeToken keeps the generic List<TotalResource> type for Gson. Only
                        // the first element is used, so an empty list throws and the exception is
                        // only printed.
                        Type intentBeanType = new TypeToken<List<TotalResource>>(){}.getType();
                        List<TotalResource> favoriteList = gson.fromJson(bean.getData().toString(), intentBeanType);
                        mTotalResource = favoriteList.get(0);
                        mTvFavoritCount.setText(favoriteList.get(0).getTotal());
                    }
                } else {
                    //否则提示服务器错误信息
                    ToastUtil.showToast(getContext(), strMsg);
                }
            } else {
                //否则提示服务器错误信息
                ToastUtil.showToast(getContext(), strMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置老师授课科目的值
     */
    private void setTeachSubject() {
        UserInfo userInfo = MyApplication.newInstance().getUserInfo();
        // Looks up the user's xd in xds and chid in xuekes, then joins the two names with no
        // separator.
        String xdName = MyApplication.newInstance().xds.get(userInfo.getXd());
        String subject = MyApplication.newInstance().xuekes.get(userInfo.getChid());
        mTvXkSubjectValue.setText(xdName + subject);
    }

    @Override
    public void onEvent(BusEvent event) {
        // Only ChangeSubject events are handled; their data is cast to String and replaces the
        // whole label.
        if (event.getMsg().equalsIgnoreCase(EventConstant.ChangeSubject)) {
            mTvXkSubjectValue.setText((String) event.getData());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the school row's request code; cancelled or other results are ignored.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            String strSchoolName = data.getStringExtra("schoolName");
            schoolId = data.getStringExtra("schoolId");
            mSchoolName.setText(strSchoolName);
            UserInfo userInfo = MyApplication.newInstance().getUserInfo();

            // The cached user is updated only when it already has school info. It is then
            // serialized back to JSON and stored through setUserInfo.
            SchoolBean schoolBean = userInfo.getSchool_inf();
            if (null != schoolBean) {
                userInfo.getSchool_inf().setSchoolName(strSchoolName);
                userInfo.getSchool_inf().setSchoolID(schoolId);
                Gson gson = new Gson();
                String strUser = gson.toJson(userInfo);
                MyApplication.newInstance().setUserInfo(strUser);
            }

            //上传参数
            Map<String, String> mapAccountInfo = new HashMap<String, String>();
            mapAccountInfo.put("school_id", schoolId);
            mapAccountInfo.put("uid", String.valueOf(MyApplication.newInstance().getUserInfo().getUid()));
            netHelper.putRequest(mapAccountInfo, NetConstant.setUserProfile, NetConstant.SET_USR_PROFILE);
        }
    }
}
