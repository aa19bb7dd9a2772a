/*
 * Shows the signed-in user's profile page and keeps the user cached in MyApplication in step with
 * edits made here. Each onResume rereads the cached UserInfo into the name, account, avatar,
 * school and school-stage widgets. Picking a school stage in the spinner, or coming back from
 * SchoolSearchActivity with a school, first rewrites the cached user as Gson JSON and then sends a
 * setUserProfile PUT through netHelper. handleHttpMessage stores the user returned by a login
 * request and posts a ChangeUserInfo event. onEvent answers that event by reloading the avatar,
 * and failed replies are shown as a toast.
 */
package com.ixdetro.student.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.activity.personal.PersonalInfoActivity;
import com.ixdetro.base.activity.personal.SchoolSearchActivity;
import com.ixdetro.base.activity.personal.SettingActivity;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.BusEvent;
import com.ixdetro.base.bean.DataMap;
import com.ixdetro.base.bean.EventConstant;
import com.ixdetro.base.bean.SchoolBean;
import com.ixdetro.base.bean.UserInfo;
import com.ixdetro.base.fragment.BaseFragment;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.AbViewUtil;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.base.util.ValidateUtil;
import com.ixdetro.base.widget.CustomerSpinner;
import com.ixdetro.student.R;
import com.ixdetro.student.activity.personal.PersonalCollectActivity;
import com.ixdetro.student.activity.personal.PersonalErrorActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 个人中心 fragment
 */
public class PersonalFragment extends BaseFragment implements View.OnClickListener{

    private static final String TAG = "PersonalFragment";


    /**
     * Packs the given text into the argument bundle under the key "hello".
     */
    public static PersonalFragment newInstance(String hello) {
        PersonalFragment fragment = new PersonalFragment();
        Bundle bundle = new Bundle();
        bundle.putString("hello", hello);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Root view kept between calls to onCreateView, so the layout is inflated and its listeners
     * are wired only the first time; later calls return this same view.
     */
    View view;

    RelativeLayout selectSchoolLayout;

    TextView tv_personal_name;
    TextView tv_person_zhanghao;
    CustomerSpinner spDegree;
    TextView schoolName;

    LinearLayout personInfoView;
    CircleImageView tv_persion_icon;
    TextView tv_collect;
    TextView schoolTv;
    TextView xueduanTv;
    TextView tv_error_note;
    TextView tv_jinping;
    TextView tv_setting;

    RelativeLayout viewCollects;
    RelativeLayout viewErrors;

    RelativeLayout settingLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "TestFragment-----onCreateView");
        Bundle bundle = getArguments();
        if (view==null){

            AbViewUtil.scale(getActivity(), 111);
            view = inflater.inflate(R.layout.fragment_personal_center, container, false);

            selectSchoolLayout = (RelativeLayout) view.findViewById(R.id.select_school);


            tv_personal_name = (TextView) view.findViewById(R.id.tv_personal_name);
            tv_person_zhanghao = (TextView) view.findViewById(R.id.tv_person_zhanghao);



            spDegree = (CustomerSpinner) view.findViewById(R.id.sp_degree);
            schoolName = (TextView) view.findViewById(R.id.school_name);


            // The three entries fix spinner positions 0 to 2. initData and xdItemSelectedListener
            // translate these positions to and from the stored stage codes "1" to "3".
            ArrayList<DataMap> list = new ArrayList<DataMap>();
            DataMap map = new DataMap("0","小学");

            DataMap map1 = new DataMap("1","初中");
            DataMap map2 = new DataMap("2","高中");
            list.add(map);
            list.add(map1);
            list.add(map2);

            spDegree.setList(list);

            spDegree.setOnItemSelectedListener(xdItemSelectedListener);

            personInfoView = (LinearLayout) view.findViewById(R.id.view_personal_info);
            personInfoView.setOnClickListener(this);

            tv_persion_icon = (CircleImageView) view.findViewById(R.id.tv_persion_icon);
            tv_collect = (TextView) view.findViewById(R.id.tv_collect);
            schoolTv= (TextView) view.findViewById(R.id.school);
            xueduanTv= (TextView) view.findViewById(R.id.xueduan);

            tv_error_note = (TextView) view.findViewById(R.id.tv_error_note);
            tv_jinping = (TextView) view.findViewById(R.id.tv_jinping);
            tv_setting = (TextView) view.findViewById(R.id.tv_setting);

            selectSchoolLayout.setOnClickListener(this);

            viewCollects = (RelativeLayout) view.findViewById(R.id.view_collects);
            viewErrors = (RelativeLayout) view.findViewById(R.id.view_errors);
            settingLayout = (RelativeLayout) view.findViewById(R.id.setting);

            viewCollects.setOnClickListener(this);
            viewErrors.setOnClickListener(this);
            settingLayout.setOnClickListener(this);


        }

