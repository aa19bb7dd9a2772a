/*
 * Lets the user choose an identity and sends it to the server. The radio group listener keeps the
 * field identity up to date, and the confirm button reads it. On confirm, the button first writes
 * the new identity into the cached user info, then sends a PUT request with identity and uid.
 * handleHttpMessage receives the reply: on success it shows a toast and closes the screen with
 * RESULT_OK; on failure it shows the server's message.
 */
package com.ixdetro.base.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.ixdetro.base.R;
import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.BusEvent;
import com.ixdetro.base.bean.EventConstant;
import com.ixdetro.base.bean.UserInfo;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.ToastUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

public class BindIdendityActivity extends ToolBarActivity {

    // 1表示老师,2系统默认,学生，3家长
    int identity = 2;
    /**
     * Filled by BindIdendityActivity$$ViewBinder, which looks the view up by this same id.
     */
    @Bind(R.id.bt_reset_ok)
    Button bt_reset_ok;

    @Bind(R.id.radioGroup)
    RadioGroup radioGroup;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_idendity);
        setTopBar(R.string.set_identity);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checked id that is none of the three leaves identity unchanged. Pressing
                // confirm without touching the group sends the starting value 2.
                if (R.id.rb_teacher == checkedId) {
                    identity = 1;
                } else if (R.id.rb_teach_stutent == checkedId) {
                    identity = 2;
                } else if (R.id.rb_parent == checkedId) {
                    identity = 3;
                }
            }
        });

        bt_reset_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = new HashMap<>();
                params.put("identity", identity);
                params.put("uid", MyApplication.newInstance().getUserInfo().getUid());

                // 更改身份本地缓存
                UserInfo userInfo = MyApplication.newInstance().getUserInfo();
                // Stored as a string, so identity 3 becomes "3".
                userInfo.setIdentity(identity + "");
                String s1 = new Gson().toJson(userInfo);
                MyApplication.newInstance().setUserInfo(s1);

                netHelper.putRequest(params, NetConstant.setUserProfile, NetConstant.SET_USR_PROFILE);
            }
        });

        // Posted each time the screen is created, before the user has chosen anything.
        EventBus.getDefault().post(new BusEvent(EventConstant.INIT_SUBJECTS));

    }


    @Override
    public void handleHttpMessage(BaseBean baseBean) {
        boolean success = baseBean.isSuccess();
        int code = baseBean.getRequestCode();
        String message = baseBean.getErrmsg();
        int errcode = baseBean.getErrcode();
        if (success) {
            // A successful reply whose errcode is not RESULT_OK shows nothing and leaves the
            // screen open.
            if (NetConstant.RESULT_OK == errcode) {
                if (NetConstant.SET_USR_PROFILE == code) {
                    ToastUtil.showToast(getApplicationContext(), R.string.set_identity_success);
                    setResult(RESULT_OK);
                    finish();
                }
            }
        } else {
            ToastUtil.showToast(getApplicationContext(), message);
        }
    }

}
