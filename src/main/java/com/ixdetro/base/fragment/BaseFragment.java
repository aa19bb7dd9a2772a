/*
 * Abstract base for the app's fragments, wiring in a NetHelper, EventBus registration, analytics
 * callbacks, a single progress dialog, and helpers for launching activities. Network replies
 * arrive on httpHandler, which closes the dialog, parses the reply into a BaseBean, and either
 * posts an account-invalid event on errcode 401 or passes the result to handleHttpMessage for
 * subclasses. Registration happens in onCreate and unregistration in onDestroy. Tree builders turn
 * category and knowledge lists into nested TreeNode views, drawing child lists from maps held by
 * MyApplication.
 */
package com.ixdetro.base.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixdetro.R;
import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.BusEvent;
import com.ixdetro.base.bean.Category;
import com.ixdetro.base.bean.EventConstant;
import com.ixdetro.base.bean.Knowledge;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.net.NetHelper;
import com.ixdetro.base.util.SystemTool;
import com.ixdetro.base.widget.holder.IconTreeItemHolder;
import com.ixdetro.base.widget.holder.IconTreeItemHolder.IconTreeItem;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.unnamed.b.atv.model.TreeNode;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class BaseFragment extends Fragment {

	/**
	 * Created in onCreate with httpHandler, so replies to its requests are delivered to that
	 * handler.
	 */
	public NetHelper netHelper;
	private ProgressDialog mProgressDialog = null;
	public Context context;

	/**
	 * Keeps the NetHelper creation and EventBus registration to once per instance.
	 */
	public boolean isAllInit = false;

	/**
	 * Role codes kept as strings for comparison with string fields.
	 */
	public String TEACHER = "1";
	public String STUDENT = "2";
	public String PARENT = "3";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
        // getContext returns this field, so it is null until the fragment is attached.
        context = activity;
	}

	@Override
	public Context getContext() {
 
		return context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		if (!isAllInit) {
			netHelper = new NetHelper(getActivity(), httpHandler);
			EventBus.getDefault().register(this);
			isAllInit = true;
		}

		// An empty subject cache triggers an INIT_SUBJECTS broadcast so that a subscriber can load
		// it.
		if (MyApplication.newInstance().xdSubjects.size() == 0) {
			EventBus.getDefault().post(new BusEvent(EventConstant.INIT_SUBJECTS));
		}


	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		releaseMemory();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate; without it the bus would keep delivering to a
		// destroyed fragment.
		EventBus.getDefault().unregister(this);
	}
	/**
	 * EventBus delivers BusEvent posts to this method by name; it does nothing by default, and
	 * subclasses override it to react.
	 */
	public void onEvent(BusEvent eventBus) {

	}
	public void releaseMemory() {
		// Only asks the VM for a collection after the view is torn down; no memory is freed
		// directly here.
		System.gc();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
        // The resume and pause calls are paired so the analytics agent can track the session for
        // this screen.
        MobclickAgent.onResume(getActivity());
	}
	public View findViewById(int resId) {
		// getView is null before onCreateView and after onDestroyView, so calling this then throws
		// NullPointerException.
		return getView().findViewById(resId);
	}
	@Override
	public void onPause() {
		super.onPause();
         MobclickAgent.onPause(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	public void openActivity(Class<?>pClass){
		openActivity(pClass, null);
	}
	public void openActivity(Class<?>pClass,Bundle pBundle){
		Intent intent = new Intent(getContext(),pClass);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivity(intent);
		
	}
	public void openActivity(String pAction){
		openActivity(pAction,null);
	}
	public void openActivity(String pAction,Bundle pBundle){
		// Builds an implicit intent, so the system resolves the target by action string.
		Intent intent = new Intent(pAction);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivity(intent);
	}
	
	public void openActivityResult(Class<?>pClass,Bundle pBundle,int requestCode){
		
		Intent intent = new Intent(getContext(),pClass);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivityForResult(intent, requestCode);
		
	}
	
	public void showProgressDialog(String message) {
	    // Skipped while the app is in the background; any dialog already showing is closed first,
	    // so this field tracks at most one dialog.
	    if(!SystemTool.isBackground(context)){
	        stopProgressDialog();
	        mProgressDialog = ProgressDialog.show(context, "",
	                message);
	        mProgressDialog.setCancelable(true);
	    }
	}

	public void showProgressDialog(int stringId) {
		showProgressDialog(getResources().getString(stringId));
	}
	
	public void showProgressDialog(String message, boolean cancelable,
			boolean canceledOnTouchOutside) {
		showProgressDialog(message);
		// no dialog is shown while the app is in the background
		if (mProgressDialog != null) {
			mProgressDialog.setCancelable(cancelable);
			mProgressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		}
	}
	
	public void showProgressDialog(int stringChar, boolean cancelable,
			boolean canceledOnTouchOutside) {
		showProgressDialog(stringChar);
		// The dialog is null when the background check suppressed it, so the flags are applied
		// only to a real dialog.
		if (mProgressDialog != null) {
			mProgressDialog.setCancelable(cancelable);
			mProgressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		}
	}

	public void stopProgressDialog() {
		// Clearing the field afterwards lets the next show create a fresh dialog.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgressDialog.cancel();
			mProgressDialog = null;
		}
	}

	/* 处理网络请求返回数据 */
	public void handleHttpMessage(BaseBean result) {
	}

	@SuppressWarnings({ "rawtypes" })
	Handler httpHandler = new Handler() {
		@SuppressWarnings({ "unchecked" })
		@Override
		public void handleMessage(Message msg) {
			// Every reply, successful or not, closes the loading dialog first.
			stopProgressDialog();
			Bundle data = msg.getData();
			try {
				boolean isSuccess = data.getBoolean("isSuccess");
				String resultStrng = data.getString("content");
				int requestCode = data.getInt("requestCode");
				Gson gson = new Gson();
				// Gson returns null for null content, so setRequestCode then throws and control
				// drops to the catch.
				BaseBean result = gson.fromJson(resultStrng, BaseBean.class);
				result.setRequestCode(requestCode);
				result.setIsSuccess(isSuccess);
				result.setJsonObject(new JSONObject(resultStrng));
                // A 401 errcode skips handleHttpMessage and posts ACCOUNT_INVALIDATE instead.
                if(401 == result.getErrcode()){
                    EventBus.getDefault().post(new BusEvent(EventConstant.ACCOUNT_INVALIDATE));
                }else{
                     handleHttpMessage(result);
                }
			} catch (Exception e) {
				e.printStackTrace();
				BaseBean result = new BaseBean();
				// Only NET_FAILURE messages yield a synthetic error result; a parse failure on any
				// other message reaches no handler.
				if (msg.what == NetConstant.NET_FAILURE) {
					result.setErrmsg(getResources().getString(R.string.http_net_error));
					result.setErrcode(NetConstant.EXCEPTION_CODE);
					handleHttpMessage(result);
				}
			}
		}
	};
	/**list去重同时保持原来顺序一致**/
	public  List removeDuplicateWithOrder(List list) {
	    // Set.add returns false for an element it already holds, so only first occurrences are
	    // kept: [a, b, a, c] becomes [a, b, c]. Equality follows each element's equals and
	    // hashCode.
	    Set set  =  new  HashSet();
	    List newList  =  new  ArrayList();
	    
	    for  (Iterator iter  =  list.iterator(); iter.hasNext();) {
	         Object element  =  iter.next();
	         if  (set.add(element))
	            newList.add(element);
	    }
	    return  newList;   
	}
	/**
	 * Builds one node per category and recurses into the category's children, looked up by catId
	 * in MyApplication.categorys; a null or empty list adds nothing.
	 */
	public void createCategoryTree(List<Category > mtreeCategoryList,TreeNode section){
		if(mtreeCategoryList!=null&&mtreeCategoryList.size()>0){
			for (Category category : mtreeCategoryList) {
				IconTreeItem item = new IconTreeItem(R.drawable.ic_folder_blue, category.getCatName(), category.getCatId());
				TreeNode child = new TreeNode(item)
						.setViewHolder(new IconTreeItemHolder(getContext()));
				List<Category > xCategoryList = MyApplication.newInstance().categorys.get(category.getCatId());
				if(xCategoryList!=null&&xCategoryList.size()>0){
					// Folders with sub-entries switch to the green icon, while leaves keep the
					// blue one.
					item.setIcon(R.drawable.ic_folder_green);
					createCategoryTree(xCategoryList, child);

				}
				// The child is attached only after its own subtree is complete.
				section.addChild(child);
			}
		}
	}
	
	/**
	 * Mirrors createCategoryTree, but looks up child lists by kid in MyApplication.knowledges.
	 */
	public void createKnowledgeTree(List<Knowledge > mtreeKnowledgeList,TreeNode section){
		if(mtreeKnowledgeList!=null&&mtreeKnowledgeList.size()>0){
			for (Knowledge knowledge : mtreeKnowledgeList) {
				IconTreeItem item = new IconTreeItem(R.drawable.ic_folder_blue, knowledge.getName(), knowledge.getKid());
				TreeNode child = new TreeNode(item)
						.setViewHolder(new IconTreeItemHolder(getContext()));
				List<Knowledge > xKnowledgeList = MyApplication.newInstance().knowledges.get(knowledge.getKid());
				if(xKnowledgeList!=null&&xKnowledgeList.size()>0){
					item.setIcon(R.drawable.ic_folder_green);
					createKnowledgeTree(xKnowledgeList, child);
				}
				section.addChild(child);
			}
		}
	}
	
}
