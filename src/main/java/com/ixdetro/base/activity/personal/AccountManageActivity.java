/*
 * Shows the cached user's name and mobile number. It offers the bind-mobile screen from the mobile
 * row and the reset-password screen through changePwd. The texts are filled in onResume, not
 * onCreate, so a number bound in BandMobileActivity shows up when the user comes back.
 */
package com.ixdetro.base.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdetro.base.R;
import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.bean.UserInfo;
import com.ixdetro.base.util.ValidateUtil;

/** <li><strong>类描述:</strong>帐号管理</li>
 */
public class AccountManageActivity extends ToolBarActivity implements View.OnClickListener {

    RelativeLayout tv_band_mobile;
    //用户姓名
    TextView userName;
    //用户手机
    TextView userMobile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manage);
        setTopBar(R.string.accout_manage);

        initViews();
    }

    public void initViews() {

        tv_band_mobile = (RelativeLayout) findViewById(R.id.tv_band_mobile);
        tv_band_mobile.setOnClickListener(this);
        userName = (TextView) findViewById(R.id.userName);
        userMobile = (TextView) findViewById(R.id.userMobile);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserInfo userInfo = MyApplication.newInstance().getUserInfo();
        // With no cached user, both text views keep whatever text they already had.
        if (userInfo != null) {
            userName.setText(ValidateUtil.convertToChinese(userInfo.getRealname()));
            // The long mobile is turned into a string before it is checked. When the check fails,
            // the number view is not updated, so it keeps its earlier text.
            if (ValidateUtil.isMobileNO(userInfo.getMobile() + "")) {
                userMobile.setText(userInfo.getMobile() + "");
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_band_mobile) {
            openActivity(BandMobileActivity.class);
        }
    }

    /**
     * Takes a View parameter, which matches the signature Android needs for an onClick handler
     * named in a layout.
     */
    public void changePwd(View v) {
        openActivity(ResetPasswordActivity.class);
    }
}
