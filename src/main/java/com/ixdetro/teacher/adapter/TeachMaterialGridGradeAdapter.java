/*
 * Fills a GridView with one MarqueeCheckedTextView per DataMap item, found by android.R.id.text2
 * in checktext2_item, showing the item's value and the grid's checked state for that position.
 */
package com.ixdetro.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.ixdetro.base.bean.DataMap;
import com.ixdetro.base.widget.MarqueeCheckedTextView;
import com.ixdetro.teacher.R;

import java.util.List;

/**
 * 年级适配器
 */
public class TeachMaterialGridGradeAdapter extends ArrayAdapter<DataMap> {

    public TeachMaterialGridGradeAdapter(final Context context, final List<DataMap> objects) {
        // Passing 0 as the layout id works because getView, overridden below, inflates its own
        // layout.
        super(context, 0, objects);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View view;
        MarqueeCheckedTextView text1;
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.checktext2_item, parent, false);
            text1 = (MarqueeCheckedTextView) view.findViewById(android.R.id.text2);
            // Caching the text view in the tag spares findViewById on reused rows; the view under
            // text2 must be a MarqueeCheckedTextView and parent a GridView, or a cast throws.
            view.setTag(text1);
        } else {
            view = convertView;
            text1 = (MarqueeCheckedTextView) view.getTag();
        }
        text1.setText(getItem(position).getValue());
        // Shows the grid's own choice for this position, whatever row the view showed before.
        text1.setChecked(((GridView) parent).isItemChecked(position));
        return view;
    }

}
