/*
 * Shows the stored search history as a list of date groups that expand and collapse. getData reads
 * every record through SearchHistoryDao and buckets them by date string into the shared historys
 * map. It then sorts the date keys and hands them to ItemAdapter. Each group row fills a nested
 * ListView through ListAdapter with a copy of that date's records. Tapping a group toggles its
 * nested list, and tapping a record opens SearchResultActivity with the record's stored url.
 * Clearing from the menu empties both the database and historys before calling getData again,
 * because getData only appends into the map.
 */
package com.ixdetro.student.activity.search;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.bean.SearchHistory;
import com.ixdetro.base.util.AbViewUtil;
import com.ixdetro.base.util.TimeUtils;
import com.ixdetro.student.R;
import com.ixdetro.student.db.SearchHistoryDao;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @description:搜题历史记录列表
 *
 */
public class SearchHistoryActivity extends ToolBarActivity {
	ListView historyList;
	ImageView emptyView;
	/**
	 * Maps each date string to its records. getData fills it, and ItemAdapter.getView looks up
	 * each group's records here by the key at that position.
	 */
	Map<String, ArrayList<SearchHistory>> historys;

	public SearchHistoryActivity() {
		historys = new HashMap<String, ArrayList<SearchHistory>>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchhistory);
		setTopBar(R.string.et_search_hint);
		historyList = (ListView) findViewById(R.id.history_list);
		emptyView = (ImageView) findViewById(R.id.history_empty_img);

