/*
 * Binds a mobile number through an SMS code. It switches between two layouts: layout1 for entering
 * the number and code, and layout2 for showing a number that is already bound. The timer button
 * checks the typed number, then requests a code with a GET. The next button checks the number and
 * code, then POSTs them. The field sMobile is shared by both paths and by handleHttpMessage. When
 * the bind reply reports success, that method writes sMobile into the cached user info and closes
 * the screen. The timer button is given the activity's onCreate and onDestroy calls.
 */
package com.ixdetro.base.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdetro.base.R;
import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.UserInfo;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.AbViewUtil;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.base.util.ValidateUtil;
import com.ixdetro.base.widget.TimeButton;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** <li><strong>类描述:</strong>绑定手机</li>
 */
public class BandMobileActivity extends ToolBarActivity implements View.OnClickListener {
    //输入手机号码
    EditText et_reset_phone;
    // 验证码
    private EditText et_signUp_code;
    //获取验证码
    private TimeButton tvTiShi;
    /**
     * Holds the most recent number read from the input, either by the code button or by the next
     * button. The SET_MOBILE reply stores whatever value it has when the reply arrives.
     */
    String sMobile;
    private String sCode;

    //下一步
    Button bt_reset_ok;
    //更换手机
    Button bt_change_mobile;
    //手机号码
    TextView mobile_txt;
    //手机图标
    ImageView icon_phone;
    //填写手机号码布局
    ScrollView layout1;
    //手机绑定布局
    ScrollView layout2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_band_mobile);
        setTopBar(R.string.band_mobile);
        initViews();
        // Passes the saved state to the timer button; onDestroy makes the matching call.
        tvTiShi.onCreate(savedInstanceState);
    }

    public void initViews() {
        et_reset_phone = (EditText) findViewById(R.id.et_reset_phone);
        et_signUp_code = (EditText) findViewById(R.id.et_signUp_code);
        tvTiShi = (TimeButton) findViewById(R.id.tv_reset);
        mobile_txt = (TextView) findViewById(R.id.mobile_txt);
        icon_phone = (ImageView) findViewById(R.id.icon_phone);
        layout1 = (ScrollView) findViewById(R.id.layout1);
        layout2 = (ScrollView) findViewById(R.id.layout2);
        // Sets the phone icon to a scaled 162 by 288 size, based on the app context.
        ViewGroup.LayoutParams layoutParams1 = icon_phone.getLayoutParams();
        layoutParams1.width = AbViewUtil.scale(getApplicationContext(), 162f);
        layoutParams1.height = AbViewUtil.scale(getApplicationContext(), 288f);
        icon_phone.setLayoutParams(layoutParams1);

        UserInfo userInfo = MyApplication.newInstance().getUserInfo();
        // With no cached user, neither layout's visibility is changed, so both keep their
        // visibility from the layout file.
        if (userInfo != null) {
            long mobile = userInfo.getMobile();
            // A stored number that validates switches the screen to layout2 and shows the number
            // through the band_mobile_success format string; otherwise the entry layout is shown.
            if (ValidateUtil.isMobileNO(mobile + "")) {
                mobile_txt.setText(String.format(getString(R.string.band_mobile_success), mobile));
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.VISIBLE);
            } else {
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.GONE);
            }
        }

        //验证
        tvTiShi.setOnClickListener(new TimeButton.OnTimerClickListener() {
            @Override
            public boolean onTimerClick(View view) {
                boolean isCountDowning = false;
                // The number is trimmed and saved in sMobile here, so the code request sent in
                // onClick uses this same value.
                sMobile = et_reset_phone.getText().toString().trim();
                if (!ValidateUtil.isMobileNO(sMobile)) {
                    Toast.makeText(getApplicationContext(), R.string.enter_correct_phone_number, Toast.LENGTH_SHORT).show();
                } else {
                    isCountDowning = true;
                }
                return isCountDowning;
            }

            @Override
            public void onClick(View v) {
                RequestParams params = new RequestParams();
                params.add("mobile", sMobile);
                params.add("type", "2");
                showProgressDialog(R.string.get_validate_code_ing);
                netHelper.getRequest(params, NetConstant.getValidateCode, NetConstant.GET_VALIDATE_CODE);
            }
        });
        bt_reset_ok = (Button) findViewById(R.id.bt_reset_ok);
        bt_reset_ok.setOnClickListener(this);

        bt_change_mobile = (Button) findViewById(R.id.bt_change_mobile);
        bt_change_mobile.setOnClickListener(this);
    }


    @Override
    public void handleHttpMessage(BaseBean baseBean) {
        try {
            boolean success = baseBean.isSuccess();
            int code = baseBean.getRequestCode();
            String msg = baseBean.getErrmsg();
            int errcode = baseBean.getErrcode();

            if (success) {
                // The reply data must be JSON with an int "status". If it is missing, a
                // JSONException is thrown, caught below, and the user sees no toast.
                JSONObject jsonObject = new JSONObject(baseBean.getData().toString());
                int status = jsonObject.getInt("status");
                if (NetConstant.GET_VALIDATE_CODE == code) {
                    // A toast says the code was sent only when errcode is 0 and status is 1; every
                    // other case shows the server's errmsg.
                    if (errcode == 0) {
                        if (1 == status) {
                            ToastUtil.showToast(getApplicationContext(), R.string.send_success);
                        } else {
                            ToastUtil.showToast(getApplicationContext(), msg);
                        }
                    } else {
                        ToastUtil.showToast(getApplicationContext(), msg);
                    }
                } else if (NetConstant.SET_MOBILE == code) {
                    // A status other than 1 for the bind request does nothing visible and leaves
                    // the screen open.
                    if (1 == status) {
                        UserInfo userInfo = MyApplication.newInstance().getUserInfo();
                        // Writing back the whole cached object keeps its other fields.
                        // AccountManageActivity reads the new number in its onResume once this
                        // screen finishes.
                        userInfo.setMobile(Long.parseLong(sMobile));
                        String s1 = new Gson().toJson(userInfo);
                        MyApplication.newInstance().setUserInfo(s1);
                        ToastUtil.showToast(getApplicationContext(), R.string.bandMobileSuccess);
                        finish();
                    }
                }
            } else {
                ToastUtil.showToast(getApplicationContext(), msg);
            }
        } catch (Exception e) {
            // Any exception here, such as a parse failure or null data, is only printed and gives
            // the user no feedback.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_reset_ok) {
            sMobile = et_reset_phone.getText().toString().trim();
            sCode = et_signUp_code.getText().toString().trim();
            if (!ValidateUtil.isMobileNO(sMobile)) {
                Toast.makeText(getApplicationContext(), R.string.enter_correct_phone_number, Toast.LENGTH_SHORT).show();
            } else if (sCode == null || sCode.length() < 1) {
                Toast.makeText(this, R.string.enter_correct_code, Toast.LENGTH_SHORT).show();
            } else {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("mobile_captcha", sCode);
                params.put("mobile", sMobile);
                showProgressDialog(R.string.set_mobile_ing);
                netHelper.postRequest(params, NetConstant.setMobile, NetConstant.SET_MOBILE);
            }
        } else if (v.getId() == R.id.bt_change_mobile) {
            // Only switches back to the entry layout; the cached number stays as it is until a new
            // bind succeeds.
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the timer button clean up after the activity's own destroy.
        tvTiShi.onDestroy();
    }

}
