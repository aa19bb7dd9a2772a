package com.ixdetro.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that counts down the seconds given to setTimes once started, showing what is left as
 * days, hours, minutes and seconds, and stops at zero.
 */
public class TimerTextView extends TextView implements Runnable {
	private long times;
	private boolean run;

	public TimerTextView(Context context) {
		super(context);
	}

	public TimerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Seconds left; a running countdown goes on from the new value.
	 */
	public void setTimes(long times) {
		this.times = times;
		if (run) {
			showTime();
		}
	}

	public boolean isRun() {
		return run;
	}

	public void start() {
		run = true;
		removeCallbacks(this);
		run();
	}

	public void stop() {
		run = false;
		removeCallbacks(this);
	}

	@Override
	public void run() {
		if (!run) {
			return;
		}
		showTime();
		if (times <= 0) {
			stop();
			return;
		}
		times--;
		postDelayed(this, 1000);
	}

	private void showTime() {
		long t = Math.max(times, 0);
		long day = t / 86400;
		long hour = t % 86400 / 3600;
		long minute = t % 3600 / 60;
		long second = t % 60;
		String text = String.format("%02d时%02d分%02d秒", hour, minute, second);
		setText(day > 0 ? day + "天" + text : text);
	}
}
