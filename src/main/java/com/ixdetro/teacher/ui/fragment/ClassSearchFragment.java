/*
 * The first step of joining a class: the teacher types a class number. If that number is in
 * TeacherClassActivity.clsIds, the class details open straight away with no request. Otherwise a
 * GET_CLASSE_INFO request is sent. A successful reply is parsed into a ClassDetail and posted on
 * the EventBus as a ClassSearchEvent tagged TAG_CLZ_SEARCH. Every failure, whether a bad status, a
 * nonzero errcode or a parse error, shows the same search_class_null toast instead of the server
 * message.
 */
package com.ixdetro.teacher.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.ClassDetail;
import com.ixdetro.base.fragment.BaseFragment;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.teacher.R;
import com.ixdetro.teacher.activity.clz.ClassDetailsActivity;
import com.ixdetro.teacher.activity.clz.ClassJoinActivity;
import com.ixdetro.teacher.activity.clz.TeacherClassActivity;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 加入班级第一步：输入班级号查找班级；已加入的班级直接打开班级详情
 */
public class ClassSearchFragment extends BaseFragment {

    EditText mEtClassNumber;

    public static ClassSearchFragment newInstance() {
        return new ClassSearchFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_search, container, false);
        mEtClassNumber = (EditText) view.findViewById(R.id.et_class_number);
        view.findViewById(R.id.btn_class_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are trimmed, so input made only of spaces counts as empty.
                String clsId = mEtClassNumber.getText().toString().trim();
                if (TextUtils.isEmpty(clsId)) {
                    ToastUtil.showToast(getContext(), R.string.please_input_clasnum);
                } else {
                    int cId = Integer.parseInt(clsId);
                    // The check uses the static clsIds of TeacherClassActivity, so a class already
                    // joined skips the network.
                    if (TeacherClassActivity.clsIds.contains(cId)) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("clsId", cId);
                        openActivity(ClassDetailsActivity.class, bundle);
                    } else {
                        showProgressDialog(R.string.search_classing);
                        RequestParams params = new RequestParams();
                        params.put("class_id", cId);
                        // The class number goes as the class_id parameter; the reply arrives in
                        // handleHttpMessage.
                        netHelper.getRequest(params, NetConstant.getClassInfo, NetConstant.GET_CLASSE_INFO);
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void handleHttpMessage(BaseBean baseBean) {
        try {
            if (baseBean.isSuccess() && baseBean.getErrcode() == 0) {
                if (NetConstant.GET_CLASSE_INFO == baseBean.getRequestCode()) {
                    // The class sits under the reply's "data" object; if it is missing, the catch
                    // below shows the not-found toast.
                    JSONObject data = baseBean.getJsonObject().getJSONObject("data");
                    ClassDetail classDetail = new Gson().fromJson(data.toString(), ClassDetail.class);
                    // ClassJoinActivity shows the result step
                    EventBus.getDefault().post(new ClassJoinActivity.ClassSearchEvent(ClassJoinActivity.TAG_CLZ_SEARCH, classDetail));
                }
            } else {
                // Any failed or rejected lookup is reported as "no such class", whatever errmsg
                // says.
                ToastUtil.showToast(getContext(), R.string.search_class_null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(getContext(), R.string.search_class_null);
        }
    }
}
