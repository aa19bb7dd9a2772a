package me.himanshusoni.quantityview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the QuantityView library, which no registry here serves: a "-" button, the
 * quantity and a "+" button. The quantity never goes below zero; a press past that limit is
 * reported to the listener instead.
 */
public class QuantityView extends LinearLayout {

    public interface OnQuantityChangeListener {
        void onQuantityChanged(int newQuantity, boolean programmatically);

        void onLimitReached();
    }

    private final TextView quantityText;
    private int quantity;
    private OnQuantityChangeListener listener;

    public QuantityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        Button remove = new Button(context);
        remove.setText("-");
        quantityText = new TextView(context);
        quantityText.setGravity(Gravity.CENTER);
        quantityText.setMinEms(3);
        Button add = new Button(context);
        add.setText("+");
        addView(remove);
        addView(quantityText);
        addView(add);
        remove.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                change(quantity - 1);
            }
        });
        add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                change(quantity + 1);
            }
        });
        quantityText.setText(String.valueOf(quantity));
    }

    private void change(int newQuantity) {
        // The lower limit is fixed at zero and there is no upper one, unlike the library, where
        // both limits can be set.
        if (newQuantity < 0) {
            if (listener != null) listener.onLimitReached();
            return;
        }
        quantity = newQuantity;
        quantityText.setText(String.valueOf(quantity));
        if (listener != null) listener.onQuantityChanged(quantity, false);
    }

    public void setOnQuantityChangeListener(OnQuantityChangeListener listener) {
        this.listener = listener;
    }

    /** Tapping the quantity itself calls this listener (the screens open an input dialog). */
    public void setQuantityClickListener(OnClickListener listener) {
        quantityText.setOnClickListener(listener);
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int newQuantity) {
        if (newQuantity < 0) {
            if (listener != null) listener.onLimitReached();
            return;
        }
        quantity = newQuantity;
        quantityText.setText(String.valueOf(quantity));
        if (listener != null) listener.onQuantityChanged(quantity, true);
    }
}
