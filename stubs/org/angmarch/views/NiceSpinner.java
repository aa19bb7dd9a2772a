package org.angmarch.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * Stand-in for the nice-spinner library, which no registry here serves: shows the selected item
 * and, when tapped, a drop-down list of the items to choose from.
 */
public class NiceSpinner extends TextView {

    private List<String> items;
    private final ListPopupWindow popup;

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        popup = new ListPopupWindow(context);
        popup.setAnchorView(this);
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the text changes; the library also keeps the selected index and calls
                // listeners.
                setText(items.get(position));
                popup.dismiss();
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (items != null && !items.isEmpty()) popup.show();
            }
        });
    }

    public void attachDataSource(List<String> dataset) {
        items = dataset;
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, dataset));
        setText(dataset.isEmpty() ? "" : dataset.get(0));
    }
}
