/*
 * Shows a resource set's introduction and its related resources. Nothing appears until a
 * GET_RESOURCE_DETAIL bus event delivers a ResourceSetDetail. Its title text is then written to a
 * private HTML file and loaded into the WebView, and its related books fill the ListView through
 * ContentAdapter. Tapping a related item opens ResourceSetDetailActivity for that item's id, and
 * ViewHolder caches each row's four views.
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

import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.bean.BusEvent;
import com.ixdetro.base.bean.EventConstant;
import com.ixdetro.base.bean.ResourceSetBean;
import com.ixdetro.base.bean.ResourceSetDetail;
import com.ixdetro.base.fragment.BaseFragment;
import com.ixdetro.base.util.TimeUtils;
import com.ixdetro.teacher.R;
import com.ixdetro.teacher.activity.resources.ResourceSetDetailActivity;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.List;

public class ResSetIntroFragment extends BaseFragment {
    /**
     * Holds a WebView, which onEvent fills from a local HTML file.
     */
    @Bind(R.id.tvIntroduction)
    WebView mTvIntroduction;

    @Bind(R.id.listView)
    ListView mListView;

    public ResSetIntroFragment() {
    }

    public static ResSetIntroFragment newInstance() {
        Bundle args = new Bundle();
        ResSetIntroFragment fragment = new ResSetIntroFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_res_set_intro, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onEvent(BusEvent event) {
        if (EventConstant.GET_RESOURCE_DETAIL.equalsIgnoreCase(event.getMsg())) {
            final ResourceSetDetail data = (ResourceSetDetail) event.getData();

            try {
                // The title string is written as the page content to detail.html in app-private
                // storage, replacing any earlier file, and is then loaded by URL. The writer uses
                // the platform default charset, UTF-8 on Android, which matches the WebView
                // encoding set below.
                OutputStream outStream = getContext().openFileOutput("detail.html",
                        Context.MODE_PRIVATE);
                OutputStreamWriter outWriter = new OutputStreamWriter(outStream);
                outWriter.write(data.getTitle());
                outWriter.close();
                outStream.close();

                String fileUrl = "file:///" + getContext().getFileStreamPath("detail.html").getAbsolutePath();

                mTvIntroduction.getSettings().setDefaultTextEncodingName("UTF-8");
                mTvIntroduction.loadUrl(fileUrl);
            } catch (Exception err) {
                err.printStackTrace();
            }

            ContentAdapter adapter = new ContentAdapter(getContext(), data.getRelatedBooks());
            mListView.setAdapter(adapter);

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reads from the same getRelatedBooks list the adapter was built on, so
                    // position matches the tapped row. The id is passed as a long under "id".
                    ResourceSetBean mResourceSet = data.getRelatedBooks().get(position);
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", Long.valueOf(mResourceSet.getId()));
                    openActivity(ResourceSetDetailActivity.class, bundle);
                }
            });
        }
    }

    /**
     * 相关资源列表的适配器
     */
    public static class ContentAdapter extends ArrayAdapter<ResourceSetBean> {

        /**
         * Resource id 0 is passed because getView inflates item_resource_detail itself instead of
         * using ArrayAdapter's default row.
         */
        public ContentAdapter(Context context, List<ResourceSetBean> data) {
            super(context, 0, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            // A new row gets a ViewHolder stored in the view's tag, and a recycled row reuses its
            // holder, so view lookup runs once per row view.
            if (convertView == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_resource_detail, parent, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            ResourceSetBean resourceSet = getItem(position);
            MyApplication.newInstance().getImageLoader().displayImage(resourceSet.getPicurl(), holder.getImageUrl());
            holder.getSubject().setText(resourceSet.getTitle());
            holder.getDownnum().setText(String.format("下载量：%d次", resourceSet.getDowncount()));
            // updatetime is in seconds; multiplying by 1000L turns it into milliseconds in long
            // arithmetic before it is formatted as yyyy.MM.dd.
            holder.getDateline().setText(String.format("发布时间：%s", TimeUtils.timeFormat(resourceSet.getUpdatetime() * 1000L, "yyyy.MM.dd")));
            return view;
        }
    }

    /**
     * Holds one row's four views, bound by ButterKnife in the constructor. The getters give
     * ContentAdapter access to them.
     */
    public static class ViewHolder {
        @Bind(R.id.iv_text_img)
        ImageView imageUrl;
        @Bind(R.id.tv_subject)
        TextView subject;
        @Bind(R.id.tv_dateline)
        TextView dateline;
        @Bind(R.id.tv_downnum)
        TextView downnum;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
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
