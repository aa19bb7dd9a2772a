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
 * Shows related items, each with its own image. The date field is left empty.
 */
public class ResourceIntroFragment$ResourceIntroPromptAdapter extends ArrayAdapter<ResourceDetailBean.RelatedItem> {
  /**
   * The outer class object reference.
   */
  final ResourceIntroFragment fragment;
  public ResourceIntroFragment$ResourceIntroPromptAdapter(ResourceIntroFragment fragment, Context context, List<ResourceDetailBean.RelatedItem> relatedItems) {
    // The layout id 0 is never used because getView inflates its own layout.
    super(context,0,relatedItems);
    this.fragment = fragment;
  }

@Override public View getView(int position,View convertView,ViewGroup parent){
    ResourceIntroFragment$ViewHolder viewHolder;
    // Recycled rows reuse the holder kept in the view tag instead of binding again.
    if(convertView==null){
        convertView=LayoutInflater.from(getContext()).inflate(2130968747,parent,false);
        viewHolder=new ResourceIntroFragment$ViewHolder(convertView);
        convertView.setTag(viewHolder);
    }else{
        viewHolder=(ResourceIntroFragment$ViewHolder)convertView.getTag();
    }
    ResourceDetailBean.RelatedItem item=getItem(position);
    ImageLoader.getInstance().displayImage(item.getImageUrl(),viewHolder.getImageUrl());
    viewHolder.getSubject().setText(item.getSubject());
    viewHolder.getDownnum().setText(String.format("下载量：%d次",item.getDownnum()));
    // Cleared explicitly, since a recycled row may otherwise show text left over from earlier use.
    viewHolder.getDateline().setText("");
    return convertView;
}

}
