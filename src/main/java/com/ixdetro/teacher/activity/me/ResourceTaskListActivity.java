/*
 * Shows stored download tasks grouped by resource type in an expandable list, and lets the user
 * open, delete or download each one again. Task lists come from the application's task DAO when
 * the activity is created. Tapping a child unzips its downloaded file and opens that folder in
 * MyDownloadsActivity. Deleting, from the context menu or the long-press dialog, removes the task
 * from the DAO, from the system DownloadManager and from the adapter. Downloading again stores the
 * task in downModel and requests a fresh URL from the server; handleHttpMessage then passes that
 * URL to downLoad, which enqueues it and records the new id and status.
 */
package com.ixdetro.teacher.activity.me;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.PopupMenu.OnMenuItemClickListener;
import android.util.SparseArray;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import butterknife.Bind;

import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.ResourceBean;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.Helper;
import com.ixdetro.base.util.PathManager;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.base.util.ZipUtil;
import com.ixdetro.base.util.download.TaskModel;
import com.ixdetro.teacher.R;
import com.ixdetro.teacher.adapter.ResourceTaskListV2Adapter;
import com.ixdetro.teacher.adapter.ResourceTaskListV2Adapter.ChildHolder;
import com.ixdetro.teacher.adapter.ResourceTaskListV2Adapter.GroupHolder;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 媒体资料下载任务界面
 */
