/*
 * Turns a list of notice beans into list rows showing the poster's portrait, class name, time,
 * title, body, an optional picture grid and the comment count. getView reuses a recycled row
 * together with the holder kept as its tag and fills every view from the bean at that position.
 * The comment label opens the notice detail screen with the bean attached, and pictures are drawn
 * by the inner grid adapter.
 */
package com.ixdetro.teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.bean.BuletionBean;
import com.ixdetro.base.bean.BuletionPicture;
import com.ixdetro.base.util.AbViewUtil;
import com.ixdetro.base.util.TimeUtils;
import com.ixdetro.base.widget.MyGridview;
import com.ixdetro.teacher.R;
import com.ixdetro.teacher.activity.clznotice.MyNoticeDetailActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MyNoticeAdapter extends ArrayAdapter<BuletionBean> {

    public MyNoticeAdapter(Context context, List<BuletionBean> objects) {
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        final BuletionBean item = getItem(position);
        // A new row is bound once and keeps its holder as the tag. A recycled row reuses that tag,
        // so every view below is set on each call to overwrite what the previous item left.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_my_notice, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null or empty picture list hides the grid with GONE, so rows without pictures reserve
        // no space for it.
        if (item.getContent_pictures() != null&&item.getContent_pictures().size()>0) {
            holder.imagesGridView.setVisibility(View.VISIBLE);
            holder.imagesGridView.setAdapter(new ImageGridAdapter(getContext(), item.getContent_pictures()));
        }else{
            holder.imagesGridView.setVisibility(View.GONE);
        }
        holder.createTime.setText(TimeUtils.timeStamp2Date(item.getCreated_at() + "", null));
        holder.item_my_notice_class.setText(item.getClassInfo().getClassname());
        holder.titleView.setText(item.getTitle()+":");
        holder.contentView.setText("       "+item.getContent());
        holder.item_my_notice_replies_count.setText("留言"+item.getComment_count()+"条");
        holder.item_my_notice_replies_count.setVisibility(View.VISIBLE);
        // A new listener on each bind captures this row's bean, so a recycled row opens the notice
        // it currently shows and not an earlier one.
        holder.item_my_notice_replies_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MyNoticeDetailActivity.class);
                Bundle bundle = new Bundle();
                // The whole bean travels in the extras under the key "notice", so the detail
                // screen must read it back under the same key.
                bundle.putSerializable("notice", item);
                intent.putExtras(bundle);
                getContext().startActivity(intent);
            }
        });
        // The portrait address is built from the poster's uid, so each row loads its own author's
        // avatar.
        String portraitUrl="http://avatars.example/avatar.php?size=small&uid=" + item.getUid();
        MyApplication.newInstance().getImageLoader().displayImage(portraitUrl, holder.item_my_notice_portrait);
        return convertView;
    }

    public class ImageGridAdapter extends BaseAdapter {
        Context context;
        List<BuletionPicture> pics;

        public ImageGridAdapter(Context context, List pics) {
            super();
            this.context = context;
            this.pics = pics;
        }

        @Override
        public int getCount() {
            // There is one grid cell per picture. getView above builds this adapter only for a
            // non-empty list.
            return pics.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BuletionPicture path = pics.get(position);
            ImageView iv;
            if (convertView == null)
                iv = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_my_notice_image_grid, parent, false);
            else
                iv = (ImageView) convertView;
            // Each cell is forced square: both sides get the same value, which AbViewUtil scales
            // from 328 using the outer adapter's context.
            int width = AbViewUtil.scale(MyNoticeAdapter.this.getContext(), 328);
            ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
            layoutParams.height = width;
            layoutParams.width = width;
            iv.setLayoutParams(layoutParams);
            MyApplication.newInstance().getImageLoader().displayImage(path.getUrl()+ "-android", iv);
            return iv;
        }
    }

    /**
     * Holds a row's views once per inflated row. ButterKnife fills the annotated fields from the
     * row in the constructor.
     */
    public class ViewHolder {
        @Bind(R.id.item_my_notice_portrait)
        CircleImageView item_my_notice_portrait;
        @Bind(R.id.item_my_notice_class)
        TextView item_my_notice_class ;
        @Bind(R.id.createTime)
        TextView createTime ;
        @Bind(R.id.tv_my_notice_title)
        TextView titleView;
        @Bind(R.id.tv_my_notice_content)
        TextView contentView;
        @Bind(R.id.item_my_notice_replies_count)
        TextView item_my_notice_replies_count;
        @Bind(R.id.images_grid_view)
        MyGridview imagesGridView;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
