/*
 * Styles itself in the constructor as white 11sp text on a red rounded pill 16dp high, with
 * FrameLayout params that place it top right. setTargetView then puts it into a FrameLayout over
 * the target. Visibility follows the text through the overridden setText, so setBadgeCount and
 * setHideOnNull pass through the same empty-or-zero check. The gravity and margin setters edit the
 * FrameLayout params in place.
 */
package com.ixdetro.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Small red count badge laid over a corner of a target view.
 */
public class BadgeView extends TextView {
	/**
	 * False by default, so a new badge stays visible even with no text.
	 */
	private boolean hideOnNull;

	public BadgeView(Context context) {
		this(context, null);
	}

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTextColor(Color.WHITE);
		setTextSize(11);
		setGravity(Gravity.CENTER);
		int pad = dip(5);
		setPadding(pad, 0, pad, 0);
		setMinWidth(dip(16));
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.RED);
		background.setCornerRadius(dip(8));
		setBackgroundDrawable(background);
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				dip(16), Gravity.TOP | Gravity.RIGHT));
	}

	/**
	 * With true the badge hides itself while its text is empty or "0".
	 */
	public void setHideOnNull(boolean hideOnNull) {
		this.hideOnNull = hideOnNull;
		// Reapplies the current text so the new setting takes effect at once.
		setText(getText());
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Runs on every text change, including the one TextView makes while it is constructed,
		// when hideOnNull is still false. For example, setBadgeCount(0) gives "0", which hides the
		// badge only when hideOnNull is true.
		boolean empty = text == null || text.length() == 0 || "0".contentEquals(text);
		setVisibility(hideOnNull && empty ? View.GONE : View.VISIBLE);
		super.setText(text, type);
	}

	public void setBadgeCount(int count) {
		setText(String.valueOf(count));
	}

	public void setBadgeGravity(int gravity) {
		// The cast expects the FrameLayout params set in the constructor; params of another type
		// make it throw ClassCastException.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		params.gravity = gravity;
		setLayoutParams(params);
	}

	/**
	 * Margins in dp from the target's edges.
	 */
	public void setBadgeMargin(int left, int top, int right, int bottom) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		// For example, setBadgeMargin(0, 4, 4, 0) at density 2 gives top and right margins of 8
		// px.
		params.setMargins(dip(left), dip(top), dip(right), dip(bottom));
		setLayoutParams(params);
	}

	/**
	 * Shows the badge over target; a target not yet inside a FrameLayout is wrapped in one in its
	 * place. null only removes the badge.
	 */
	public void setTargetView(View target) {
		// Detaches the badge from any earlier target first, so it appears over only one view at a
		// time.
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
		if (target == null) {
			return;
		}
		// A target that has no parent gets no badge, since neither branch below applies.
		ViewParent parent = target.getParent();
		// A FrameLayout parent already stacks its children, so the badge goes on top with its own
		// params.
		if (parent instanceof FrameLayout) {
			((FrameLayout) parent).addView(this);
		} else if (parent instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) parent;
			// The wrapper takes the target's index and layout params, so it sits exactly where the
			// target was, and the target fills the wrapper.
			int index = group.indexOfChild(target);
			ViewGroup.LayoutParams params = target.getLayoutParams();
			group.removeView(target);
			FrameLayout container = new FrameLayout(getContext());
			container.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
			container.addView(this);
			group.addView(container, index, params);
		}
	}

	private int dip(float dp) {
		// Converts dp to px; for example, 16 dp at density 1.5 gives 24 px.
		return Math.round(dp * getResources().getDisplayMetrics().density);
	}
}
