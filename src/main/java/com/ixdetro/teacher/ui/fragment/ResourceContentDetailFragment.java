/*
 * Shows the items of a resource package as a list once a GET_RESOURCE_DETAIL bus event arrives.
 * onCreateView must run first: it inflates the layout, binds mListView and reads typeidroot from
 * the arguments. onEvent then builds a ResourceContentAdapter over the event's bag items, plus a
 * click listener that opens ResourcePakageDetailActivity for the tapped item. While drawing rows,
 * the adapter calls back into the fragment's getFormatDate to print each item's edit time.
 */
package com.ixdetro.teacher.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixdetro.base.bean.BusEvent;
import com.ixdetro.base.bean.EventConstant;
import com.ixdetro.base.bean.ResourceDetailBean;
import com.ixdetro.base.bean.ResourceDetailBean.RelatedItem;
import com.ixdetro.base.fragment.BaseFragment;
import com.ixdetro.teacher.R;
import com.ixdetro.teacher.activity.resources.ResourcePakageDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class ResourceContentDetailFragment extends BaseFragment {

    @Bind(R.id.lv_resource_content)
    ListView mListView;

    /**
     * The arguments Bundle is empty but non-null, and onCreateView needs that because it reads
     * from it without a check.
     */
    public static ResourceContentDetailFragment newInstance() {
        Bundle args = new Bundle();
        ResourceContentDetailFragment fragment = new ResourceContentDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_resource_detail_list, container, false);
        ButterKnife.bind(this, view);
        // getInt gives 0 when the key is missing, so a caller must put typeidroot into the
        // arguments before the view is created.
        typeidroot = getArguments().getInt("typeidroot");

        return view;
    }

    /**
     * Static, so every instance of this fragment shares one value, and the instance whose view was
     * created last decides what any click listener sends.
     */
    static int typeidroot;

    @Override
    public void onEvent(BusEvent event) {
        // Events with any other message are ignored, and the match ignores case.
        if (EventConstant.GET_RESOURCE_DETAIL.equalsIgnoreCase(event.getMsg())) {
            final ResourceDetailBean data = (ResourceDetailBean) event.getData();

            // Every row gets the package's single image URL rather than a per-item one.
            ResourceContentAdapter adapter = new ResourceContentAdapter(this, getContext(), data.getBagItems(), data.getImageUrl());
            mListView.setAdapter(adapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes the same bag item list that the adapter was built on,
                    // so a tapped row maps to its own item.
                    ResourceDetailBean.BagItem item =  data.getBagItems().get(position);
                    Bundle bundle = new Bundle();
                    bundle.putLong("itemid", Long.valueOf(item.getItemid()));
                    bundle.putInt("typeidroot", typeidroot);
                    openActivity(ResourcePakageDetailActivity.class, bundle);
                }
            });
        }
    }

    /**
     * Package-private so the nested adapter can call it. The input is in seconds, so 90 becomes
     * 90000 ms before formatting. The pattern pads the day but not the month, so the fifth of
     * March prints as the year followed by .3.05.
     */
    final String getFormatDate(long timeinms) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.M.dd");
        Calendar calendar = Calendar.getInstance();
        // the value is in seconds
        calendar.setTimeInMillis(timeinms * 1000);

        return formatter.format(calendar.getTime());
    }

    /**
     * Rows reuse ResourceIntroFragment's item layout and ViewHolder, and the fragment reference is
     * kept so rows can reach getFormatDate.
     */
    public static class ResourceContentAdapter extends ArrayAdapter<ResourceDetailBean.BagItem> {
        /**
         * The outer class object reference.
         */
        final ResourceContentDetailFragment fragment;
        String itemUrl;
        public ResourceContentAdapter(ResourceContentDetailFragment fragment, Context context, List<ResourceDetailBean.BagItem> bagItems, String imgUrl) {
            // A layout resource of 0 is passed because getView inflates every row itself.
            super(context,0,bagItems);
            this.fragment = fragment;
            this.itemUrl=imgUrl;
        }

        @Override public View getView(int position,View convertView,ViewGroup parent){
            ResourceIntroFragment.ViewHolder viewHolder;
            // A new row is inflated and its holder is stored as the tag; a recycled row reuses
            // that holder instead of looking its views up again.
            if(convertView==null){
                convertView=LayoutInflater.from(getContext()).inflate(R.layout.item_resource_intro,parent,false);
                viewHolder=new ResourceIntroFragment.ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }else{
                viewHolder=(ResourceIntroFragment.ViewHolder)convertView.getTag();
            }
            ResourceDetailBean.BagItem item=getItem(position);
            ImageLoader.getInstance().displayImage(itemUrl,viewHolder.getImageUrl());
            viewHolder.getSubject().setText(item.getSubject());
            viewHolder.getDownnum().setText(String.format("下载量：%d次",item.getDownnum()));
            // Every text and the image are set on each call, so a recycled row never keeps another
            // item's values.
            viewHolder.getDateline().setText(String.format("发布时间：%s",fragment.getFormatDate(item.getEditline())));
            return convertView;
        }

    }
}
