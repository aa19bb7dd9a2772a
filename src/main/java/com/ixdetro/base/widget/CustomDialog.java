/*
 * Builds the dialog's view in code. Builder collects the texts and listeners, and create() stacks
 * a bold centred title, the message when there is one and a row of buttons into a vertical layout.
 * The constructor removes the window's own title bar so that only this layout shows. Each setter
 * returns the builder for chaining, and every create() call makes a new dialog.
 */
package com.ixdetro.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Dialog with a title, an optional message and a confirm and a cancel button, built through
 * {@link Builder}.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public static class Builder {
		private Context context;
		private CharSequence title;
		private String message;
		private CharSequence positiveText;
		private CharSequence negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setTitle(int title) {
			this.title = context.getText(title);
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Leaving a button unset keeps its text null, so create() adds no button for it.
		 */
		public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
			this.positiveText = context.getText(text);
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
			this.negativeText = context.getText(text);
			this.negativeListener = listener;
			return this;
		}

		public CustomDialog create() {
			// Declared final because the buttons' click listeners capture it.
			final CustomDialog dialog = new CustomDialog(context);
			int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			// At density 2, pad is 32 px: 32 px on three sides and 16 px at the bottom.
			layout.setPadding(pad, pad, pad, pad / 2);

			TextView titleView = new TextView(context);
			// A null title still adds the view, so the title line is always present.
			titleView.setText(title);
			titleView.setTextSize(18);
			titleView.setTypeface(Typeface.DEFAULT_BOLD);
			titleView.setGravity(Gravity.CENTER);
			layout.addView(titleView);
			// An empty message leaves only the title above the buttons.
			if (!TextUtils.isEmpty(message)) {
				TextView messageView = new TextView(context);
				messageView.setText(message);
				messageView.setPadding(0, pad, 0, 0);
				layout.addView(messageView);
			}

			LinearLayout buttons = new LinearLayout(context);
			buttons.setPadding(0, pad, 0, 0);
			layout.addView(buttons);
			// The negative button is added first, so cancel sits to the left of confirm.
			addButton(dialog, buttons, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			addButton(dialog, buttons, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			dialog.setContentView(layout);
			return dialog;
		}

		private void addButton(final CustomDialog dialog, LinearLayout buttons, CharSequence text,
				final DialogInterface.OnClickListener listener, final int which) {
			// A button whose text was never set is left out; with neither set, the row stays
			// empty.
			if (text == null) {
				return;
			}
			Button button = new Button(context);
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A listener replaces the default dismissal, so it must dismiss the dialog
					// itself if the dialog should close.
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
			// Width 0 with weight 1 splits the row evenly between the buttons present.
			buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
	}
}
