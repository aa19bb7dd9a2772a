/*
 * Lets a teacher pick knowledge-point categories from a tree and a question count, then asks the
 * server to create a paper and opens its preview. The tree is built from the application's
 * knowledge data through a Handler message one second after the view is first inflated. Bus events
 * carrying an IconTreeItem add or remove its category id in cats. The start button sends cats and
 * the count from quantityView as a PUT request, and handleHttpMessage opens TaskPreviewActivity
 * with the returned pid.
 */
package com.ixdetro.teacher.activity.task;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.BusEvent;
import com.ixdetro.base.bean.EventConstant;
import com.ixdetro.base.fragment.BaseFragment;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.base.util.ValidateUtil;
import com.ixdetro.base.widget.holder.IconTreeItemHolder;
import com.ixdetro.teacher.R;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.himanshusoni.quantityview.QuantityView;

public class PointerExerciseFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "TaskFragmentMe";
    View view;
    LinearLayout treeContainer;
    // Builds the knowledge tree shortly after the view is created
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List knowledges = MyApplication.newInstance().knowledges.get("0");
            TreeNode root = TreeNode.root();
            createKnowledgeTree(knowledges, root);
            AndroidTreeView treeView = new AndroidTreeView(getContext(), root);
            // Clearing first keeps a single tree in the container if the message is handled more
            // than once.
            treeContainer.removeAllViews();
            treeContainer.addView(treeView.getView());
        }
    };
    Button startChoose;
    QuantityView quantityView;
    String knowledge_id;
    int number;
    /**
     * Category ids currently selected in the tree, in selection order; they are sent as
     * knowledge_id when the paper is created.
     */
    List<String> cats = new ArrayList<>();
    public static PointerExerciseFragment newInstance(String params) {
        PointerExerciseFragment fragment = new PointerExerciseFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "TestFragment-----onCreateView");
        getArguments();
        // Runs only on the view's first inflation, so the layout, the listeners and the delayed
        // tree build are set up once and a later call returns the cached view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_knowledge_tree, container, false);
            treeContainer = (LinearLayout) view.findViewById(R.id.tree_container);
            startChoose = (Button) view.findViewById(R.id.btn_start_choose);
            startChoose.setOnClickListener(this);
            quantityView = (QuantityView) view.findViewById(R.id.quantityView);
            quantityView.setOnQuantityChangeListener(new QuantityView.OnQuantityChangeListener() {
                @Override
                public void onQuantityChanged(int newQuantity, boolean programmatically) {

                }

                @Override
                public void onLimitReached() {


                }
            });
            quantityView.setQuantityClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle(R.string.quantity_title);
                    View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.layout_quantity, null, false);
                    final EditText text = (EditText) dialogView.findViewById(R.id.et_quantity);
                    text.setTextColor(getResources().getColor(android.R.color.black));
                    builder.setView(dialogView);
                    builder.setPositiveButton(R.string.main_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String data = text.getText().toString();
                            // Text that ValidateUtil.isNumber rejects is ignored and the quantity
                            // keeps its value; the negative button just closes the dialog.
                            if (ValidateUtil.isNumber(data)) {
                                int quantity = Integer.parseInt(data);
                                quantityView.setQuantity(quantity);
                            }


                        }
                    }).setNegativeButton(R.string.register_cancel, null);
                    builder.show();

                }
            });
            // The message is sent once, when the view is first inflated, and the tree appears a
            // second later.
            handler.sendEmptyMessageDelayed(0, 1000);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void handleHttpMessage(BaseBean baseBean) {
        try {
            boolean success = baseBean.isSuccess();
            int reqCode = baseBean.getRequestCode();
            int errCode = baseBean.getErrcode();
            String errMsg = baseBean.getErrmsg();
            if (success) {
                if (errCode == 0) {
                    // A successful create reply carries data.pid; an empty pid opens nothing.
                    if (NetConstant.CREATE_PAPER == reqCode) {
                        String pid = baseBean.getJsonObject().getJSONObject("data").getString("pid");
                        if (!TextUtils.isEmpty(pid)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("pid", pid);
                            bundle.putString("url", NetConstant.papaerEdit + "access-token=" + MyApplication.newInstance().getUserInfo().getAccess_token() + "&pid=" + pid);
                            openActivity(TaskPreviewActivity.class, bundle);
                        }
                    }

                } else {
                    ToastUtil.showToast(getActivity(), errMsg);
                }
            } else {
                ToastUtil.showToast(getActivity(), errMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEvent(BusEvent busEvent) {
        super.onEvent(busEvent);
        // The cast runs before the message check, so any event reaching here must carry an
        // IconTreeItem or it throws ClassCastException.
        IconTreeItemHolder.IconTreeItem node = (IconTreeItemHolder.IconTreeItem) busEvent.getData();
        if (busEvent.getMsg().equals(EventConstant.ADD_CATIDS)) {
            String catid = node.getCatId();
            cats.add(catid);
        } else if (busEvent.getMsg().equals(EventConstant.DELETE_CATIDS)) {
            String catid = node.getCatId();
            // remove(Object) drops only the first equal id, and an id not in the list leaves it
            // unchanged.
            cats.remove(catid);
        }
        // cats is reassigned to the returned list after every event, so other code should read the
        // field rather than keep a reference to an older list.
        cats = removeDuplicateWithOrder(cats);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_start_choose) {
            showProgressDialog(R.string.dialog_exam);
            // The quantity is read at click time, after any value typed in the dialog.
            number = quantityView.getQuantity();
            Map<String, Object> map = new HashMap<>();
            // create_type "2", questdiff 0 and exam_type 0 are fixed; only knowledge_id and number
            // depend on the user's choices.
            map.put("create_type", "2");
            map.put("knowledge_id", cats.toArray(new String[cats.size()]));
            map.put("questdiff", 0);
            map.put("exam_type", 0);
            map.put("number", number);
            // The reply comes back to handleHttpMessage under CREATE_PAPER.
            netHelper.putRequest(map, NetConstant.createPaper, NetConstant.CREATE_PAPER);
        }


    }
}
