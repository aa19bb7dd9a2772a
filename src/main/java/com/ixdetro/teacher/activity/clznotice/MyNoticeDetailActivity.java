/*
 * Shows one class notice with its author, time, text and pictures, and lists its comments below
 * with a box for posting a reply. The notice arrives as a serialized extra; initData fills the
 * header and requests the notice detail, and handleHttpMessage turns the detail's comments into a
 * MyCommentAdapter on the pull-to-refresh list. A row's answer control opens the reply box through
 * showCommentView, whose send listener posts the reply; a successful post repeats the detail
 * request, rebuilding the list. buletionBean is shared by all these steps and is set before any
 * request.
 */
package com.ixdetro.teacher.activity.clznotice;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.BuletionBean;
import com.ixdetro.base.bean.BuletionPicture;
import com.ixdetro.base.bean.CommentBean;
import com.ixdetro.base.bean.PageResult;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.AbViewUtil;
import com.ixdetro.base.util.TimeUtils;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.base.util.ValidateUtil;
import com.ixdetro.base.widget.MyGridview;
import com.ixdetro.teacher.R;
import com.ixdetro.teacher.adapter.MyNoticeAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ Description:通知详情
 */
public class MyNoticeDetailActivity extends ToolBarActivity {

	@Bind(R.id.imagesGridView)MyGridview imagesGridView;
	@Bind(R.id.item_my_notice_portrait)CircleImageView item_my_notice_portrait;
	@Bind(R.id.item_my_notice_class)TextView item_my_notice_class;
	@Bind(R.id.createTime)TextView createTime;
	@Bind(R.id.titleView)TextView titleView;
	@Bind(R.id.contentView)TextView contentView;
	@Bind(R.id.mPtrNoticeListView)PullToRefreshListView mPtrNoticeListView;
	@Bind(R.id.sendContent)EditText sendContent;
	@Bind(R.id.sendBtn)Button sendBtn;
	@Bind(R.id.commentView)	View commentView;
	
