/*
 * Lets a teacher build a chapter-exercise paper. A spinner of versions drives a tree of chapter
 * categories. Ticks in that tree arrive as bus events that grow or shrink the cats list. The start
 * button sends those ids, with the chosen quantity, as a create-paper request, and the reply
 * reaches handleHttpMessage, which opens TaskPreviewActivity on the new paper's id. The cats list
 * is shared by the event handler, the spinner listener that empties it on each switch and the
 * click handler that reads it, so a request can only go out once at least one category is ticked
 * in the current tree.
 */
package com.ixdetro.teacher.activity.task;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.BusEvent;
import com.ixdetro.base.bean.CourseBean;
import com.ixdetro.base.bean.EventConstant;
import com.ixdetro.base.fragment.BaseFragment;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.base.util.ValidateUtil;
import com.ixdetro.base.widget.CustomerSpinner;
import com.ixdetro.base.widget.holder.IconTreeItemHolder;
import com.ixdetro.teacher.R;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.himanshusoni.quantityview.QuantityView;
import me.himanshusoni.quantityview.QuantityView.OnQuantityChangeListener;

//章节练习
public class ChapterExerciseFragment extends BaseFragment implements View.OnClickListener{
    private static final String TAG = "TaskFragmentMe";

    /**
     * Inflated once and kept for the fragment's life, so later onCreateView calls hand back this
     * same view.
     */
    View view;
    QuantityView quantityView;
    Button startChoose;
    CustomerSpinner spVersion;
    LinearLayout treeContainer;
    /**
     * Category ids ticked in the current tree, in the order they arrived; it becomes the
     * category_id array of the create-paper request.
     */
    List<String> cats = new ArrayList<>();

    public static ChapterExerciseFragment newInstance(String input) {
        ChapterExerciseFragment fragment = new ChapterExerciseFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public ChapterExerciseFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "TestFragment-----onCreateView");
        Bundle bundle = getArguments();
        // Widgets and listeners are wired only on the first inflation; when the fragment's view is
        // recreated, the cached view is returned as it is and nothing is bound again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_chapter_exercise, container, false);
            spVersion = (CustomerSpinner) view.findViewById(R.id.sp_version);
            quantityView = (QuantityView) view.findViewById(R.id.number);
            quantityView.setOnQuantityChangeListener(new QuantityChangeListener());
            quantityView.setQuantityClickListener(new QuantityInputClickListener());
            treeContainer = (LinearLayout) view.findViewById(R.id.container);
            startChoose = (Button) view.findViewById(R.id.start_choose);
            startChoose.setOnClickListener(this);
            CourseBean mBean = MyApplication.newInstance().getCourseBeanByXd();

            setSpDegree(mBean);


        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onEvent(BusEvent event) {
        super.onEvent(event);
        IconTreeItemHolder.IconTreeItem data = (IconTreeItemHolder.IconTreeItem) event.getData();
        // Each add or delete event carries the tree item whose catId joins or leaves cats;
        // List.remove drops only the first matching id.
        if (event.getMsg().equals(EventConstant.ADD_CATIDS)) {
            String catId = data.getCatId();
            cats.add(catId);
        } else if (event.getMsg().equals(EventConstant.DELETE_CATIDS)) {
            String catId = data.getCatId();
            cats.remove(catId);
        }
        // The result of removeDuplicateWithOrder replaces cats after every event, whatever its
        // message.
        cats = removeDuplicateWithOrder(cats);
    }

    // 切换版本时重建章节树
    AdapterView.OnItemSelectedListener spVersionItemSelectedListener = new SpVersionItemSelectedListener();

    /**
     * 设置年级
     */
    public void setSpDegree(CourseBean mBean) {
        // The spinner is filled from the application's shared listVersions; the selection listener
        // indexes that same list by position, so the two must stay in step.
        spVersion.setList(MyApplication.newInstance().listVersions);
        spVersion.setOnItemSelectedListener(spVersionItemSelectedListener);
    }

