package com.ixdetro.teacher.ui.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.ixdetro.base.bean.ResourceDetailBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Shows bag items using the shared row holder from ResourceIntroFragment.
 */
public class ResourceContentDetailFragment$ResourceContentAdapter extends ArrayAdapter<ResourceDetailBean.BagItem> {
  /**
   * The outer class object reference.
   */
  final ResourceContentDetailFragment fragment;
  /**
   * A single image URL shared by every row.
   */
  String itemUrl;
  public ResourceContentDetailFragment$ResourceContentAdapter(ResourceContentDetailFragment fragment, Context context, List<ResourceDetailBean.BagItem> bagItems, String imgUrl) {
    // The layout id 0 is never used because getView inflates its own layout.
    super(context,0,bagItems);
    this.fragment = fragment;
    this.itemUrl=imgUrl;
  }

@Override public View getView(int position,View convertView,ViewGroup parent){
    ResourceIntroFragment$ViewHolder viewHolder;
    // Rows are recycled. The holder is created once per new view and is read back from the tag
    // afterwards.
    if(convertView==null){
        convertView=LayoutInflater.from(getContext()).inflate(2130968747,parent,false);
        viewHolder=new ResourceIntroFragment$ViewHolder(convertView);
        convertView.setTag(viewHolder);
    }else{
        viewHolder=(ResourceIntroFragment$ViewHolder)convertView.getTag();
    }
    ResourceDetailBean.BagItem item=getItem(position);
    ImageLoader.getInstance().displayImage(itemUrl,viewHolder.getImageUrl());
    viewHolder.getSubject().setText(item.getSubject());
    viewHolder.getDownnum().setText(String.format("下载量：%d次",item.getDownnum()));
    // The edit time is in seconds and is formatted by the fragment's getFormatDate.
    viewHolder.getDateline().setText(String.format("发布时间：%s",fragment.getFormatDate(item.getEditline())));
    return convertView;
}

}
