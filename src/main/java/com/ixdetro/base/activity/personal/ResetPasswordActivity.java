/*
 * Drives a change-password screen with three fields (old, new, and repeat), each with a checkbox
 * that switches its text between masked and plain. One shared TextWatcher shows each checkbox only
 * while its field has text, and enables the OK button only when all three fields are non-empty.
 * Pressing OK runs resetPwd, which validates the new password locally and posts both passwords to
 * the server. handleHttpMessage receives the reply; on a confirmed reset it clears cached
 * application data, marks the user logged out, closes every activity and opens sign-in.
 */
package com.ixdetro.base.activity.personal;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;

import com.ixdetro.base.R;
import com.ixdetro.base.activity.ActivityManager;
import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.activity.login.SignInActivity;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.AbViewUtil;
import com.ixdetro.base.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description 重新设置密码
 */
public class ResetPasswordActivity extends ToolBarActivity implements View.OnClickListener {

    /**
     * Only pwdOldEdit and showOldPwd are filled by the generated binder; the other view fields are
     * looked up with findViewById in initViews, which also relies on these two already being
     * bound.
     */
    @Bind(R.id.pwd_old_edit)
    EditText pwdOldEdit;
    EditText pwdNewEdit;
    EditText pwdEditAgian;
    CheckBox showPwd;
    CheckBox showPwdAgain;
    @Bind(R.id.showOldPwd)
    CheckBox showOldPwd;
    Button bt_ok;
    /**
     * The layout must be set before initViews, because every findViewById there needs the inflated
     * views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_world);
        setTopBar(R.string.change_pwd);
        initViews();
    }

    public void initViews() {
        showPwd = (CheckBox) findViewById(R.id.show_pwd);

        // 70 and 50 are passed through AbViewUtil.scale against the application context; the
        // results become the width and height of both new-password toggles.
        int toggleWidth = AbViewUtil.scale(getApplicationContext(),
                70);
        int toggleHeight = AbViewUtil.scale(getApplicationContext(),
                50);

        // The existing params object is changed and then handed back through setLayoutParams,
        // which is what makes the view pick up the new size.
        ViewGroup.LayoutParams layoutParams = showPwd.getLayoutParams();
        layoutParams.width = toggleWidth;
        layoutParams.height = toggleHeight;
        showPwd.setLayoutParams(layoutParams);
        pwdNewEdit = (EditText) findViewById(R.id.pwd_new_edit);

        // Unchecked shows the password in plain text, checked masks it
        showPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b) {
                    pwdNewEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    Editable etext2 = pwdNewEdit.getText();
                    // Changing the input type can move the cursor, so it is put back at the end of
                    // the text to keep typing natural.
                    Selection.setSelection(etext2, etext2.length());
                } else {
                    pwdNewEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    Editable etext2 = pwdNewEdit.getText();
                    Selection.setSelection(etext2, etext2.length());
                }
            }
        });

        showPwdAgain = (CheckBox) findViewById(R.id.show_pwd_again);

        ViewGroup.LayoutParams layoutParams1 = showPwd.getLayoutParams();
        layoutParams1.width = toggleWidth;
        layoutParams1.height = toggleHeight;
        // The second toggle gets the same scaled width and height as the first.
        showPwdAgain.setLayoutParams(layoutParams1);
        pwdEditAgian = (EditText) findViewById(R.id.pwd_agin_edit);

        showPwdAgain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b) {
                    pwdEditAgian.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    Editable etext2 = pwdEditAgian.getText();
                    Selection.setSelection(etext2, etext2.length());
                } else {
                    pwdEditAgian.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    Editable etext2 = pwdEditAgian.getText();
                    Selection.setSelection(etext2, etext2.length());
                }
            }
        });
        bt_ok = (Button) findViewById(R.id.ok);
        bt_ok.setOnClickListener(this);
        // The old-password toggle follows the same rule as the other two, but it is sized by the
        // layout rather than by the scaled width and height.
        showOldPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (!b) {
                    pwdOldEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    Editable etext2 = pwdOldEdit.getText();
                    Selection.setSelection(etext2, etext2.length());
                } else {
                    pwdOldEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    Editable etext2 = pwdOldEdit.getText();
                    Selection.setSelection(etext2, etext2.length());
                }
            }
        });

        // All three fields share one watcher, so an edit in any field re-checks every toggle and
        // the button together.
        pwdOldEdit.addTextChangedListener(textWatcher);
        pwdEditAgian.addTextChangedListener(textWatcher);
        pwdNewEdit.addTextChangedListener(textWatcher);
    }

    /**
     * As an instance field initializer this watcher already exists when onCreate calls initViews,
     * which registers it.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // INVISIBLE rather than GONE keeps each toggle's space in the layout, so fields don't
            // shift when it appears.
            if (TextUtils.isEmpty(pwdEditAgian.getText())) {
                showPwdAgain.setVisibility(View.INVISIBLE);
            } else {
                showPwdAgain.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(pwdOldEdit.getText())) {
                showOldPwd.setVisibility(View.INVISIBLE);
            } else {
                showOldPwd.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(pwdNewEdit.getText())) {
                showPwd.setVisibility(View.INVISIBLE);
            } else {
                showPwd.setVisibility(View.VISIBLE);
            }
            // For example, with the old field "a", the new field empty and the repeat field "b",
            // the button stays disabled until the new field gets text.
            if (!TextUtils.isEmpty(pwdOldEdit.getText()) && !TextUtils.isEmpty(pwdNewEdit.getText()) && !TextUtils.isEmpty(pwdEditAgian.getText())) {
                bt_ok.setEnabled(true);
            } else {
                bt_ok.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Trims all three entries. The new password must be at least 6 characters after trimming; for
     * example, " 12345 " becomes "12345", length 5, and shows the tip. The new password must also
     * equal the repeat entry exactly. The old password gets no local check beyond the non-empty
     * rule enforced by the button.
     */
    private void resetPwd() {
        String pwd = pwdNewEdit.getText().toString().trim();
        String pwdAgin = pwdEditAgian.getText().toString().trim();
        String oldPwd = pwdOldEdit.getText().toString().trim();
        if (pwd == null || pwd.length() < 6) {
            Toast.makeText(ResetPasswordActivity.this, R.string.pwd_tips, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!pwd.equals(pwdAgin)) {
            Toast.makeText(ResetPasswordActivity.this, R.string.pwd_reset_world_is_not_same, Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> map = new HashMap();
        map.put("password", pwd);
        map.put("oldpassword", oldPwd);
        showProgressDialog(R.string.now_sign_in);
        // The RESET_PASSWORD request code comes back on the response, which is how
        // handleHttpMessage tells this reply apart.
        netHelper.postRequest(map, NetConstant.resetPasswordByPw, NetConstant.RESET_PASSWORD);
    }


    @Override
    public void handleHttpMessage(BaseBean baseBean) {
        try {
            boolean success = baseBean.isSuccess();

            int requestCode = baseBean.getRequestCode();

            String msg = baseBean.getErrmsg();

            baseBean.getErrcode();
            if (success) {
                Object object = baseBean.getData();
                // The payload's string form is parsed as JSON. A missing or non-integer "status"
                // throws, lands in the catch below, and is only printed, with no toast.
                JSONObject jsonObject = new JSONObject(object.toString());
                int status = jsonObject.getInt("status");
                // A reply counts as a reset only when it matches this request code and reports
                // status 1. A successful reply with any other status shows nothing.
                if (NetConstant.RESET_PASSWORD == requestCode && 1 == status) {
                    ToastUtil.showToast(getApplicationContext(), R.string.pwd_reset_world_success);
                    // Cached tree, version and subject data are cleared and the login flag is
                    // dropped before every activity is destroyed. This way the sign-in screen
                    // starts with no leftover session state.
                    MyApplication.newInstance().treeNodeMap.clear();
                    MyApplication.newInstance().listVersions.clear();
                    MyApplication.newInstance().xdSubjects.clear();
                    MyApplication.newInstance().setLogin(false);
                    ActivityManager.newInstance().destoryAllActivity();
                    openActivity(SignInActivity.class);
                }
            } else {
                // When the request fails, the server's error message is shown as given.
                ToastUtil.showToast(getApplicationContext(), msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the OK button registers this activity as its click listener, so R.id.ok is the only
        // id handled.
        int id = view.getId();
        switch (id) {
            case R.id.ok:
                resetPwd();
                break;
        }
    }
}
