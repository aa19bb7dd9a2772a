/*
 * Shows a resource's introduction and a list of related resources once a GET_RESOURCE_DETAIL bus
 * event arrives. onCreateView runs first: it inflates the layout, binds the WebView and ListView
 * and reads typeidroot. onEvent writes the intro HTML to a private file that the WebView then
 * loads, and fills the list through ResourceIntroPromptAdapter, whose rows use the shared
 * ViewHolder. A tap on a row opens ResourcePakageDetailActivity with the item's id and typeidroot.
 * ResourceContentDetailFragment's adapter uses the same ViewHolder, since both adapters inflate
 * the same row layout.
 */
package com.ixdetro.teacher.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class ResourceIntroFragment extends BaseFragment {

    @Bind(R.id.tv_introduction)
    WebView mTvIntroduction;
    @Bind(R.id.lv_related_resource)
    ListView mListView;

    /**
     * The Bundle is empty but non-null, and onCreateView needs that because it reads from it
     * without a check.
     */
    public static ResourceIntroFragment newInstance() {
        Bundle args = new Bundle();
        ResourceIntroFragment fragment = new ResourceIntroFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_resource_detail_intro, container, false);
        ButterKnife.bind(this, view);
        // getInt gives 0 when the key is missing, and the result goes into a static field shared
        // by all instances, so the latest view creation wins.
        typeidroot = getArguments().getInt("typeidroot");

        return view;
    }

    static int  typeidroot;
    @Override
    public void onEvent(BusEvent event) {
        // Events with any other message are ignored, and the match ignores case.
        if (EventConstant.GET_RESOURCE_DETAIL.equalsIgnoreCase(event.getMsg())) {
            final ResourceDetailBean data = (ResourceDetailBean) event.getData();
            try {
                // write the intro HTML to a private file and show it in the WebView
                String fileName = "detail.html";
                // MODE_PRIVATE replaces any earlier detail.html, so each event overwrites the
                // previous intro.
                OutputStream outputStream = getContext().openFileOutput(fileName, Context.MODE_PRIVATE);
                // The writer uses the platform default charset, which is UTF-8 on Android, and the
                // WebView's default text encoding set below matches it.
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream);
                outputStreamWriter.write(data.getSoftintro());
                // Closing before loadUrl flushes the buffered text, so the WebView reads the
                // complete file.
                outputStreamWriter.close();
                outputStream.close();

                // getFileStreamPath resolves the same file that openFileOutput just wrote.
                String path = "file:///" + getContext().getFileStreamPath(fileName).getAbsolutePath();
                mTvIntroduction.getSettings().setDefaultTextEncodingName("UTF-8");
                mTvIntroduction.loadUrl(path);
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Unlike the content adapter, each row here uses its own item's image URL.
            ResourceIntroPromptAdapter adapter = new ResourceIntroPromptAdapter(this, getContext(), data.getRelatedItems());
            mListView.setAdapter(adapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes the same related-item list that the adapter wraps.
                    ResourceDetailBean.RelatedItem item =  data.getRelatedItems().get(position);
                    Bundle bundle = new Bundle();
                    bundle.putLong("itemid", Long.valueOf(item.getItemid()));
                    bundle.putInt("typeidroot", typeidroot);
                    openActivity(ResourcePakageDetailActivity.class, bundle);
                }
            });
        }
    }

    private String getFormatDate(long timeinms) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.M.dd");
        Calendar calendar = Calendar.getInstance();
        // the value is in seconds
        calendar.setTimeInMillis(timeinms * 1000);

        return formatter.format(calendar.getTime());
    }

    /**
     * Lists related resources in the shared row layout, with each row's date line always left
     * blank.
     */
    public static class ResourceIntroPromptAdapter extends ArrayAdapter<ResourceDetailBean.RelatedItem> {
        /**
         * The outer class object reference.
         */
        final ResourceIntroFragment fragment;
        public ResourceIntroPromptAdapter(ResourceIntroFragment fragment, Context context, List<ResourceDetailBean.RelatedItem> relatedItems) {
            super(context,0,relatedItems);
            this.fragment = fragment;
        }

        @Override public View getView(int position,View convertView,ViewGroup parent){
            ViewHolder viewHolder;
            // A new row is inflated and its holder is kept as the tag; a recycled row reuses the
            // holder it already carries.
            if(convertView==null){
                convertView=LayoutInflater.from(getContext()).inflate(R.layout.item_resource_intro,parent,false);
                viewHolder=new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }else{
                viewHolder=(ViewHolder)convertView.getTag();
            }
            ResourceDetailBean.RelatedItem item=getItem(position);
            ImageLoader.getInstance().displayImage(item.getImageUrl(),viewHolder.getImageUrl());
            viewHolder.getSubject().setText(item.getSubject());
            viewHolder.getDownnum().setText(String.format("下载量：%d次",item.getDownnum()));
            // The date line is blanked on every call, so a recycled row cannot keep text from an
            // earlier use.
            viewHolder.getDateline().setText("");
            return convertView;
        }

    }

    /**
     * Holds the four views of one item_resource_intro row. The constructor binds them through the
     * generated ViewHolder binder, and both adapters read the views through the getters.
     */
    public static class ViewHolder {
        @Bind(R.id.image_url)
        ImageView imageUrl;
        @Bind(R.id.subject)
        TextView subject;
        @Bind(R.id.dateline)
        TextView dateline;
        @Bind(R.id.downnum)
        TextView downnum;

        public ViewHolder(View rootView) {
            ButterKnife.bind(this, rootView);
        }

        public ImageView getImageUrl() {
            return imageUrl;
        }

        public TextView getSubject() {
            return subject;
        }

        public TextView getDateline() {
            return dateline;
        }

        public TextView getDownnum() {
            return downnum;
        }
    }
}
