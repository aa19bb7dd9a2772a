package com.ixdetro.teacher.activity.clz;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.teacher.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建班级：输入班级名称，创建后由当前老师管理
 */
public class ClassCreateActivity extends ToolBarActivity {

    EditText classNameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_create);
        setTopBar(R.string.create_class);
        classNameView = (EditText) findViewById(R.id.et_class_name);
        findViewById(R.id.btn_create_class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = classNameView.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showToast(getApplicationContext(), R.string.please_input_your_class_name);
                } else {
                    showProgressDialog(R.string.create_class_ing);
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("class_name", name);
                    netHelper.postRequest(params, NetConstant.generateClass, NetConstant.GENERATE_CLASS);
                }
            }
        });
    }

    @Override
    public void handleHttpMessage(BaseBean baseBean) {
        boolean success = baseBean.isSuccess();
        int requestCode = baseBean.getRequestCode();
        int errcode = baseBean.getErrcode();
        String errmsg = baseBean.getErrmsg();
        if (success && errcode == 0) {
            if (NetConstant.GENERATE_CLASS == requestCode) {
                // TeacherClassActivity reloads its list when it comes back.
                ToastUtil.showToast(getApplicationContext(), R.string.create_class_success);
                finish();
            }
        } else {
            ToastUtil.showToast(getApplicationContext(), errmsg);
        }
    }
}