        return  view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onEvent(BusEvent event){
        // Matches any event whose message ends with the ChangeUserInfo constant. It reloads only
        // the avatar, so the name and school labels wait for the next initData.
        if (event.getMsg().endsWith(EventConstant.ChangeUserInfo)){
            UserInfo userInfo = MyApplication.newInstance().getUserInfo();
            if (userInfo != null) {
                if (userInfo.getAvatar() != null) {
                    MyApplication.newInstance().getImageLoader().displayImage(userInfo.getAvatar().getSmall_avatar(), tv_persion_icon);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rereads the cache on every resume, so changes made to the cached user while another
        // screen was on top show on return.
        initData();
    }


    /**
     * Current school id, taken from the cached user in initData or from the SchoolSearchActivity
     * result, and passed back to that activity as "school_id". It stays null while the user has no
     * school.
     */
    String schoolId;
    public void initData(){

        UserInfo userInfo = MyApplication.newInstance().getUserInfo();
        if (userInfo!=null){
            // Falls back to the username when the real name is null or empty.
            if (!TextUtils.isEmpty(userInfo.getRealname())){
                tv_personal_name.setText(ValidateUtil.convertToChinese(userInfo.getRealname()));
            }else{
                tv_personal_name.setText(ValidateUtil.convertToChinese(userInfo.getUsername()));
            }

            tv_person_zhanghao.setText(getResources().getString(R.string.account)+ userInfo.getUid());
            if (userInfo.getAvatar() != null ) {
                MyApplication.newInstance().getImageLoader().displayImage(userInfo.getAvatar().getSmall_avatar(), tv_persion_icon);
            }

            // Stage codes "1", "2" and "3" map to spinner positions 0, 1 and 2. Any other value,
            // including null, leaves the spinner where it is.
            String xd = userInfo.getXd();
            if ("1".equals(xd)){
                spDegree.setSelection(0);
            }else if ("2".equals(xd)){
                spDegree.setSelection(1);
            }else if ("3".equals(xd)){
                spDegree.setSelection(2);
            }
            SchoolBean school_inf  = userInfo.getSchool_inf();
            // With no school object, the school label and schoolId keep whatever they held before.
            if (school_inf != null){
                schoolName.setText(school_inf.getSchoolName());
                schoolId = school_inf.getSchoolID();
            }
        }

    }

    @Override
    public void handleHttpMessage(BaseBean result) {
        boolean state = result.isSuccess();
        int requestCode = result.getRequestCode();

        String msg = result.getErrmsg();
        int respCode = result.getErrcode();
        if (state) {
            // Taken only for a successful USER_LOGIN reply whose errcode is RESULT_OK. The "data"
            // object is passed through convertToChinese and stored as the cached user.
            // ChangeUserInfo is then posted even if reading the JSON threw, so listeners refresh
            // from whatever is cached.
            if (NetConstant.RESULT_OK == respCode && NetConstant.SET_USR_PROFILE != requestCode
                    && NetConstant.USER_LOGIN == requestCode) {
                JSONObject jsonObject = null;
                try {
                    Gson gson = new Gson();
                    jsonObject = result.getJsonObject().getJSONObject("data");

                    Type type = new TypeToken<UserInfo>() {
                    }.getType();
                    MyApplication.newInstance().setUserInfo(ValidateUtil.convertToChinese(jsonObject.toString()));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new BusEvent(EventConstant.ChangeUserInfo));
            }

        } else {
            // Any unsuccessful reply, whatever its request code, shows the server's errmsg.
            ToastUtil.showToast(getContext(), msg);
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.view_personal_info){
            openActivity(PersonalInfoActivity.class);
        }else if (v.getId() == R.id.setting){
            openActivity(SettingActivity.class);
        }else if (v.getId() == R.id.view_collects){
            openActivity(PersonalCollectActivity.class);
        }else if(v.getId() == R.id.view_errors){
            openActivity(PersonalErrorActivity.class);
        }else if(v.getId() == R.id.select_school){
            // Request code 0 is what onActivityResult checks to recognise this activity's result.
            Bundle bundle = new Bundle();
            bundle.putString("school_id",schoolId);
            openActivityResult(SchoolSearchActivity.class,bundle,0);
        }
    }

    /**
     * 年级切换点击事件监听器
     */
    AdapterView.OnItemSelectedListener xdItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // Each position p sends stage p + 1 as an integer, together with the cached uid. For
            // example, choosing the second entry (p = 1) sends xd 2 and caches "2".
            if (position == 0){
                Map map = new HashMap();
                map.put("xd",1);
                map.put("uid", MyApplication.newInstance().getUserInfo().getUid());
                netHelper.putRequest(map,NetConstant.setUserProfile,NetConstant.SET_USR_PROFILE);
            }else if(position == 1){
                Map map = new HashMap();
                map.put("xd",2);
                map.put("uid", MyApplication.newInstance().getUserInfo().getUid());
                netHelper.putRequest(map,NetConstant.setUserProfile,NetConstant.SET_USR_PROFILE);
            }else if(position == 2){
                Map map = new HashMap();
                map.put("xd",3);
                map.put("uid", MyApplication.newInstance().getUserInfo().getUid());
                netHelper.putRequest(map,NetConstant.setUserProfile,NetConstant.SET_USR_PROFILE);
            }
            //拿到缓存的user_info
            UserInfo userInfo = MyApplication.newInstance().getUserInfo();
            userInfo.setXd((position+1)+"");
            Gson gson = new Gson();
            String  userjson = gson.toJson(userInfo);
            MyApplication.newInstance().setUserInfo(userjson);

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on the school picker's result with RESULT_OK; a cancelled search changes
        // nothing.
        if ( 0 == requestCode && resultCode == Activity.RESULT_OK){
            String schoolName = data.getStringExtra("schoolName");
            schoolId = data.getStringExtra("schoolId");
            this.schoolName.setText(schoolName);
            //拿到缓存的user_info
            UserInfo userInfo = MyApplication.newInstance().getUserInfo();
            // The cached user must already hold a school object, since only that object's fields
            // are overwritten here.
            userInfo.getSchool_inf().setSchoolName(schoolName);
            userInfo.getSchool_inf().setSchoolID(schoolId);

            Gson gson = new Gson();
            String  userjson = gson.toJson(userInfo);
            MyApplication.newInstance().setUserInfo(userjson);

            // The server update carries only school_id and uid. Its reply reaches
            // handleHttpMessage, which only toasts if it fails.
            Map<String,Object> paramMap = new HashMap<String, Object>();
            paramMap.put("school_id",schoolId);

            paramMap.put("uid", MyApplication.newInstance().getUserInfo().getUid());
            netHelper.putRequest(paramMap,NetConstant.setUserProfile,NetConstant.SET_USR_PROFILE);
        }
    }
}
