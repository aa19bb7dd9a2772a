/*
 * Screen where a teacher gives up a class, either by transferring it through ClassTransferActivity
 * or by dissolving it after a confirm dialog. onCreate reads clsId from the intent and sends a GET
 * for the class members. Every server reply comes back through handleHttpMessage, which branches
 * on the request code. The member list, minus entries with the logged-in user's uid, fills a
 * horizontal avatar RecyclerView and the count label, and tapping the members row opens
 * TeacherClassUsersActivity. A successful dissolve closes the screen, and so does a transfer that
 * returns RESULT_OK, which also hands RESULT_OK to this screen's caller.
 */
package com.ixdetro.teacher.activity.clz;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.UserInfo;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.AbViewUtil;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.base.util.ValidateUtil;
import com.ixdetro.base.widget.CustomDialog;
import com.ixdetro.teacher.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ClassExitActivity extends ToolBarActivity {

    RecyclerView listView;
    LinearLayout class_details_users;

    TextView userCount;

    /**
     * Member list from the last GET_CLASSE_USERS reply, still including the current user; the
     * adapter gets a filtered list instead.
     */
    ArrayList<UserInfo> userInfos;

    /**
     * Class id from the "clsId" extra. It is sent as class_id in each request and passed on to the
     * transfer and member screens.
     */
    int clsId;

    @OnClick(R.id.tranfserClass)
    public void tranfserClass()
    {
        Bundle bundle = new Bundle();
        bundle.putInt("clsId",clsId);
        // Request code 0 is what onActivityResult checks to recognise the transfer screen's
        // result.
        openActivityResult(ClassTransferActivity.class, bundle, 0);
    }

    @OnClick(R.id.dissovleClass)
    public void dissovleClass()
    {

        // Dissolving happens only after the user confirms in the dialog.
        showDissovleDialog();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clz_tranfer);
        listView = (RecyclerView)findViewById(R.id.listview);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mLayoutManager.offsetChildrenHorizontal(5);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        listView.setLayoutManager(mLayoutManager);
        class_details_users = (LinearLayout) findViewById(R.id.class_details_users);
        userCount=(TextView) findViewById(R.id.userCount);
        setTopBar(R.string.board_delete);

        // getExtras() must not be null, so the activity has to be started with a bundle; if the
        // bundle lacks "clsId", getInt yields 0.
        clsId = getIntent().getExtras().getInt("clsId");

        class_details_users.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到学生列表界面
                Bundle bundle = new Bundle();
                bundle.putInt("clsId",clsId);
                openActivity(TeacherClassUsersActivity.class,bundle);
            }
        });

        //查询班级所有学生
        RequestParams requestParams = new RequestParams();
        requestParams.put("class_id",clsId);

        // The reply arrives later in handleHttpMessage tagged GET_CLASSE_USERS, where it fills the
        // avatar list and count.
        netHelper.getRequest(requestParams, NetConstant.getClassUsers, NetConstant.GET_CLASSE_USERS);

    }

    /**
     * 展示删除班级对话框
     */
    public void showDissovleDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("");
        builder.setTitle(R.string.exit_class);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showProgressDialog(R.string.class_dissovle_hint);
                //执行删除班级操作
                Map<String, Object> param = new HashMap<String, Object>();

                param.put("class_id", clsId);
                // The outcome comes back through handleHttpMessage with request code
                // DISABLE_CLASS, which toasts and finishes on success.
                netHelper.postRequest(param, NetConstant.disableClass, NetConstant.DISABLE_CLASS);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void handleHttpMessage(BaseBean baseBean) {
        // A reply is handled only when success is true and errcode is 0; otherwise errmsg is shown
        // as a toast. Any exception, such as a reply without a "data" array, is only printed.
        try {
            boolean success = baseBean.isSuccess();
            int request_code = baseBean.getRequestCode();
            int errcode = baseBean.getErrcode();
            String errmsg = baseBean.getErrmsg();
            if (success) {
                if (errcode == 0) {
                    // This chain picks the action for the write requests, while the member-list
                    // reply is tested by a separate if below.
                    if (NetConstant.DISABLE_CLASS == request_code) {//删除班级
                        ToastUtil.showToast(getApplicationContext(), R.string.class_dissovle_success);
                        finish();
                    } else if (NetConstant.EXIT_CLASS == request_code) {//删除学生
                        ToastUtil.showToast(getApplicationContext(), R.string.class_exit_user_success);
                        finish();
                    } else if (NetConstant.RENAME_CLASS == request_code) {//修改班级名称
                        ToastUtil.showToast(getApplicationContext(), R.string.rename_success);
                        //查询班级信息
                        RequestParams params = new RequestParams();
                        params.put("class_id", clsId);
                        netHelper.getRequest(params, NetConstant.getClassInfo, NetConstant.GET_CLASSE_INFO);
                    }

                    if(NetConstant.GET_CLASSE_USERS == request_code)
                    {
                        Gson gson = new Gson();
                        JSONArray array = baseBean.getJsonObject().getJSONArray("data");
                        Type type = new TypeToken<ArrayList<UserInfo>>() {
                        }.getType();
                        // The array text goes through ValidateUtil.convertToChinese before Gson
                        // parses it into UserInfo objects using the TypeToken type.
                        userInfos = gson.fromJson(ValidateUtil.convertToChinese(array.toString()), type);

                        // On a null or empty list the adapter and the count label are left as they
                        // were.
                        if(userInfos != null && userInfos.size() > 0)
                        {
                            //去掉自己
                            List<UserInfo> users = new ArrayList();
                            for(UserInfo info:userInfos)
                            {
                                // Members with the logged-in user's uid are skipped. For example,
                                // 5 members including the teacher give 4 avatars and "4人".
                                if(info.getUid() != MyApplication.newInstance().getUserInfo().getUid())
                                {
                                    users.add(info);
                                }
                            }

                            listView.setAdapter(new UserAdapter(users));

                            userCount.setText(users.size() + "人");
                        }


                    }


                } else {
                    ToastUtil.showToast(getApplicationContext(), errmsg);
                }
            } else {
                ToastUtil.showToast(getApplicationContext(), errmsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 0 with RESULT_OK counts, meaning the transfer finished; RESULT_OK is passed up
        // before closing so the caller can react.
        if(requestCode == 0 && resultCode == RESULT_OK)
        {//转让班级回调
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Shows one circular avatar per user and keeps a reference to the list it was given.
     */
    class UserAdapter extends RecyclerView.Adapter<UserAdapter.MyViewHolder> {

        List<UserInfo> users;

        public UserAdapter(List<UserInfo> users) {
            this.users = users;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getApplicationContext())
                    .inflate(R.layout.class_grid_item, parent, false);
            MyViewHolder holder = new MyViewHolder(getApplicationContext(), view);
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            // The avatar URL is built from the user's uid at this position, and the application's
            // image loader puts the image into the holder's view.
            String img_urls = "http://uc.portal.example/avatar.php?size=small&uid=" + users.get(position).getUid();
            MyApplication.newInstance().getImageLoader().displayImage(img_urls, holder.userImg);

        }

        @Override
        public int getItemCount() {
            return users.size();
        }


        class MyViewHolder extends RecyclerView.ViewHolder {
            CircleImageView userImg;

            public MyViewHolder(Context mContext, View v) {
                super(v);
                userImg = (CircleImageView) v.findViewById(R.id.user_img);

                // The avatar is forced square: 100 is scaled with AbViewUtil.scale for this
                // context, and the result is used for both width and height.
                int WIDTH = 100;
                Integer width = AbViewUtil.scale(mContext, WIDTH);
                Integer height = width;

                ViewGroup.LayoutParams lp = userImg.getLayoutParams();
                lp.width = width;
                lp.height = height;
                userImg.setLayoutParams(lp);
            }
        }
    }

}
