/*
 * Shows resource beans in a RecyclerView as rows with a cover image, subject, download count and
 * formatted publish date. The adapter keeps the list passed to its constructor rather than a copy,
 * so clear and addAll change the caller's list too. Each of them then requests a full redraw.
 */
package com.ixdetro.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixdetro.base.bean.ResourceBean;
import com.ixdetro.teacher.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class ResourcePackageAdapter extends RecyclerView.Adapter<ResourcePackageAdapter.ResourcePackViewHolder> {
	Context mContext;

	public ResourcePackageAdapter(Context context, List<ResourceBean> mMaterialBeans) {
		this.mContext = context;
		this.mMaterialBeans = mMaterialBeans;
	}

	List<ResourceBean> mMaterialBeans;


	public void clear() {
		mMaterialBeans.clear();
		notifyDataSetChanged();
	}

	public void addAll(List<ResourceBean> mMaterialBeans) {
		this.mMaterialBeans.addAll(mMaterialBeans);
		notifyDataSetChanged();
	}

	@Override
	public ResourcePackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(mContext).inflate(R.layout.item_resource_set, parent, false);
		ResourcePackViewHolder viewHolder = new ResourcePackViewHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ResourcePackViewHolder holder, int position) {


			// Every view is overwritten on each bind because RecyclerView reuses holders across
			// positions.
			ResourceBean materialBean = mMaterialBeans.get(position);
			ImageLoader.getInstance().displayImage(materialBean.getImageUrl(), holder.imageUrl);
		holder.subject.setText(materialBean.getSubject());
		holder.downnum.setText(String.format("下载量：%d次", materialBean.getDownnum()));
		holder.dateline.setText(String.format("发布时间：%s", getFormatDate(materialBean.getDateline())));

	}

	// dateline is in seconds
	private String getFormatDate(long dateline) {
		// The month is written without padding and the day with two digits, so month 3, day 5
		// prints as year.3.05. The device's default time zone and locale apply.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.M.dd");
		Calendar calendar = Calendar.getInstance();
		// Seconds become milliseconds through long arithmetic, so large values do not overflow:
		// 2,000,000,000 s becomes 2,000,000,000,000 ms.
		calendar.setTimeInMillis(dateline * 1000);
		return sdf.format(calendar.getTime());
	}

	@Override
	public int getItemCount() {
		return mMaterialBeans.size();
	}

	public class ResourcePackViewHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.imageUrl)
		ImageView imageUrl;
		@Bind(R.id.subject)
		TextView subject;
		@Bind(R.id.dateline)
		TextView dateline;
		@Bind(R.id.downnum)
		TextView downnum;

		public ResourcePackViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}
	}
}
