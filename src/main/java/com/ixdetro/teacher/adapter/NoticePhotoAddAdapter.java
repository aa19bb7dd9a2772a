/*
 * Feeds a photo picker grid in which each selected local file path gets a fixed-size image cell,
 * with one extra add cell at the end. Clicking the add cell posts a photo-selection event carrying
 * its position on the default EventBus, where any registered subscriber can react. Photo cells
 * load their file through the app's image loader.
 */
package com.ixdetro.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.bean.BusEvent;
import com.ixdetro.base.bean.EventConstant;
import com.ixdetro.base.util.AbViewUtil;
import com.ixdetro.teacher.R;

import de.greenrobot.event.EventBus;

import java.util.List;

public class NoticePhotoAddAdapter extends ArrayAdapter<String> {
    int width,height;
    List<String> paths;
    public NoticePhotoAddAdapter(Context context,List<String> paths) {
        super(context, 0,paths);
        width = AbViewUtil.scale(context, 222);
        height = AbViewUtil.scale(context, 216);
        this.paths=paths;
    }
    /**
     * Replaces the list that getCount and getView read from. This method triggers no redraw
     * itself.
     */
    public void update(List<String> paths){
        this.paths=paths;
    }
    // one extra cell at the end for the "add photo" button
    @Override
    public int getCount() {
        return paths.size()+1;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // The size is applied only when a cell is first inflated, and recycled cells keep it. The
        // image view itself is stored as the tag.
        if(convertView==null){
            convertView= LayoutInflater.from(getContext()).inflate(R.layout.item_notice_add_photo,parent,false);
            imageView= (ImageView) convertView.findViewById(R.id.iv_item_nap);
            imageView.getLayoutParams().width=width;
            imageView.getLayoutParams().height=height;
            convertView.setTag(imageView);
        }else{
            imageView= (ImageView) convertView.getTag();
        }
        // The index equal to the list size is the add cell. With an empty list, position 0 is that
        // cell, so the grid always shows at least the button.
        if(position==paths.size()){
            imageView.setImageResource(R.mipmap.icon_add_images);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new BusEvent(EventConstant.SELECT_PHOTO,position));
                }
            });
        }else{
            // A recycled add cell would keep its listener and click state.
            imageView.setOnClickListener(null);
            imageView.setClickable(false);
            String url="file://"+paths.get(position);
            MyApplication.newInstance().getImageLoader().displayImage(url,imageView);
        }
        return convertView;
    }
}