	/**
	 * pageNum, pageResult and allDatas track paging for the CLASS_BULETION response only; the
	 * detail and comment flow does not read them.
	 */
	int pageNum = 1;
	String classId = "";
	BuletionBean buletionBean;
	PageResult pageResult;
	List<BuletionBean> allDatas = new ArrayList<BuletionBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before initViews and initData because both read the view fields bound
		// to it.
		setContentView(R.layout.activity_my_notice_detail);
		setTopBar(R.string.my_notice_title);
		initViews();
		initData();
	}
	
	/**
	 * 设置界面
	 */
	private void initViews() {
		//刷新的监听
		mPtrNoticeListView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView, State state, Mode direction) {
				// Every pull event forces the list back to pull-from-end mode and resets its
				// labels; the last-updated label is only stamped while the state is
				// PULL_TO_REFRESH.
				mPtrNoticeListView.setMode(Mode.PULL_FROM_END);
				mPtrNoticeListView.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.pull_release_label));
				mPtrNoticeListView.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_label));
				if (state.equals(State.PULL_TO_REFRESH)) {
					String strNormal = DateUtils.formatDateTime(getApplicationContext(),System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_ABBREV_ALL);
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.pull_refresh_time_label)+" : "+strNormal);
				}
			}
		});
		
		mPtrNoticeListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				RequestParams requestParams = new RequestParams();
				requestParams.put("_id", buletionBean.get_id());
				netHelper.getRequest(requestParams, NetConstant.getBuletionDetail,NetConstant.GET_BULETION_DATAIL);
			}
		});
		
		//隐藏回复框
		mPtrNoticeListView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				commentView.setVisibility(View.GONE);
				// Returning false leaves the event to the list, so scrolling still works while the
				// reply box is hidden.
				return false;
			} 
		});
		
		//点击监听器
		sendBtn.setOnClickListener(this);
	}
	
	/**
	 * 获取数据
	 */
	public void initData(){
		// Expects the launching intent to carry the notice as a Serializable under "notice";
		// without extras this line throws before any view is filled.
		buletionBean = (BuletionBean) getIntent().getExtras().getSerializable("notice"); //bundle也可以传递一实体data类。
		createTime.setText(TimeUtils.timeStamp2Date(buletionBean.getCreated_at()+"", null));
		item_my_notice_class.setText(buletionBean.getUsername());
		titleView.setText(buletionBean.getTitle()+":");
		contentView.setText("       "+buletionBean.getContent());
		
		String headerUrl = "http://avatars.example/avatar.php?size=small&uid=" + buletionBean.getUid(); 
		MyApplication.newInstance().getImageLoader().displayImage(headerUrl, item_my_notice_portrait);
		
		// The picture grid is shown only for a non-null, non-empty picture list; otherwise it is
		// removed from layout with GONE.
		if(buletionBean.getContent_pictures() != null && buletionBean.getContent_pictures().size() > 0){
			imagesGridView.setVisibility(View.VISIBLE);
			imagesGridView.setAdapter(new ImageGridAdapter(getApplicationContext(),buletionBean.getContent_pictures()));
		}else{
			imagesGridView.setVisibility(View.GONE);
		}
		
		RequestParams requestParams = new RequestParams();
		requestParams.put("_id", buletionBean.get_id());
		// The answer arrives in handleHttpMessage under GET_BULETION_DATAIL and fills the list
		// with comments.
		netHelper.getRequest(requestParams, NetConstant.getBuletionDetail,NetConstant.GET_BULETION_DATAIL);
	}
	
	/**
	 * 点击监听
	 */
	@Override
	public void onClick(View view) {
	}
	
	/**
	 * Adapter over one notice's comments; it passes 0 as the layout resource because getView
	 * inflates item_my_notice_answer itself.
	 */
	class MyCommentAdapter extends ArrayAdapter<CommentBean> {
		
	    public MyCommentAdapter(Context context, List<CommentBean> objects) {
	        super(context, 0, objects);
	    }

	    @Override
	    public View getView(final int i, View convertView, ViewGroup parent) {
	        final CommentBean bean = getItem(i);
	        ViewHolder holder;
	        // A recycled row already carries its ViewHolder as a tag, so ButterKnife binding
	        // happens once per inflated row.
	        if (convertView != null) {
	            holder = (ViewHolder) convertView.getTag();
	        } else {
	            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_my_notice_answer, parent, false);
	            holder = new ViewHolder(convertView);
	            convertView.setTag(holder);
	        }
	        //回复对应的对话
	        holder.answerBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showCommentView(i);
				}
			});
	        holder.createTime.setText(TimeUtils.timeStamp2Date(bean.getCreated_at()+"", null));
	        holder.item_my_notice_class.setText(bean.getUsername());
	        holder.contentView.setText(bean.getContent());
	        String headerUrl = "http://avatars.example/avatar.php?size=small&uid=" + bean.getUid(); 
			MyApplication.newInstance().getImageLoader().displayImage(headerUrl, holder.item_my_notice_portrait);
	        return convertView;
	    }
	    
	    /**
	     * 显示评论填写框
	     */
	    final void showCommentView(int position){
	    	// Shows the reply box and installs a fresh send listener each time, replacing the one
	    	// from a previous tap.
	    	commentView.setVisibility(View.VISIBLE);
			//点击回复
			commentView.findViewById(R.id.sendBtn).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					//获取输入框的内容
					String content = ((EditText) commentView.findViewById(R.id.sendContent)).getText().toString();
					// Empty input only shows a hint toast; nothing is sent.
					if(TextUtils.isEmpty(content)){
						ToastUtil.showToast(getApplicationContext(), R.string.rsw_question_hint);
					}else{
						//提交服务器
						RequestParams requestParams = new RequestParams();
						requestParams.put("content", content);
						requestParams.put("class_id[]", buletionBean.getClass_id());	
						// The reply is posted with _pid set to the notice's id and class_id[] to
						// the notice's class, so it is tied to the notice rather than to the
						// tapped comment.
						requestParams.put("_pid", buletionBean.get_id());	
						showProgressDialog(R.string.submiting_data);
						netHelper.postRequest(requestParams, NetConstant.createBuletion,NetConstant.CREATE_BULETION);
					}
				}
			});
	    }

	    public class ViewHolder {
	    	@Bind(R.id.item_my_notice_portrait)CircleImageView item_my_notice_portrait;
	    	@Bind(R.id.item_my_notice_class)TextView item_my_notice_class;
	    	@Bind(R.id.createTime)TextView createTime;
	    	@Bind(R.id.contentView)TextView contentView;
	    	@Bind(R.id.answerBtn)TextView answerBtn;
	        public ViewHolder(View view) {
	        	ButterKnife.bind(this, view);
	        }
	    }
	}
	
	/**
	 * Grid adapter over the notice's pictures; getItem returns the position itself rather than the
	 * picture.
	 */
	public class ImageGridAdapter extends BaseAdapter {
		Context context;
		List<BuletionPicture> pics;
		
		public ImageGridAdapter(Context context,List<BuletionPicture> pics) {
			this.context = context;
			this.pics = pics;
	    }
		@Override
		public int getCount() {
			return pics.size();
		}
		@Override
		public Object getItem(int position) {
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BuletionPicture bean = pics.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_view_image, parent, false);
			} 
			// The cast assumes item_grid_view_image's root is an ImageView; a recycled cell is
			// reused as is.
			ImageView imageView = (ImageView) convertView;
			// Each cell is forced square, both sides set to the same scaled size.
			int scaleSize = AbViewUtil.scale(getApplicationContext(), 328);
			imageView.getLayoutParams().width = scaleSize;
			imageView.getLayoutParams().height = scaleSize;
			// An image-loader failure is printed and the cell is still returned, so one bad
			// picture does not stop the grid.
			try {
				MyApplication.newInstance().getImageLoader().displayImage(bean.getUrl(), imageView);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}
	
	@Override
	public void handleHttpMessage(BaseBean baseBean) {
		boolean success = baseBean.isSuccess();
		int requestCode = baseBean.getRequestCode();
		String errmsg = baseBean.getErrmsg();
		int errcode = baseBean.getErrcode();
		
		// The refresh indicator is stopped first, whatever the outcome, so a failed or unparseable
		// reply still ends the pull.
		mPtrNoticeListView.onRefreshComplete();
		try {
			// A success flag with an errcode other than RESULT_OK falls through without any
			// message; only a failed call shows errmsg.
			if(success){
				if(NetConstant.RESULT_OK == errcode){ //成功
					if(NetConstant.CLASS_BULETION == requestCode){
						// Pages are loaded until pageNum equals the server's total_page; the first
						// reply is always parsed because pageResult is still null.
						if(pageResult == null || pageNum != pageResult.getTotal_page()){
							Gson gson = new Gson();
							JSONArray notices = baseBean.getJsonObject().getJSONArray("data");
							Type buletionListType = new TypeToken<ArrayList<BuletionBean>>(){}.getType();
							JSONObject pageJSON = baseBean.getJsonObject().getJSONObject("page");
							Type pageType = new TypeToken<PageResult>(){}.getType();
							pageResult = gson.fromJson(pageJSON.toString(), pageType);
							List<BuletionBean> showList = gson.fromJson(ValidateUtil.convertToChinese(notices.toString()), buletionListType);
							allDatas.addAll(showList);
							// pageNum advances only on a full page: with per_page 10, a reply of
							// 10 items moves pageNum from 1 to 2, while 7 items leave it at 1.
							if(pageResult.getPer_page() == showList.size()){
								pageNum ++;
							}
							// A new adapter over the whole accumulated list replaces the old one
							// on each page.
							mPtrNoticeListView.setAdapter(new MyNoticeAdapter(this, allDatas));
						}
					}else if(NetConstant.CREATE_BULETION == requestCode){
						//发表成功之后，重新更新评论。
						ToastUtil.showToast(getApplicationContext(),R.string.submit_answer_success);
						RequestParams requestParams = new RequestParams();
						requestParams.put("_id", buletionBean.get_id());
						// Re-requesting the detail after a successful post makes the new reply
						// appear in the rebuilt comment list.
						netHelper.getRequest(requestParams, NetConstant.getBuletionDetail,NetConstant.GET_BULETION_DATAIL);
					}else if(NetConstant.GET_BULETION_DATAIL == requestCode){
						Gson gson = new Gson();
						// Comments are read from data.comments; a missing key throws into the
						// catch below and the list keeps its previous adapter.
						JSONArray answers = baseBean.getJsonObject().getJSONObject("data").getJSONArray("comments");
						Type buletionListType = new TypeToken<ArrayList<CommentBean>>(){}.getType();
						List<CommentBean> showList = gson.fromJson(ValidateUtil.convertToChinese(answers.toString()), buletionListType);
						mPtrNoticeListView.setAdapter(new MyCommentAdapter(this, showList));
					}
				}
			}else{//失败
				ToastUtil.showToast(getApplicationContext(), errmsg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	
}
