/*
 * Connects each view field of a notice row holder to the child view with the matching id inside
 * the row, and releases those references again. bind looks up every id in the source view through
 * the finder, which fails when an id is absent, then casts the view to the field's type and uses
 * the field description in any error message. unbind sets the same seven fields back to null.
 */
package com.ixdetro.teacher.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixdetro.base.widget.MyGridview;
import com.ixdetro.teacher.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyNoticeAdapter$ViewHolder$$ViewBinder <T extends MyNoticeAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T>{

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Every lookup is required, so the row layout must contain all seven ids. A missing or
        // wrongly typed view stops binding at that field instead of leaving it null.
        target.imagesGridView=(MyGridview)finder.castView((View)finder.findRequiredView(source,R.id.images_grid_view,"field 'imagesGridView'"),R.id.images_grid_view,"field 'imagesGridView'");
        target.item_my_notice_portrait=(CircleImageView)finder.castView((View)finder.findRequiredView(source,R.id.item_my_notice_portrait,"field 'item_my_notice_portrait'"),R.id.item_my_notice_portrait,"field 'item_my_notice_portrait'");
        target.item_my_notice_class=(TextView)finder.castView((View)finder.findRequiredView(source,R.id.item_my_notice_class,"field 'item_my_notice_class'"),R.id.item_my_notice_class,"field 'item_my_notice_class'");
        target.createTime=(TextView)finder.castView((View)finder.findRequiredView(source,R.id.createTime,"field 'createTime'"),R.id.createTime,"field 'createTime'");
        target.titleView=(TextView)finder.castView((View)finder.findRequiredView(source,R.id.tv_my_notice_title,"field 'titleView'"),R.id.tv_my_notice_title,"field 'titleView'");
        target.contentView=(TextView)finder.castView((View)finder.findRequiredView(source,R.id.tv_my_notice_content,"field 'contentView'"),R.id.tv_my_notice_content,"field 'contentView'");
        target.item_my_notice_replies_count=(TextView)finder.castView((View)finder.findRequiredView(source,R.id.item_my_notice_replies_count,"field 'item_my_notice_replies_count'"),R.id.item_my_notice_replies_count,"field 'item_my_notice_replies_count'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every field means the holder no longer references the row's views once unbound.
        target.imagesGridView=null;
        target.item_my_notice_portrait=null;
        target.item_my_notice_class=null;
        target.createTime=null;
        target.titleView=null;
        target.contentView=null;
        target.item_my_notice_replies_count=null;
    }
}
