package com.ixdetro.base.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

/**
 * CheckedTextView on one line whose text scrolls (marquee) when it does not fit, without needing
 * focus.
 */
public class MarqueeCheckedTextView extends CheckedTextView {

	public MarqueeCheckedTextView(Context context) {
		this(context, null);
	}

	public MarqueeCheckedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The marquee only scrolls single-line text.
		setSingleLine();
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// -1 repeats the marquee without end.
		setMarqueeRepeatLimit(-1);
	}

	@Override
	public boolean isFocused() {
		// The marquee only runs on a focused view, so this view always reports focus.
		return true;
	}
}
