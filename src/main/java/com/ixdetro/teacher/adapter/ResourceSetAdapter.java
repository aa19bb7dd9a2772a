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

import com.ixdetro.base.bean.ResourceSetBean;
import com.ixdetro.teacher.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Shows resource set beans in a RecyclerView using the same row layout as the resource package
 * list, filled with picture, title, download count and formatted update time. The list given to
 * the constructor is held directly, so clear and addAll modify that caller-owned list and then
 * redraw everything.
 */
public class ResourceSetAdapter extends RecyclerView.Adapter<ResourceSetAdapter.ResourceSetViewHolder> {
	Context mContext;

	public ResourceSetAdapter(Context context, List<ResourceSetBean> mMaterialBeans) {
		this.mContext = context;
		this.mMaterialBeans = mMaterialBeans;
	}

	List<ResourceSetBean> mMaterialBeans;


	public void clear() {
		mMaterialBeans.clear();
		notifyDataSetChanged();
	}

	public void addAll(List<ResourceSetBean> mMaterialBeans) {
		this.mMaterialBeans.addAll(mMaterialBeans);
		notifyDataSetChanged();
	}

	@Override
	public ResourceSetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(mContext).inflate(R.layout.item_resource_set, parent, false);
		ResourceSetViewHolder viewHolder = new ResourceSetViewHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ResourceSetViewHolder holder, int position) {


		// A reused holder may still show another position's data, so each field is set again here.
		ResourceSetBean materialBean = mMaterialBeans.get(position);
		ImageLoader.getInstance().displayImage(materialBean.getPicurl(), holder.imageUrl);
		holder.subject.setText(materialBean.getTitle());
		holder.downnum.setText(String.format("下载量：%d次", materialBean.getDowncount()));
		holder.dateline.setText(String.format("更新时间：%s", getFormatDate(materialBean.getUpdatetime())));

	}

	// dateline is in seconds
	private String getFormatDate(long dateline) {
		// "M" leaves the month unpadded while "dd" pads the day, so month 11, day 7 prints as
		// year.11.07. The result follows the device's default zone and locale.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.M.dd");
		Calendar calendar = Calendar.getInstance();
		// The multiplication is done in long, turning seconds into milliseconds without int
		// overflow, e.g. 3,000,000,000 s gives 3,000,000,000,000 ms.
		calendar.setTimeInMillis(dateline * 1000);
		return sdf.format(calendar.getTime());
	}

	@Override
	public int getItemCount() {
		return mMaterialBeans.size();
	}

	public class ResourceSetViewHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.imageUrl)
		ImageView imageUrl;
		@Bind(R.id.subject)
		TextView subject;
		@Bind(R.id.dateline)
		TextView dateline;
		@Bind(R.id.downnum)
		TextView downnum;

		public ResourceSetViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}
	}
}
