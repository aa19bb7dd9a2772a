/*
 * Builds the parent's profile screen: it inflates the layout, then initEvents makes this fragment
 * the click listener of three rows and fills in the name, account and avatar from the
 * application's current user info. onClick maps each row's id to the activity it opens through the
 * base fragment's openActivity.
 */
package com.ixdetro.parent.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdetro.R;
import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.activity.personal.PersonalInfoActivity;
import com.ixdetro.base.activity.personal.SettingActivity;
import com.ixdetro.base.fragment.BaseFragment;
import com.ixdetro.base.util.ValidateUtil;
import com.ixdetro.parent.activity.ParentChildActivity;

import de.hdodenhof.circleimageview.CircleImageView;

public class ParentMeFragment extends BaseFragment implements View.OnClickListener {
    CircleImageView userImg;
    TextView userName;
    TextView userAccount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view  = inflater.inflate(R.layout.fragment_parentme, container, false);
        initEvents(view);

        return view;
    }

    public static ParentMeFragment newInstance() {

        return new ParentMeFragment();
    }

    private void initEvents(View view) {
        view.findViewById(R.id.fl_buttom_me_person_info).setOnClickListener(this);
        view.findViewById(R.id.fl_buttom_me_config).setOnClickListener(this);
        view.findViewById(R.id.flMyChildren).setOnClickListener(this);

        userImg = (CircleImageView) view.findViewById(R.id.iv_buttom_me_user_img);
        userName = (TextView) view.findViewById(R.id.tv_buttom_me_user_name);
        userAccount = (TextView) view.findViewById(R.id.tv_buttom_me_user_account);

        // With no user info, the three views keep their layout defaults; otherwise the user info
        // is fetched again for each field.
        if(MyApplication.newInstance().getUserInfo() != null){
            // The real name is used when it is non-empty; otherwise the username is shown. Either
            // one passes through ValidateUtil.convertToChinese first.
            if(!TextUtils.isEmpty(MyApplication.newInstance().getUserInfo().getRealname())){
                userName.setText(ValidateUtil.convertToChinese(MyApplication.newInstance().getUserInfo().getRealname()));
            }else {
                userName.setText(ValidateUtil.convertToChinese(MyApplication.newInstance().getUserInfo().getUsername()));
            }
            // The account line is the localized label followed directly by the uid, with no
            // separator added. The small avatar URL then goes to the application's image loader,
            // which fills userImg.
            userAccount.setText(getResources().getString(R.string.userinfo_account) + MyApplication.newInstance().getUserInfo().getUid());
            MyApplication.newInstance().getImageLoader().displayImage(MyApplication.newInstance().getUserInfo().getAvatar().getSmall_avatar(), userImg);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids other than the three registered rows do nothing.
        switch (v.getId()){
            case R.id.fl_buttom_me_person_info:
                openActivity(PersonalInfoActivity.class);
                break;
            case R.id.fl_buttom_me_config:
                openActivity(SettingActivity.class);
                break;
            case R.id.flMyChildren:
                openActivity(ParentChildActivity.class);
                break;
        }
    }
}