    @Override
    public void handleHttpMessage(BaseBean baseBean) {
        try {
            boolean isSuccess = baseBean.isSuccess();
            int requestCode = baseBean.getRequestCode();
            int errcode = baseBean.getErrcode();
            String errmsg = baseBean.getErrmsg();
            // Two failure paths both end in an errmsg toast: either the request itself failed, or
            // the server answered with a non-zero errcode.
            if (isSuccess) {
                if (errcode == 0) {

                    if (NetConstant.CREATE_PAPER == requestCode) {
                        // Only a successful create-paper reply is acted on, and its data object
                        // must hold a pid; a missing key throws JSONException, which the catch
                        // below logs. Example: pid 42 opens TaskPreviewActivity with pid 42 and a
                        // url made of papaerEdit, access-token= with the user's token, and
                        // &pid=42.
                        JSONObject jsonObject = baseBean.getJsonObject().getJSONObject("data");
                        String pid = jsonObject.getString("pid");
                        if (!TextUtils.isEmpty(pid)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("pid", pid);
                            String url = NetConstant.papaerEdit + "access-token=" + MyApplication.newInstance().getUserInfo().getAccess_token() + "&pid=" + pid;
                            bundle.putString("url", url);
                            openActivity(TaskPreviewActivity.class, bundle);
                        }
                    }
                } else {
                    ToastUtil.showToast(getActivity(), errmsg);
                }
            } else {
                ToastUtil.showToast(getActivity(), errmsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    int number;
    String category_id;
    String questdiff;
    String exam_type;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.start_choose) {
            // With no ticked category the request is not sent and a hint toast appears instead;
            // after a version switch cats stays empty until a node is ticked again.
            if (cats == null || cats.size() == 0) {
                ToastUtil.showToast(getContext(), R.string.choose_text_hint);
                return;
            }
            showProgressDialog(R.string.hint56);
            // The quantity is read at click time, so a value entered through the input dialog is
            // already in effect.
            number = this.quantityView.getQuantity();
            try {
                Map<String, Object> mMap = new HashMap<String, Object>();
                // create_type is sent as the string 3 and difficulty and exam type as 0, while the
                // ids go as a String array copied from cats; e.g. cats [a, b] with quantity 10
                // sends category_id [a, b] and number 10.
                mMap.put("create_type", "3");
                mMap.put("category_id", cats.toArray(new String[cats.size()]));
                mMap.put("questdiff", 0);
                mMap.put("exam_type", 0);
                mMap.put("number", number);
                netHelper.putRequest(mMap, NetConstant.createPaper, NetConstant.CREATE_PAPER);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens a dialog for entering a particular quantity in the QuantityView.
     */
    private class QuantityInputClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A fresh dialog is built on each tap, with an EditText whose text is set to black;
            // that EditText is handed to the OK listener, which reads it later.
            AlertDialog.Builder builder = new AlertDialog.Builder(ChapterExerciseFragment.this.getContext());
            builder.setTitle(R.string.input_quantity);
            View viewInflated = LayoutInflater.from(getContext()).inflate(R.layout.include_text_input, null, false);
            final EditText input = (EditText) viewInflated.findViewById(R.id.input);
            input.setTextColor(getResources().getColor(android.R.color.black));
            builder.setView(viewInflated);
            builder.setPositiveButton(R.string.ok, new QuantityInputConfirmListener(input))
                    .setNegativeButton(R.string.cancel, null);
            builder.show();
        }
    }

    /**
     * Applies the entered quantity when OK is tapped.
     */
    private class QuantityInputConfirmListener implements DialogInterface.OnClickListener {
        private final EditText input;

        public QuantityInputConfirmListener(final EditText input) {
            this.input = input;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only text that ValidateUtil.isNumber accepts is parsed; anything else leaves the
            // quantity as it was. E.g. typing 15 and tapping OK sets the view to 15.
            String value = input.getText().toString();
            if (ValidateUtil.isNumber(value)) {
                int quantity = Integer.parseInt(value);
                quantityView.setQuantity(quantity);
            }
        }
    }

    /**
     * Ignores quantity changes and limit events.
     */
    private class QuantityChangeListener implements OnQuantityChangeListener {
        @Override
        public void onQuantityChanged(int newQuantity, boolean programmatically) {

        }

        @Override
        public void onLimitReached() {
        }
    }

    /**
     * On each selection, looks up the categories stored in the application's categorys map under
     * the chosen version's key and builds a new tree from them.
     */
    private class SpVersionItemSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // createCategoryTree fills this new root before the AndroidTreeView is made from it.
            TreeNode root = TreeNode.root();
            createCategoryTree(MyApplication.newInstance().categorys.get(MyApplication.newInstance().listVersions.get(position).getKey()), root);
            AndroidTreeView tView = new AndroidTreeView(ChapterExerciseFragment.this.getContext(), root);

            // Old tree views are cleared first so only one tree is shown after each switch, and
            // with them the ids ticked in the old tree.
            treeContainer.removeAllViews();
            cats.clear();
            treeContainer.addView(tView.getView());


        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }
}
