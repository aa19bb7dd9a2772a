/*
 * Shows a parent the classes their child belongs to, or a prompt to bind a child when the
 * signed-in user has no parent value. Each resume chooses between the two. With no binding it
 * inflates the prompt once and keeps it; otherwise it hides the prompt and requests the class
 * list. The reply arrives in handleHttpMessage, which parses the data array into classBeanList,
 * rebuilds the adapter and switches between the list and the empty text. The row click listener
 * reads the same list to open class details for the tapped row.
 */
package com.ixdetro.parent.activity.clz;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.ixdetro.R;
import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.adapter.ClassAdapter;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.ClassBean;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.AbViewUtil;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.base.util.ValidateUtil;
import com.ixdetro.base.widget.ItemClickSupport;
import com.ixdetro.parent.activity.ParentChildActivity;
import com.ixdetro.teacher.activity.clz.ClassDetailsActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mingle.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ChildClassActivity extends ToolBarActivity {

	/**
	 * Filled by the generated binder and inflated lazily in inflateBindView, where bindView takes
	 * its place, because a stub can be inflated only once.
	 */
	@Bind(R.id.vs_bind_child)
	ViewStub mViewStub;

	RecyclerView mClassRecyclerView;

	TextView mEmptyText;

	LoadingView loadingView;

	/**
	 * Null until the bind prompt is first inflated; once it is set, later calls skip the inflate.
	 */
	View bindView;

	ClassAdapter adapter;

	/**
	 * Stays null until a class list reply is parsed, and is replaced as a whole on every
	 * successful reply.
	 */
	List<ClassBean> classBeanList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_child_class);
		setTopBar(R.string.child_class);
		initViews();
		initEvents();
	}

	private void initEvents() {
	}

	private void initViews() {
		// The list and empty views are looked up by the platform list and empty ids, so the layout
		// has to declare those ids for these lookups to find them.
		mClassRecyclerView = (RecyclerView) findViewById(android.R.id.list);
		mEmptyText = (TextView) findViewById(android.R.id.empty);
		loadingView = (LoadingView) findViewById(R.id.loadingview);
		ItemClickSupport.addTo(mClassRecyclerView).setOnItemClickListener(
				new ItemClickSupport.OnItemClickListener() {

					@Override
					public void onItemClicked(RecyclerView parent, int position, View view) {
						Bundle data = new Bundle();
						// The position indexes classBeanList directly, so it relies on the adapter
						// having been built from this same list.
						data.putInt("clsId", classBeanList.get(position).getClass_id());
						openActivity(ClassDetailsActivity.class, data);
					}
				});

	}

	//获取班级信息
	@Override
	protected void onResume() {
		super.onResume();
		// A null or empty parent value selects the bind prompt; the spinner is hidden because this
		// branch sends no request.
		if (TextUtils.isEmpty(MyApplication.newInstance().getUserInfo().getParent())) {
			inflateBindView();
			loadingView.setVisibility(View.GONE);
		} else {
			// A prompt inflated before the child was bound goes, so it does not cover the list.
			if (null != bindView) {
				bindView.setVisibility(View.GONE);
			}
			// The reply comes back through handleHttpMessage tagged with GET_MY_CLASSES, which is
			// how that method tells it apart.
			netHelper.getRequest(null, NetConstant.getMyClasses,
					NetConstant.GET_MY_CLASSES);
		}
	}

	@Override
	public void handleHttpMessage(BaseBean result) {
		try {
			boolean isSuccess = result.isSuccess();
			int requestCode = result.getRequestCode();
			int errcode = result.getErrcode();
			String errmsg = result.getErrmsg();
			if (isSuccess) {
				if (0 == errcode) {
					if (NetConstant.GET_MY_CLASSES == requestCode) {
						Gson gson = new Gson();
						// A reply without a data key shows the empty text instead of the list.
						if (result.getJsonObject().has("data")) {
							JSONArray ja = result.getJsonObject().getJSONArray("data");
							if (null != ja && ja.length() > 0) {
								mClassRecyclerView.setVisibility(View.VISIBLE);
								mEmptyText.setVisibility(View.GONE);
							} else {
								mClassRecyclerView.setVisibility(View.GONE);
								mEmptyText.setVisibility(View.VISIBLE);
							}
							java.lang.reflect.Type classListType = new TypeToken<ArrayList<ClassBean>>() {
							}.getType();
							// The array text goes through ValidateUtil.convertToChinese before
							// Gson maps each element to a ClassBean; an empty array still yields
							// an empty list and an adapter.
							classBeanList = gson.fromJson(ValidateUtil.convertToChinese(ja.toString()),
									classListType);
							// A new adapter and layout manager are set on every reply, so each
							// resume's reload replaces the previous list.
							adapter = new ClassAdapter(
									getApplicationContext(), classBeanList);
							mClassRecyclerView.setLayoutManager(new LinearLayoutManager(this));
							mClassRecyclerView.setAdapter(adapter);
						} else {
							mClassRecyclerView.setVisibility(View.GONE);
							mEmptyText.setVisibility(View.VISIBLE);
						}
					}

				} else {
					ToastUtil.showToast(getApplicationContext(), errmsg);
				}
			} else {
				ToastUtil.showToast(getApplicationContext(), errmsg);
			}
		} catch (Exception e) {
			// Any parse or lookup failure ends up here and shows the empty text, but leaves the
			// list's visibility as it was.
			e.printStackTrace();
			mEmptyText.setVisibility(View.VISIBLE);
		} finally {
			// Runs on every outcome, including the error toasts, so the spinner is hidden after
			// any reply.
			loadingView.setVisibility(View.GONE);
		}

	}

	private void inflateBindView() {
		mEmptyText.setVisibility(View.GONE);
		if (null == bindView) {
			// ViewStub.inflate removes the stub from its parent, so this runs only while bindView
			// is null.
			bindView = mViewStub.inflate();
			ImageView mPlaceHolderImage = (ImageView) bindView
					.findViewById(R.id.iv_place_holder);
			// The placeholder size comes from the base values 162 by 288 passed through
			// AbViewUtil.scale with this activity as context.
			int mWidth = AbViewUtil.scale(ChildClassActivity.this, 162f);
			int mHeight = AbViewUtil.scale(ChildClassActivity.this, 288f);
			mPlaceHolderImage.getLayoutParams().width = mWidth;
			mPlaceHolderImage.getLayoutParams().height = mHeight;
			View view = bindView.findViewById(R.id.btn_bind);
			view.setOnClickListener(mOnClickListener);
		}
		// Made visible on every call, including after onResume has hidden it once a child was
		// bound.
		bindView.setVisibility(View.VISIBLE);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the bind button is wired to this listener, and it opens ParentChildActivity.
			switch (v.getId()) {
				case R.id.btn_bind:
					openActivity(ParentChildActivity.class);
					break;
				default:
					break;
			}
		}
	};
}
