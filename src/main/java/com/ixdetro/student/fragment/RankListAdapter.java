/*
 * Binds each ClassRank to a ranking row: the rank comes from the list position, the avatar is
 * loaded by uid through the application's image loader, and the name, date and score percentage
 * come from the item. Rows are recycled through a RankViewHolder kept in the view's tag.
 */
package com.ixdetro.student.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.bean.ClassRank;
import com.ixdetro.base.util.TimeUtils;
import com.ixdetro.student.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

class RankListAdapter extends BaseAdapter {

	final RankFragment fragment; 
	private LayoutInflater mInflater;
	List<ClassRank> list;

	public RankListAdapter(RankFragment fragment, Context context, List data) {
		this.fragment = fragment;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		list = data;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the ClassRank, so callers needing the item must index
		// list directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClassRank item = list.get(position);
		RankViewHolder holder;
		// Inflation and view lookups happen only for new rows; recycled rows reuse the holder
		// stored as their tag.
		if (convertView == null) {
			holder = new RankViewHolder(this);
			convertView = mInflater.inflate(R.layout.task_class_query_result_list_item_1,
					null);
			holder.rankView = (TextView) convertView.findViewById(R.id.tv_rank);
			holder.nameView = (TextView)convertView.findViewById(R.id.tv_name);
			holder.timeView = (TextView)convertView.findViewById(R.id.tv_time);
			holder.percentView = (TextView)convertView.findViewById(R.id.tv_percent);
			holder.imgView = (CircleImageView) convertView.findViewById(R.id.circleImage);
			convertView.setTag(holder);
		} else {
			holder = (RankViewHolder) convertView.getTag();
		}
		String imageUrl = "http://uc.school.example/avatar.php?size=small&uid=" + item.getUid();
		MyApplication.newInstance().getImageLoader().displayImage(imageUrl, holder.imgView);
		// Name precedence is username, then nickname, then the nested user name; if the last
		// throws, the row keeps whatever text it last showed.
		if(!TextUtils.isEmpty(item.getUsername())) {
			holder.nameView.setText(item.getUsername());
		}else{
			if(!TextUtils.isEmpty(item.getNickname())) {
				holder.nameView.setText(item.getNickname());
			}else{
				try {
					holder.nameView.setText(item.getUserName().getUsername());
				}catch (Exception e){
					e.printStackTrace();
				}

			}
		}
		// The rank is one-based from list order, so position 0 shows "1"; the list must already be
		// sorted by rank.
		holder.rankView.setText((position+1)+"");

		// Date and score share one try block, so a failure converting the date also leaves the
		// score text unchanged.
		try{
			holder.timeView.setText(TimeUtils.time2Date(item.getDateline()));
			holder.percentView.setText(item.getScore() + "%");
		}catch (Exception e){
			e.printStackTrace();
		}


		return convertView;
	}

}
