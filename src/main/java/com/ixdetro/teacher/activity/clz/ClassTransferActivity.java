/*
 * Lets the user pick another member of a class to take the class over. onCreate reads the class id
 * from the intent extras and requests the class's users. handleHttpMessage parses the reply, keeps
 * only users whose identity is 1, sorts them with a pinyin comparator and shows them through
 * UserAdapter. Tapping a row asks for confirmation in a dialog and posts the transfer; when that
 * reply succeeds the same callback sets RESULT_OK and closes. The click handler indexes the datas
 * field filled in the callback, so clicks rely on that list being the one the adapter shows.
 */
package com.ixdetro.teacher.activity.clz;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.UserInfo;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.AbViewUtil;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.base.util.ValidateUtil;
import com.ixdetro.base.widget.CustomDialog;
import com.ixdetro.base.widget.ItemClickSupport;
import com.ixdetro.base.widget.SimpleDividerItemDecoration;
import com.ixdetro.base.widget.sortview.PinyinComparator;
import com.ixdetro.teacher.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 班主任转让
 */
public class ClassTransferActivity extends ToolBarActivity {

    /**
     * Class whose ownership is transferred; read from the "clsId" extra in onCreate and sent with
     * both the user-list request and the transfer post.
     */
    int clsId;
    @Bind(R.id.rv_list)
    RecyclerView mRecyclerView;

    /**
     * userInfos holds every user parsed from the reply, datas only the identity-1 subset shown in
     * the list; both stay null until the first successful user-list reply.
     */
    List<UserInfo> userInfos;
    List<UserInfo> datas;
    private PinyinComparator pinyinComparator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_transfer);
        setTopBar(R.string.trans_title);
        pinyinComparator = new PinyinComparator();
        initViews();
        // The starting intent is expected to carry an int under "clsId"; if that key is missing,
        // getInt yields 0.
        clsId = getIntent().getExtras().getInt("clsId");

        RequestParams params = new RequestParams();
        params.put("class_id", clsId);
        // The reply arrives later in handleHttpMessage, tagged with GET_CLASSE_USERS so it can be
        // told apart from the transfer reply.
        netHelper.getRequest(params, NetConstant.getClassUsers, NetConstant.GET_CLASSE_USERS);

    }

    private void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(this));
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // position indexes datas, the same list handed to UserAdapter, so row n maps to
                // user n in pinyin order.
                final UserInfo u = datas.get(position);
                // Compares the uid of the signed-in user with the tapped one; a match only shows a
                // toast saying you cannot transfer to yourself, and no request is sent.
                if (MyApplication.newInstance().getUserInfo().getUid() == u.getUid()) {
                    ToastUtil.showToast(getApplicationContext(), "不能转让给自己!");
                } else {
                    // Falls back to the username when the nickname is null or empty, the same rule
                    // onBindViewHolder uses to label the row.
                    String name = !TextUtils.isEmpty(u.getNickname()) ? u.getNickname() : u.getUsername();
                    CustomDialog.Builder builder = new CustomDialog.Builder(ClassTransferActivity.this);
                    builder.setMessage("");
                    // The trans_tips string is used as a format pattern with the chosen name as
                    // its single argument; the message body is left empty.
                    builder.setTitle(String.format(getResources().getString(R.string.trans_tips), name));
                    builder.setPositiveButton(R.string.app_ok,
                            new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    showProgressDialog(R.string.trans_message);
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("class_id", clsId);
                                    map.put("muid", u.getUid());
                                    // Sends class_id and the chosen user's uid as muid, tagged
                                    // with NetConstant.EXIT_CLASS, which is the code
                                    // handleHttpMessage checks to treat the reply as a completed
                                    // transfer.
                                    netHelper.postRequest(map, NetConstant.transferClass, NetConstant.EXIT_CLASS);
                                }
                            });
                    builder.setNegativeButton(R.string.app_cancel,
                            new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                }
            }
        });
    }

    /*************************************************************************************
     *********************************************接口回调*********************************
     *************************************************************************************/
    @Override
    public void handleHttpMessage(BaseBean baseBean) {
        // Any exception, such as a missing "data" array or malformed JSON, is caught and printed,
        // leaving the list as it was.
        try {
            boolean success = baseBean.isSuccess();
            int requestCode = baseBean.getRequestCode();
            int errcode = baseBean.getErrcode();
            String errmsg = baseBean.getErrmsg();
            // A reply counts only when success is true and errcode is 0; in every other case
            // errmsg is shown as a toast and nothing else changes.
            if (success) {
                if (errcode == 0) {
                    if (NetConstant.GET_CLASSE_USERS == requestCode) {
                        Gson gson = new Gson();
                        JSONArray data = baseBean.getJsonObject().getJSONArray("data");
                        Type type = new TypeToken<ArrayList<UserInfo>>() {
                        }.getType();
                        // The raw JSON text passes through ValidateUtil.convertToChinese before
                        // Gson maps it to a list of UserInfo.
                        userInfos = gson.fromJson(ValidateUtil.convertToChinese(data.toString()), type);
                        datas = new ArrayList<UserInfo>();
                        for (UserInfo info : userInfos) {
                            // Only users whose identity equals 1 are offered; for example a reply
                            // with five users of which two have identity 1 yields a two-row list.
                            if (info.getIdentity() == 1) {
                                datas.add(info);
                            }
                        }
                        // Sorting happens before the adapter is set, so positions in datas and on
                        // screen agree.
                        Collections.sort(datas, pinyinComparator);
                        mRecyclerView.setAdapter(new UserAdapter(this, datas));
                    } else if (NetConstant.EXIT_CLASS == requestCode) {
                        ToastUtil.showToast(getApplicationContext(), R.string.trans_success);
                        // RESULT_OK tells the starting activity the transfer went through before
                        // this screen closes.
                        this.setResult(RESULT_OK);
                        this.finish();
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


    /**
     * Adapter over the candidate list; its own datas field shadows the activity's, but the
     * callback passes that same list in.
     */
    class UserAdapter extends RecyclerView.Adapter<UserViewHolder> {

        Context context;
        List<UserInfo> datas;

        public UserAdapter(Context context, List<UserInfo> datas) {
            this.context = context;
            this.datas = datas;
        }

        @Override
        public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_class_transfer, parent, false);
            return new UserViewHolder(context, view);
        }

        @Override
        public void onBindViewHolder(UserViewHolder holder, int position) {
            UserInfo info = datas.get(position);
            if (!TextUtils.isEmpty(info.getNickname())) {
                holder.teacherName.setText(info.getNickname());
            } else {
                holder.teacherName.setText(info.getUsername());
            }

            // The avatar address is built from the user's uid and loaded into the portrait by the
            // application's image loader.
            String url = "http://uc.example/avatar.php?size=small&uid=" + info.getUid();
            MyApplication.newInstance().getImageLoader().displayImage(url, holder.portrait);
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }
    }

    /**
     * Row holder whose two view fields are filled by ButterKnife.bind in the constructor, before
     * the portrait is resized.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.ims_portrait)
        public CircleImageView portrait;
        @Bind(R.id.tv_teacher_name)
        public TextView teacherName;

        public UserViewHolder(Context context, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Forces the portrait to a square whose side is 142 passed through AbViewUtil.scale
            // for this context, overriding the layout's own size.
            int len = AbViewUtil.scale(context, 142.0F);
            portrait.getLayoutParams().width = len;
            portrait.getLayoutParams().height = len;
        }
    }
}
