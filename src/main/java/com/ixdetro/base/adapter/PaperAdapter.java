/*
 * Shows the titles of a list of PaperBean items in a ListView-style widget, one
 * item_lesson_category row per paper. getView inflates a row only when no recycled view is given
 * and keeps a holder with the row's text view in the view's tag. Later calls rebind the title
 * through that holder.
 */
package com.ixdetro.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdetro.R;
import com.ixdetro.base.bean.PaperBean;

import java.util.List;

public class PaperAdapter extends BaseAdapter {

	Context context;
	List<PaperBean> list;
	private LayoutInflater mInflater;
	public PaperAdapter(Context context,List<PaperBean> List) {
		this.list = List;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
	}
	@Override
	public int getCount() {
		
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		
		return position;
	}

	@Override
	public long getItemId(int position) {
		
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		ViewHolder holder;
		PaperBean bean = list.get(position);
		// A recycled view already carries its holder in its tag, so only new rows are inflated and
		// searched for the text view.
		if (view == null) {
			holder=new ViewHolder(this);
			view = mInflater.inflate(R.layout.item_lesson_category, null);
			holder.paperName = (TextView) view.findViewById(R.id.text);
			view.setTag(holder);
		}else {
			holder=(ViewHolder) view.getTag();
		}
		holder.paperName.setText(bean.getTitle());
		return view;
	}

	static class ViewHolder {
		final PaperAdapter adapter;
		ViewHolder(PaperAdapter adapter){
			this.adapter = adapter;
		}
		public TextView paperName;

	}
}