public class ResourceTaskListActivity extends ToolBarActivity implements
		OnMenuItemClickListener {

	@Bind(R.id.elv_task_list)
	// 任务列表
	ExpandableListView mElvTaskList;

	// 资源下载管理器
	DownloadManager dowanloadmanager = null;

	// 任务列表数据
	SparseArray<List<TaskModel>> data = new SparseArray<List<TaskModel>>();
	// 适配器
	ResourceTaskListV2Adapter mAdapter;
	/**
	 * Task waiting for a download URL, set just before getDownloadUrl and read when the reply
	 * reaches handleHttpMessage, so a newer request replaces it.
	 */
	TaskModel downModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resource_task_listv2);
		setTopBar(R.string.activity_resource_task_title);
		// 下载任务管理器
		dowanloadmanager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		// Views and the adapter are set up before listeners are attached; the listeners read
		// mAdapter only later, inside their callbacks.
		initViews();
		initEvents();
	}

	/**
	 * 设置事件
	 */
	private void initEvents() {
		// 点击事件
		mElvTaskList
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View view, int groupPosition, int childPosition,
							long id) {
						// 解压已下载的文件，并打开解压目录
						TaskModel model = (TaskModel) mAdapter.getChild(
								groupPosition, childPosition);
						// The download id is turned into the system's local Uri, then into a file
						// path, and the file is unzipped into a folder per download: id 42 gives
						// the SD card path followed by download/42/.
						try {
							Uri localUri = dowanloadmanager
									.getUriForDownloadedFile(model
											.getDownloadId());
							String filepath = Helper.getPath(
									getApplicationContext(), localUri);

							String fileDir = PathManager.getSdCardCnjyPath()
									+ "download/" + model.getDownloadId()
									+ "/";

							ZipUtil.unZipFiles(filepath, fileDir);
							Bundle bundle = new Bundle();
							bundle.putString("directory", fileDir);
							openActivity(MyDownloadsActivity.class, bundle);

						} catch (Exception e) {
							e.printStackTrace();
							// Every exception in the chain above ends here with the same toast.
							ToastUtil.showToast(ResourceTaskListActivity.this, "没有找到合适应用打开该文件");
						}
						// Returning true marks the child click as handled.
						return true;
					}
				});
		mElvTaskList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returning true consumes the long press, so the list does not go on to open a
				// context menu for it.
				longClickListItem(view);
				return true;
			}
		});
	}

	/**
	 * 利用系统自带的方法打开文件
	 */
	private void openFileByMIME(Uri localUri, String mime) {
		Intent mIntent = new Intent();
		// NEW_TASK lets the view intent start as its own task; startActivity throws if no
		// installed app handles the Uri and type.
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mIntent.setAction(Intent.ACTION_VIEW);
		mIntent.setDataAndType(localUri, mime);
		startActivity(mIntent);
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		data.clear();
		// SparseArray keeps its keys in ascending order, so groups follow the numeric type
		// constants, not the order of the put calls below.
		SparseArray<List<TaskModel>> taskGroups = new SparseArray<List<TaskModel>>();
		// 获取任务列表
		List<TaskModel> packageList = MyApplication.newInstance().taskDao
				.getTasksByType(ResourceBean.TYPE_PACKAGE);
		// Null or empty lists are skipped, so no group is ever shown without children.
		if (packageList != null && !packageList.isEmpty()) {
			taskGroups.put(ResourceBean.TYPE_PACKAGE, packageList);
		}
		// 获取任务列表
		List<TaskModel> learningPlanList = MyApplication.newInstance().taskDao
				.getTasksByType(ResourceBean.TYPE_XUE_AN);
		if (learningPlanList != null && !learningPlanList.isEmpty()) {
			taskGroups.put(ResourceBean.TYPE_XUE_AN, learningPlanList);
		}
		// 获取任务列表
		List<TaskModel> coursewareList = MyApplication.newInstance().taskDao
				.getTasksByType(ResourceBean.TYPE_KE_JIAN);
		if (coursewareList != null && !coursewareList.isEmpty()) {
			taskGroups.put(ResourceBean.TYPE_KE_JIAN, coursewareList);
		}
		// 获取任务列表
		List<TaskModel> paperList = MyApplication.newInstance().taskDao
				.getTasksByType(ResourceBean.TYPE_SHI_JUAN);
		if (paperList != null && !paperList.isEmpty()) {
			taskGroups.put(ResourceBean.TYPE_SHI_JUAN, paperList);
		}
		// 判断适配器中的数据是否为空
		if (taskGroups.size() == 0) {
			// 如果数据为空显示没有任务
			findViewById(R.id.ll_empty).setVisibility(View.VISIBLE);
		} else {
			// 如果数据不为空，设置适配器
			mAdapter = new ResourceTaskListV2Adapter(this, taskGroups);
			// Reached only when at least one group exists, so expanding group 0 has a group to act
			// on; in the empty case mAdapter stays unset.
			mElvTaskList.setAdapter(mAdapter);
			// 展开第一组
			mElvTaskList.expandGroup(0);
			findViewById(R.id.ll_empty).setVisibility(View.GONE);
		}
	}

	/**
	 * 下载文件，修改任务状态
	 */
	public void downLoad(TaskModel model, String url) {
		// Any earlier system download for this task is removed first, so the old entry does not
		// stay next to the new one.
		dowanloadmanager.remove(model.getDownloadId());
		Uri uri = Uri.parse(url);
		// 生成下载请求
		DownloadManager.Request request = new DownloadManager.Request(uri);
		// 加入队列
		long downloadId = dowanloadmanager.enqueue(request);
		// The new id replaces the old one, so later opens and deletes point at this download;
		// status 1 is stored with it and the record is saved through the DAO before the list
		// refreshes.
		model.setDownloadId(downloadId);
		model.setDownloadStatus(1);
		MyApplication.newInstance().taskDao.update(model);
		// 刷新界面
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
		int type = ExpandableListView
				.getPackedPositionType(info.packedPosition);

		// Only create a context menu for child items
		if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
			// Item ids 2 and 3 are the ones onContextItemSelected switches on; group rows get no
			// entries.
			menu.add(0, 2, 1, "删除文件");
			menu.add(0, 3, 2, "重新下载");
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {
		// The packed position from the menu info is split into the group and child indexes that
		// the adapter uses.
		ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) menuItem
				.getMenuInfo();
		// 获取GroupId
		int groupPosition = ExpandableListView
				.getPackedPositionGroup(info.packedPosition);
		// 获取childid
		int childPosition = ExpandableListView
				.getPackedPositionChild(info.packedPosition);
		// 获取当前点击的子任务
		final TaskModel model = (TaskModel) mAdapter.getChild(groupPosition,
				childPosition);
		switch (menuItem.getItemId()) {
		case 2:
			// 删除文件
			MyApplication.newInstance().taskDao.delete(model);
			// Removal goes from the DAO to the DownloadManager to the adapter, so the stored task,
			// the system download and the row all go.
			dowanloadmanager.remove(model.getDownloadId());
			mAdapter.removeChild(groupPosition, childPosition);
			break;

		case 3:
			// 重新下载，获取下载地址
			this.downModel = model;
			getDownloadUrl(model.getItemid());
			break;
		}
		// Returns false for every item.
		return false;
	}

	@Override
	public void handleHttpMessage(BaseBean bean) {
		// 处理下载地址消息
		try {
			boolean success = bean.isSuccess();
			int requestCode = bean.getRequestCode();
			int errorCode = bean.getErrcode();
			String errorMsg = bean.getErrmsg();
			// A download starts only on success with errcode 0 and the download-URL request code;
			// a nonzero errcode shows errmsg as a toast.
			if (success) {
				if (errorCode == 0) {
					if (NetConstant.GET_RESOURCE_DOWNLOAD_URL == requestCode) {
						String downloadUrl = bean.getJsonObject().getJSONObject("data").getString("downloadurl");// 下载地址
						downLoad(downModel, downloadUrl);
					}
				} else {
					ToastUtil.showToast(this, errorMsg);
				}
			}
		} catch (Exception e) {
			// Any exception, such as a missing data or downloadurl key in the JSON, is only
			// printed.
			e.printStackTrace();
		}
	}

	/**
	 * The value sent as itemids is the task's item id.
	 */
	public void getDownloadUrl(long itemid) {
		showProgressDialog(R.string.dialog_loding);
		RequestParams params = new RequestParams();
		// Sends xd and chid from the user info along with the item id; the reply arrives in
		// handleHttpMessage under GET_RESOURCE_DOWNLOAD_URL.
		params.put("xd", MyApplication.newInstance()
				.getUserInfo().getXd());
		params.put("chid", MyApplication.newInstance().getUserInfo().getChid());
		params.put("itemids", itemid);
		netHelper.getRequest(params, NetConstant.getReourceDownloadUrl,NetConstant.GET_RESOURCE_DOWNLOAD_URL);
	}

	/**
	 * 显示pop弹框
	 */
	public void showpop(View v) {
		PopupMenu popup = new PopupMenu(this, v);
		popup.getMenuInflater()
				.inflate(R.menu.resource_task_item, popup.getMenu());
		// Clicks go to onMenuItemClick, which returns false without acting.
		popup.setOnMenuItemClickListener(this);
		popup.show();
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		return false;
	}

	/**
	 * 列表长按操作
	 */
	final void longClickListItem(View view) {
		// 获取position
		ChildHolder holder;
		int groupPos;
		int childPos;
		try {
			// Child rows carry a ChildHolder tag; if this cast fails, the tag is read as a
			// GroupHolder instead.
			holder = (ChildHolder) view.getTag();
			groupPos = holder.groupPosition;
			childPos = holder.childPosition;
		} catch (Exception e) {
			GroupHolder holderg;
			holderg = (GroupHolder) view.getTag();
			groupPos = holderg.groupPosition;
			childPos = holderg.childPosition;
			e.printStackTrace();
		}

		// A child position of -1 marks a group row, and nothing happens for it.
		if (childPos == -1) {
			// 如果点击的不是孩子
		} else {
			// Final copies let the dialog's listener use the positions after this method returns.
			final int groupPosition = groupPos;
			final int childPosition = childPos;// 获取child的position
			// 获取当前点击的子任务模型
			final TaskModel childModel = (TaskModel) mAdapter.getChild(
					groupPosition, childPosition);
			AlertDialog.Builder builder = new AlertDialog.Builder(this,
					R.style.SimpleTheme_dialog)
					.setItems(new String[] { "删除文件", "重新下载" },
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialoginterface, int i) {
									// Index 0 and 1 follow the item array order, so they match
									// context menu items 2 and 3.
									if (i == 0) {
										// 删除文件
										MyApplication.newInstance().taskDao
												.delete(childModel);
										dowanloadmanager
												.remove(childModel
														.getDownloadId());

										mAdapter.removeChild(groupPosition,
												childPosition);
									} else if (i == 1) {
										// 重新下载
										downModel = childModel;
										getDownloadUrl(childModel.getItemid());
									}
								}
							});
			builder.show();
		}
	}

}
