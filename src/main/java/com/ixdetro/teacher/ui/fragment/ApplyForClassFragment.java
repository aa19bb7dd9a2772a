/*
 * The last step of joining a class. newInstance stores the ClassDetail in the fragment's
 * arguments, and onCreateView reads it back to show a hint naming the class's username. Tapping
 * apply with some text shows a progress dialog and posts class_id, the encoded content and
 * identity 1 to joinClass. A successful JOIN_CLASS reply toasts and finishes the hosting activity;
 * any failure toasts the server's errmsg.
 */
package com.ixdetro.teacher.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.ClassDetail;
import com.ixdetro.base.fragment.BaseFragment;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.base.util.ValidateUtil;
import com.ixdetro.teacher.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 加入班级第三步：填写验证信息，向班主任发出入班申请
 */
public class ApplyForClassFragment extends BaseFragment {

    ClassDetail classDetail;
    EditText mEtValidate;

    /**
     * Keeping the class in the arguments lets it be read again when the fragment is recreated.
     */
    public static ApplyForClassFragment newInstance(ClassDetail classDetail) {
        ApplyForClassFragment fragment = new ApplyForClassFragment();
        Bundle args = new Bundle();
        args.putSerializable("classDetail", classDetail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        classDetail = (ClassDetail) getArguments().getSerializable("classDetail");
        View view = inflater.inflate(R.layout.fragment_apply_for_class, container, false);
        ((TextView) view.findViewById(R.id.tv_apply_hint)).setText(getString(R.string.apply_for_hint, classDetail.getUsername()));
        mEtValidate = (EditText) view.findViewById(R.id.et_validate);
        view.findViewById(R.id.btn_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mEtValidate.getText().toString();
                // The text is not trimmed, so only a truly empty field is refused; spaces alone
                // are sent.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast(getContext(), R.string.please_input_validate);
                } else {
                    showProgressDialog(R.string.validate_send_ing);
                    Map<String, Object> params = new HashMap<String, Object>();
                    // The class id is held as a string and sent as an int.
                    params.put("class_id", Integer.parseInt(classDetail.getClassid()));
                    // The message text goes through chinaToUnicode before it is sent.
                    params.put("content", ValidateUtil.chinaToUnicode(content));
                    params.put("identity", 1);
                    netHelper.postRequest(params, NetConstant.joinClass, NetConstant.JOIN_CLASS);
                }
            }
        });
        return view;
    }

    @Override
    public void handleHttpMessage(BaseBean baseBean) {
        // Both the transport flag and errcode 0 are required. Otherwise the server's message is
        // shown and the fragment stays open.
        if (baseBean.isSuccess() && baseBean.getErrcode() == 0) {
            if (NetConstant.JOIN_CLASS == baseBean.getRequestCode()) {
                // 申请已发出，等待班主任同意
                ToastUtil.showToast(getContext(), R.string.validate_send_success);
                // Finishing the host activity ends the whole join flow.
                getActivity().finish();
            }
        } else {
            ToastUtil.showToast(getContext(), baseBean.getErrmsg());
        }
    }
}
