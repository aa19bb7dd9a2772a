/*
 * Fills a GridView with one CheckedTextView per CourseBean, showing the text from getChname and
 * the grid's checked state for that position.
 */
package com.ixdetro.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.GridView;

import com.ixdetro.base.bean.CourseBean;
import com.ixdetro.teacher.R;

import java.util.List;

/**
 * 学段适配器
 */
public class XdSubjectGridAdapter extends ArrayAdapter<CourseBean> {

    public XdSubjectGridAdapter(final Context context, final List<CourseBean> objects) {
        // Passing 0 as the layout id works because getView inflates checktext_item itself.
        super(context, 0, objects);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View view;
        CheckedTextView text1;
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.checktext_item, parent, false);
            text1 = (CheckedTextView) view.findViewById(android.R.id.text1);
            // The tag keeps the text view so reused rows skip findViewById; parent must be a
            // GridView or the cast below throws.
            view.setTag(text1);
        } else {
            view = convertView;
            text1 = (CheckedTextView) view.getTag();
        }
        text1.setText(getItem(position).getChname());
        // Shows the grid's own choice for this position, whatever row the view showed before.
        text1.setChecked(((GridView) parent).isItemChecked(position));
        return view;
    }
}