		getData();
	}

	/**
	 * @Description:从数据库读取历史记录，按日期分组显示
	 *
	 */
	public void getData() {
		SearchHistoryDao dao = new SearchHistoryDao(getApplicationContext());
		List<SearchHistory> tmpList = dao.getHistorys();
		// With no records it shows the placeholder image, hides the list and returns before
		// setting an adapter. An adapter set by an earlier call therefore stays attached, just
		// hidden.
		if (tmpList == null || tmpList.size() <= 0) {
			emptyView.setVisibility(View.VISIBLE);
			historyList.setVisibility(View.GONE);
			return;
		}
		for (SearchHistory data : tmpList) {
			String key = data.getDate();
			ArrayList<SearchHistory> cats = historys.get(key);
			if(null == cats){
				cats = new ArrayList<SearchHistory>();
				historys.put(key, cats);
			}
			cats.add(data);
		}
		// sortClass orders the keys in reverse string order. For example, keys "09" and "10" come
		// out as "10", "09". This matches newest-first only while every key has the same
		// fixed-width format.
		ArrayList<String> groups = new ArrayList<String>(historys.keySet());
		Collections.sort(groups,new sortClass());
		ItemAdapter adapter = new ItemAdapter(groups);
		historyList.setAdapter(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_history, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_confirm) {
			SearchHistoryDao dao = new SearchHistoryDao(getApplicationContext());
			dao.clear();
			// getData adds to whatever historys already holds, so without this clear the deleted
			// groups would be shown again. After the clear, getData finds the store empty and
			// switches to the placeholder.
			historys.clear();
			getData();
		}
		return true;
	}

	/**
	 * 
	 * @Description:从本地文件读取图片
	 *
	 */
	public BitmapDrawable getImageDrawable(String src) {
		BitmapDrawable drawable = null;
		File f = new File(src);
		// Returns null when the file does not exist or reading it throws. Otherwise the whole file
		// is copied into memory in 2048-byte chunks and decoded in one call.
		if (f.exists()) {
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			byte[] data = new byte[2048];
			try {
				int count = -1;
				InputStream is = new FileInputStream(f);
				while ((count = is.read(data)) != -1) {
					outStream.write(data, 0, count);
				}
				is.close();
				byte[] dd = outStream.toByteArray();
				Bitmap bp = BitmapFactory.decodeByteArray(dd, 0, dd.length);
				drawable = new BitmapDrawable(bp);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		
		return drawable;
	}
	/**
	 * listvie嵌套listview时,修正高度的方法
	 * 
	 * @param listView
	 *            ：需要修正的listview
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		android.widget.ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		// Sums each row's height, measured with no size limit, and then adds one divider between
		// each pair of rows. For example, 3 rows of 50 px with a 2 px divider give 150 + 2 × 2 =
		// 154 px. This lets a ListView nested inside another list show all its rows instead of
		// one.
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * 按日期分组的列表，每组可展开显示当天的记录
	 */
	class ItemAdapter extends BaseAdapter {
		List<String> imgItems;

		/**
		 * Holds the sorted date keys; position n in the outer list is the n-th key.
		 */
		public ItemAdapter(List items) {
			this.imgItems = items;
		}

		public int getCount() {
			return this.imgItems.size();
		}

		/**
		 * Returns the position, not the date key at that position.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View view, ViewGroup parent) {
			final ViewHolder holder;
			if (view == null) {
				LayoutInflater inflater = LayoutInflater.from(SearchHistoryActivity.this.getApplicationContext());
				view = inflater.inflate(R.layout.navleftgroupcontent, parent, false);
				holder = new ViewHolder();
				holder.secondNavTxt = (TextView) view.findViewById(R.id.secondNavTxt);
				holder.secondNavBtn = (ImageView) view.findViewById(R.id.secondNavBtn);
				ViewGroup.LayoutParams params = holder.secondNavBtn.getLayoutParams();
				params.width = AbViewUtil.scale(SearchHistoryActivity.this.getApplicationContext(), 28.0F);
				params.height = AbViewUtil.scale(SearchHistoryActivity.this.getApplicationContext(), 28.0F);
				holder.secondNavBtn.setLayoutParams(params);
				holder.navContent = (ListView) view.findViewById(R.id.navContent);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// Rows are recycled, so each bind resets the row to collapsed with a right arrow.
			// Without this, a reused row could appear expanded for a different date.
			holder.isOpen = false;
			holder.secondNavBtn.setBackgroundResource(R.drawable.to_right);
			holder.navContent.setVisibility(View.GONE);
			holder.secondNavTxt.setText(this.imgItems.get(position));
			ArrayList<SearchHistory> entrys = historys.get(this.imgItems
					.get(position));
			// The nested adapter gets its own copy of the date's list, so it does not hold the
			// map's list object.
			ArrayList<SearchHistory> entrysNew = new ArrayList<SearchHistory>(
					entrys);
			ListAdapter entryAdapter = new ListAdapter(entrysNew);
			holder.navContent.setAdapter(entryAdapter);
			
			// Must run after the adapter is set, since the height is computed from that adapter's
			// rows.
			setListViewHeightBasedOnChildren(holder.navContent);
			
			// A new listener is attached on every bind and captures this row's holder. Each tap
			// flips isOpen and switches the arrow and the nested list's visibility together.
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (holder.isOpen) {
						holder.secondNavBtn.setBackgroundResource(R.drawable.to_right);
						holder.navContent.setVisibility(View.GONE);
						holder.isOpen = false;
					} else {
						holder.secondNavBtn.setBackgroundResource(R.drawable.to_down);
						holder.navContent.setVisibility(View.VISIBLE);
						holder.isOpen = true;
					}
				}
			});
			return view;
		}

		public void setItems(List<String> items) {
			this.imgItems = items;
		}

		class ViewHolder {
			TextView secondNavTxt;

			ImageView secondNavBtn;
			public ListView navContent;

			boolean isOpen = false;
		}
	}

	/**
	 * 
	 * @description:历史记录列表每一项
	 *
	 */
	public class ListAdapter extends BaseAdapter {
		List<SearchHistory> cats;

		public ListAdapter(List childs) {
			this.cats = childs;
		}

		@Override
		public View getView(final int position, View view, ViewGroup arg2) {
			ViewHolder holder;
			if (view == null) {
				LayoutInflater inflater = LayoutInflater.from(SearchHistoryActivity.this
						.getApplicationContext());
				view = inflater.inflate(R.layout.item_searchhistory, null);
				holder = new ViewHolder();
				holder.contentView = (TextView) view
						.findViewById(R.id.tv_historyItem_text_desc);
				holder.wordsView = (TextView) view.findViewById(R.id.tv_historyItem_count);
				holder.timeView = (TextView) view.findViewById(R.id.tv_historyItem_time);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			SearchHistory data = cats.get(position);
			// Type 0 records get a background image loaded from the file path in getImg(); every
			// other type shows the record's text. Text searches save type 1.
			if(data.getType()==0){
				holder.contentView.setBackgroundDrawable(getImageDrawable(data.getImg()));
			}else{
				holder.contentView.setText(data.getText());
			}
			holder.wordsView.setText("共匹配到"+data.getCount()+"个结果");
			holder.timeView.setText(TimeUtils.time2Date(data.getTime(), null));
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					// Reads the record at click time and passes its url under the key "url", which
					// SearchResultActivity receives.
					bundle.putString("url", cats.get(position).getUrl());
					SearchHistoryActivity.this.openActivity(SearchResultActivity.class, bundle);
				}
			});
			return view;
		}

		@Override
		public int getCount() {
			return cats.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setItems(List<SearchHistory> cats) {
			this.cats = cats;
		}

		class ViewHolder {
			TextView contentView;
			TextView wordsView;
			TextView timeView;
		}
	}

	/**
	 * 日期分组按降序排列
	 */
	class sortClass implements Comparator<Object> {

		/**
		 * Reverses String natural order so larger keys come first. Any key that is not a String
		 * throws ClassCastException.
		 */
		public int compare(Object o1, Object o2) {
			String s1 = (String) o1;
			String s2 = (String) o2;
			return s2.compareTo(s1);
		}
	}
}
