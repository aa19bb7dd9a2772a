/*
 * Shows a bottom-styled dialog with three wheels for month, day and hour, each starting at the
 * current time and fed by a CommonWheelAdapter over text labels. Each label list is built together
 * with a map from label back to its number, and the wheel change listeners look the selected label
 * up there to keep the month, day and hour fields current. Changing the month rebuilds the day
 * list and adapter for that month's length. Change and scroll-finish events enlarge the selected
 * label's text and shrink the others. OK passes the three fields to the registered
 * TimePicerListener, and any click closes the dialog.
 */
package com.ixdetro.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixdetro.R;
import com.ixdetro.base.widget.wheel.widget.adapters.AbstractWheelTextAdapter;
import com.ixdetro.base.widget.wheel.widget.views.OnWheelChangedListener;
import com.ixdetro.base.widget.wheel.widget.views.OnWheelScrollListener;
import com.ixdetro.base.widget.wheel.widget.views.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomTimerPickerDialog extends Dialog implements
		android.view.View.OnClickListener {
	/**
	 * The values passed are the month's index in the month array (seeded from Calendar.MONTH, so
	 * January is 0), the 1-based day of the month, and the hour from 0 to 23.
	 */
	public interface  TimePicerListener{
		/**
		 * 回调时间
		 * @param month
		 * @param day
		 * @param time
		 */
		public abstract void onTimeSelect(int month, int day, int time);
	}

	private Button btnOk;
	private Button btnCancel;
	WheelView wDay;
	WheelView wMonth;
	WheelView wTime;

	CommonWheelAdapter dayAdapter;
	CommonWheelAdapter monthAdapter;
	CommonWheelAdapter timeAdatper;
	/**
	 * Each map takes a shown label back to its number, for example "15日" to 15. Each is filled by
	 * getMonths, getDays or getTimes, and the change listeners read them.
	 */
	Map<String, Integer> monthMaps;
	Map<String, Integer> dayMaps;
	Map<String, Integer> hourMaps;

	/**
	 * Font sizes handed to every wheel adapter and used by setTextviewSize.
	 */
	int maxsize = 24;
	int minsize = 18;

	/**
	 * These hold the current selection. onCreate seeds them from the clock, the change listeners
	 * update them, and onClick reports them.
	 */
	int month;
	int day;
	int hour;

	public CustomTimerPickerDialog(Context context) {
		super(context, R.style.MyDialogStyleBottom);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_timepicker_dialog);
		wMonth = (WheelView) findViewById(R.id.month);
		wDay = (WheelView) findViewById(R.id.day);
		wTime = (WheelView) findViewById(R.id.time);

		Calendar calendar = Calendar.getInstance();
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DATE);
		hour = calendar.get(Calendar.HOUR_OF_DAY);

		List<String> monthList = getMonths();
		monthAdapter = new CommonWheelAdapter(this, getContext(), monthList,
				0, maxsize, minsize);
		wMonth.setVisibleItems(7);
		wMonth.setViewAdapter(monthAdapter);
		// The wheel index is the index into the month array. It shows the current month only if
		// R.array.month lists the months in calendar order.
		wMonth.setCurrentItem(month);

		// This builds the days for the current month in the current year, so February gives 28 or
		// 29 labels.
		List<String> dayList = getDays(month);
		dayAdapter = new CommonWheelAdapter(this, getContext(), dayList, 0,
				maxsize, minsize);
		wDay.setVisibleItems(7);
		wDay.setViewAdapter(dayAdapter);
		// The labels start at "1日" on item 0, so the 15th is item 14.
		wDay.setCurrentItem(day - 1);

		List<String> timeList = getTimes();
		timeAdatper = new CommonWheelAdapter(this, getContext(), timeList, 0,
				maxsize, minsize);
		wTime.setVisibleItems(7);
		wTime.setViewAdapter(timeAdatper);
		// Item i is the label for hour i, so the hour is used directly as the index.
		wTime.setCurrentItem(hour);

		initEvents();
	}

	private void initEvents() {
		findViewById(R.id.date_ok).setOnClickListener(this);
		findViewById(R.id.date_cancel).setOnClickListener(this);

		wMonth.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String thisText = monthAdapter.getItemText(wMonth
						.getCurrentItem()).toString();
				setTextviewSize(thisText, monthAdapter);
				// getDays below clears dayMaps and fills it again, so only the new month's day
				// labels remain in it.
				month = monthMaps.get(thisText);
				List<String> dayList = getDays(month);
				// A new adapter is needed because the list length changes, for example from 31
				// labels for March to 30 for April.
				dayAdapter = new CommonWheelAdapter(CustomTimerPickerDialog.this, getContext(),
						dayList, 0, maxsize, minsize);
				wDay.setVisibleItems(7);
				wDay.setViewAdapter(dayAdapter);
				// Going back to the first item keeps the index in range when the new month is
				// shorter than the old one.
				wDay.setCurrentItem(0);
			}
		});

		wMonth.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				String thisText = monthAdapter.getItemText(wMonth
						.getCurrentItem()).toString();
				setTextviewSize(thisText, monthAdapter);
			}
		});

		wDay.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String thisText = dayAdapter.getItemText(wDay.getCurrentItem())
						.toString();
				setTextviewSize(thisText, dayAdapter);
				day = dayMaps.get(thisText);
			}
		});

		wDay.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				String thisText = dayAdapter.getItemText(wDay.getCurrentItem())
						.toString();
				setTextviewSize(thisText, dayAdapter);
			}
		});

		wTime.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String thisText = timeAdatper.getItemText(
						wTime.getCurrentItem()).toString();
				setTextviewSize(thisText, timeAdatper);
				hour = hourMaps.get(thisText);
			}
		});

		wTime.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				String thisText = timeAdatper.getItemText(
						wTime.getCurrentItem()).toString();
				setTextviewSize(thisText, timeAdatper);
			}
		});
	}

	/**
	 * 设置文本大小
	 * 
	 * @param curriteItemText
	 *            当前文本
	 * @param adapter
	 *            适配器
	 */
	public void setTextviewSize(String curriteItemText,
			AbstractWheelTextAdapter adapter) {
		// The views are the TextViews the adapter keeps. Each is matched by its text, so every
		// view whose text equals the selected label gets maxsize (24) and the rest get minsize
		// (18).
		ArrayList<View> arrayList = adapter.getTestViews();
		int size = arrayList.size();
		String currentText;
		for (int i = 0; i < size; i++) {
			TextView tv = (TextView) arrayList.get(i);
			currentText = tv.getText().toString();
			if (curriteItemText.equals(currentText)) {
				tv.setTextSize(maxsize);
			} else {
				tv.setTextSize(minsize);
			}
		}
	}

	/**
	 * 获取管理下某一个月所包含的天数
	 * 
	 * @param month
	 *            月份
	 */
	final List<String> getDays(int month) {
		Calendar calendar = Calendar.getInstance();
		// 先设为1号，避免切换月份时日期溢出到下个月
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.MONTH, month);
		List<String> dayList = new ArrayList<String>();
		// The map is reused and cleared rather than replaced, so the day listener always reads
		// this same, current map.
		if (dayMaps == null) {
			dayMaps = new HashMap<String, Integer>();
		} else {
			dayMaps.clear();
		}
		// getActualMaximum gives the real length of the chosen month in the current year.
		int maxday = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int i = 1; i <= maxday; i++) {
			dayMaps.put(i + "日", i);
			dayList.add(i + "日");
		}
		return dayList;
	}

	/**
	 * 获取时间段集合
	 */
	private List<String> getTimes() {
		if(hourMaps == null){
			hourMaps = new HashMap<String, Integer>();
		}else{
			hourMaps.clear();
		}
		List<String> hours = new ArrayList<String>();
		String sk ;
		for(int i = 0 ; i < 24 ; i++){
			// The pattern gives "00:00" through "23:00", and hourMaps maps each back to its hour.
			sk = String.format("%02d:00", i);
			hours.add(sk);
			hourMaps.put(sk, i);
		}
		return hours;
	}

	/**
	 * 获取月份的集合
	 */
	private List<String> getMonths() {
		List<String> monthList = new ArrayList<String>();
		// The month labels come from resources. If the array held two equal labels, the later
		// index would overwrite the earlier one in monthMaps.
		String[] months = getContext().getResources().getStringArray(
				R.array.month);
		if (monthMaps == null) {
			monthMaps = new HashMap<String, Integer>(months.length);
		} else {
			monthMaps.clear();
		}
		for (int i = 0; i < months.length; i++) {
			monthMaps.put(months[i], i);
			monthList.add(months[i]);
		}

		return monthList;
	}

	/**
	 * This adapter shows a fixed list of strings. The list supplies both the item text and the
	 * item count.
	 */
	static class CommonWheelAdapter extends AbstractWheelTextAdapter {
		List<String> list;
		final  CustomTimerPickerDialog dialog;
		/**
		 * Constructor
		 * 
		 * @param context
		 *            the currentContext
		 * @param list
		 *            the list
		 * @param currentItem
		 *            当前项
		 * @param maxsize
		 *            最大字体
		 * @param minsize
		 *            最小字体
		 */
		protected CommonWheelAdapter(CustomTimerPickerDialog dialog, Context context,
				List list, int currentItem, int maxsize, int minsize) {
			super(context, R.layout.item_birth_year, 0, currentItem,
					maxsize, minsize);
			this.dialog = dialog;
			this.list = list;
			// The item text is written into the view with id tempValue inside item_birth_year.
			setItemTextResource(R.id.tempValue);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			return super.getItem(index, cachedView, parent);
		}

		@Override
		protected CharSequence getItemText(int index) {
			return list.get(index);
		}

		@Override
		public int getItemsCount() {
			return list.size();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the OK button fires the callback. The cancel button and any other clicked view just
		// fall through to dismiss.
		switch (v.getId()) {
		case R.id.date_ok:
			if(onClickListener != null){
				onClickListener.onTimeSelect(month, day, hour);
			}
			break;
		}
		this.dismiss();
	}

	private TimePicerListener onClickListener;

	public void setOnClickListener(TimePicerListener listener) {
		this.onClickListener = listener;
	}
}
