/*
 * Collects a feedback text and a contact phone number, then posts them to the server. The phone
 * field starts with the cached mobile when that number validates. On submit the content must not
 * be empty and the phone must validate. Then a POST is sent with suggest_type "2", the content,
 * the user's uid as the title, and the phone. handleHttpMessage shows a toast and closes the
 * screen when errcode is 0; otherwise it shows the server's message.
 */
package com.ixdetro.base.activity.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixdetro.base.R;
import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.base.util.ValidateUtil;
import com.loopj.android.http.RequestParams;

/**
 * <li><strong>类描述:</strong>意见反馈</li>
 */
public class FeedBackActivity extends ToolBarActivity implements View.OnClickListener {
    // 反馈内容
    EditText contentEdit;
    // 联系方式
    EditText phoneEdit;
    // 提交
    Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        setTopBar(R.string.feed_back);
        initViews();
    }

    public void initViews() {
        contentEdit =  (EditText) findViewById(R.id.contentEdit);
        phoneEdit =  (EditText) findViewById(R.id.phoneEdit);
        // The phone field is filled in only when the cached number validates; otherwise it stays
        // empty for the user to type in.
        if(ValidateUtil.isMobileNO(MyApplication.newInstance().getUserInfo().getMobile()+"")) {
            phoneEdit.setText(MyApplication.newInstance().getUserInfo().getMobile()+"");
        }
        submitBtn = (Button) findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submitBtn) {
            String content = contentEdit.getText().toString();
            // No trim is done first, so content made only of spaces, such as "  ", counts as not
            // empty and is sent.
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showToast(getApplicationContext(),R.string.feed_back_hint);
            } else {
                String phone = phoneEdit.getText().toString();
                // The phone is checked as typed, without trimming, so a trailing space goes to
                // isMobileNO unchanged.
                if (!ValidateUtil.isMobileNO(phone)) {
                    ToastUtil.showToast(getApplicationContext(),R.string.mobiel_format_error);
                } else {
                    showProgressDialog(R.string.commit_ing);
                    RequestParams params = new RequestParams();
                    params.put("suggest_type", "2");
                    params.put("content", content);
                    // The title field carries the user's uid, not a title the user entered.
                    params.put("title", MyApplication.newInstance().getUserInfo().getUid());
                    params.put("phone", phone);
                    netHelper.postRequest(params, NetConstant.feedBack, NetConstant.FEED_BACK);
                }
            }
        }
    }

    @Override
    public void handleHttpMessage(BaseBean baseBean) {
        try {
            boolean success = baseBean.isSuccess();
            int code = baseBean.getRequestCode();
            int errcode = baseBean.getErrcode();
            String message = baseBean.getErrmsg();
            if (success) {
                    // errcode 0 with a request code other than FEED_BACK shows nothing and keeps
                    // the screen open.
                    if (errcode == 0) {
                        if (NetConstant.FEED_BACK == code) {
                           ToastUtil.showToast(getApplicationContext(),R.string.feedbace_success);
                            finish();
                        }
                    } else {
                        ToastUtil.showToast(getApplicationContext(),message);
                    }
            } else {
                ToastUtil.showToast(getApplicationContext(), message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
