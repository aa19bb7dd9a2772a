/*
 * A Spinner that replaces the platform dropdown with a full-screen dialog listing DataMap values.
 * setList stores the DataMap list and installs an ArrayAdapter of its values as the spinner's own
 * adapter. performClick builds a ListView over the same list and shows it in a SelectDialog kept
 * in a static field. Picking a row sets the spinner's selection and text and closes that dialog.
 * setList must be called first, because both performClick and onItemClick read the list.
 */
package com.ixdetro.base.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixdetro.R;
import com.ixdetro.base.bean.DataMap;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义spinner
 */
public class CustomerSpinner extends Spinner implements AdapterView.OnItemClickListener {
	/**
	 * The text is this spinner's own; the dialog is static, so all spinners share one open dialog.
	 */
	public String text;// 纯文本
	public static SelectDialog dialog = null;
	ArrayAdapter<String> adapterVersions;
	private ArrayList<DataMap> list;

	public CustomerSpinner(Context context) {
		super(context);
	}

	public CustomerSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean performClick() {
		Context context = getContext();
		View layout = LayoutInflater.from(getContext()).inflate(
				R.layout.item_select, null);
		ListView listView = (ListView) layout
				.findViewById(R.id.listview_item_select);
		ListviewAdapter adapter = new ListviewAdapter(CustomerSpinner.this,
				context, this.getList());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		dialog = new SelectDialog(CustomerSpinner.this,context,R.style.MyDialogFullScreen);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		dialog.setCanceledOnTouchOutside(true);
		// The layout is added after show, once the AlertDialog has built its window, and it fills
		// the dialog.
		dialog.show();
		dialog.addContentView(layout, layoutParams);
		// Returning true without calling super marks the click as handled, so the platform's own
		// popup never opens.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Both adapters are built from the same list in the same order, so a ListView position is
		// also a valid spinner position.
		setSelection(position);
		setText(list.get(position).getValue());
		if (dialog != null) {
			dialog.dismiss();
			// Clearing the shared static field means a later click always builds a fresh dialog.
			dialog = null;
		}

	}

	public ArrayList<DataMap> getList() {
		return list;
	}

	public void setList(ArrayList<DataMap> list) {
		this.list = list;
		// The list must not be null, because the loop walks it straight away. Only each entry's
		// value is shown.
		List<String> listString = new ArrayList<>();
		for (DataMap map : list) {
			listString.add(map.getValue());
		}
		adapterVersions = new ArrayAdapter<>(getContext(),
				R.layout.item_spinner_text, listString);
		setAdapter(adapterVersions);
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 *   下来的dialog
	 */
	static class SelectDialog extends AlertDialog {
		final CustomerSpinner spinner;

		public SelectDialog(CustomerSpinner spinner,Context context, int theme) {
			super(context, theme);
			this.spinner = spinner;
		}

		public SelectDialog(CustomerSpinner spinner,Context context) {
			super(context);
			this.spinner = spinner;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}
	}

	// ListView的适配器
	static  class ListviewAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<DataMap> list;
		final CustomerSpinner spinner;


		public ListviewAdapter(CustomerSpinner spinner,Context context, ArrayList list) {
			super();
			this.spinner = spinner;
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// This returns the position, not the DataMap. Callers get the entry from the list
			// instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated only when no view is being recycled. A recycled view gets its
			// holder back from the tag set here.
			if (convertView == null && list.size() != 0) {
				holder = new ViewHolder(spinner);
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_select_listivew, null);
				holder.textView = (TextView) convertView
						.findViewById(R.id.item_select_listivew_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.textView.setText(list.get(position).getValue());
			return convertView;
		}
	}

	static class ViewHolder {
		public TextView textView;
		final CustomerSpinner spinner;

		ViewHolder(CustomerSpinner spinner) {
			this.spinner = spinner;
		}

	}

}
