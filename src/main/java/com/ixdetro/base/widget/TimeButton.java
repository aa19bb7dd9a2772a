package com.ixdetro.base.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * Button for sending a verification code: a click the listener accepts starts a 60 second
 * countdown shown on the button, which stays disabled until it ends. The countdown outlives the
 * screen: onDestroy keeps its end time and onCreate of the next screen resumes it.
 */
public class TimeButton extends Button implements View.OnClickListener, Runnable {
	private static final long LENGTH = 60 * 1000;
	/** End of the countdown left running by a destroyed screen, in uptime millis. */
	private static long savedEnd;

	private OnTimerClickListener listener;
	private CharSequence normalText;
	private long end;

	public TimeButton(Context context) {
		super(context);
	}

	public TimeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnClickListener(OnTimerClickListener listener) {
		this.listener = listener;
		super.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (listener != null && listener.onTimerClick(v)) {
			startCountdown(SystemClock.uptimeMillis() + LENGTH);
			listener.onClick(v);
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		if (savedEnd > SystemClock.uptimeMillis()) {
			startCountdown(savedEnd);
		}
		savedEnd = 0;
	}

	public void onDestroy() {
		if (end > 0) {
			savedEnd = end;
		}
		removeCallbacks(this);
	}

	private void startCountdown(long end) {
		if (this.end == 0) {
			normalText = getText();
		}
		this.end = end;
		setEnabled(false);
		removeCallbacks(this);
		run();
	}

	@Override
	public void run() {
		long left = end - SystemClock.uptimeMillis();
		if (left <= 0) {
			end = 0;
			setText(normalText);
			setEnabled(true);
			return;
		}
		setText((left + 999) / 1000 + "秒后重新获取");
		postDelayed(this, (left - 1) % 1000 + 1);
	}

	public interface OnTimerClickListener {
		/**
		 * Called first on a click; true starts the countdown and then {@link #onClick(View)}.
		 */
		boolean onTimerClick(View v);

		void onClick(View v);
	}
}
