/*
 * Supplies GridView cells that each show an image and a label, taking drawable ids as the adapter
 * items and label string ids from a parallel array.
 */
package com.ixdetro.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdetro.base.R;
import com.ixdetro.base.util.AbViewUtil;

/**
 * 自定义的adapter 继承自ArrayAdapter 并实现了对于GridView 中每个Item 的显示风格
 */
public class MainGridItemAdapter extends ArrayAdapter<Integer> {
    int[] strIds;

    public MainGridItemAdapter(Context context, Integer[] Ids, int[] strIds) {
        super(context, 0, Ids);
        // strIds is read at the same position as the items, so it must be at least as long as Ids.
        this.strIds = strIds;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.main_gridview_item, parent, false);
        // 获得view 中的imageView 和 textView
        TextView textView = (TextView) view.findViewById(R.id.tv_name);
        ImageView imageView = (ImageView) view.findViewById(R.id.icon);
        view.setTag(textView);

        // 设置布局参数
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Each cell is forced to a square of 366 by 366 units scaled by AbViewUtil.
        params.height = AbViewUtil.scale(getContext(), 366);
        params.width = AbViewUtil.scale(getContext(), 366);
        view.setLayoutParams(params);
        // The item Integer serves as a drawable resource id for the background, and the strIds
        // entry as a string resource id.
        imageView.setBackgroundResource(getItem(position));
        textView.setText(strIds[position]);
        return view;
    }
}
