/*
 * Builds the learning home page: a five-tile grid whose tiles open different study activities,
 * above a swiping banner fed by ImageAdapter. onCreateView binds the grid. onViewCreated sizes the
 * banner to a scaled height of 540, attaches its circle indicator and hands it the ViewPager given
 * through setViewPager, so that setter must run before the view is created. Banner images are
 * decoded downsampled, in two passes, by decodeSampledBitmapFromResource and calculateInSampleSize
 * to limit bitmap memory.
 */
package com.ixdetro.student.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.ixdetro.base.adapter.MainGridItemAdapter;
import com.ixdetro.base.fragment.BaseFragment;
import com.ixdetro.base.util.AbViewUtil;
import com.ixdetro.base.widget.CircleFlowIndicator;
import com.ixdetro.base.widget.ViewFlow;
import com.ixdetro.student.R;
import com.ixdetro.student.activity.main.ExerciseActivity;
import com.ixdetro.student.activity.main.MySubjectActivity;
import com.ixdetro.student.activity.main.SearchActivity;
import com.ixdetro.student.activity.main.StudentClassActivity;
import com.ixdetro.student.activity.main.StudyConditionActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步学习页面
 */
public class PleasureClassFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "PleasureClassFragment";

    /**
     * Returns a fragment with an empty argument bundle; the hello value is not stored.
     */
    public static PleasureClassFragment newInstance(String hello) {
        PleasureClassFragment fragment = new PleasureClassFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * This field is never read.
     */
    int icon_width = 180;
    private ViewFlow viewFlow;
    private GridView mGvContentGrid;
    final int FLAG1 = 0;
    final int FLAG2 = 1;
    final int FLAG3 = 2;
    final int FLAG4 = 3;
    final int FLAG5 = 4;

    private ImageAdapter mAdapter;
    List<ImageView> adViews = new ArrayList<ImageView>();
    /**
     * Outer pager handed to the banner in onViewCreated; it is still null there if setViewPager
     * was not called first.
     */
    ViewPager pager;

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup
            container, Bundle savedInstanceState) {
        Log.d(TAG, "TestFragment-----onCreateView");
        Bundle bundle = getArguments();
        View view =inflater.inflate(R.layout.fragment_pleasure, container, false);
        mGvContentGrid = (GridView) view.findViewById(R.id.gv_content);
        // The image and text arrays are matched by index, and that index is the grid position that
        // onItemClickListener switches on.
        Integer gridImgs[] = { R.drawable.hom_n01, R.drawable.hom_n02, R.drawable.hom_n03,R.drawable.hom_n04,R.drawable.hom_n05};
        int[] gridTexts = {R.string.main_page_kewenxuexi,R.string.main_page_tongbuxuexi,R.string.main_page_xiangqianjiaoxue,R.string.main_page_zizhuliankao,R.string.main_page_kaoqingchaxun};
        MainGridItemAdapter adapter = new MainGridItemAdapter(getContext(),gridImgs,gridTexts);
        mGvContentGrid.setAdapter(adapter);

        mGvContentGrid.setOnItemClickListener(onItemClickListener);

        return  view;
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions 0 to 4 follow the order of the grid arrays; any other position does
            // nothing.
            switch (position){
                case 0:
                    openActivity(SearchActivity.class);
                    break;
                case 1:
                    openActivity(StudentClassActivity.class);
                    break;
                case 2:
                    openActivity(MySubjectActivity.class);
                    break;
                case 3:
                    openActivity(ExerciseActivity.class);
                    break;
                case 4:
                    openActivity(StudyConditionActivity.class);
                    break;
            }
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        viewFlow = (ViewFlow) findViewById(R.id.viewflow);
        viewFlow.setAdapter(new ImageAdapter(context),2);


        // The banner height uses the same scaled 540 as each image item in ImageAdapter, so each
        // image fills the banner's full height.
        ViewGroup.LayoutParams layoutParams = viewFlow.getLayoutParams();
        layoutParams.height= AbViewUtil.scale(getContext(),270*2);
        layoutParams.width= ViewGroup.LayoutParams.MATCH_PARENT;
        viewFlow.setLayoutParams(layoutParams);


        CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
        viewFlow.setFlowIndicator(indic);
        viewFlow.setViewPager(pager);

    }

    @Override
    public void onClick(View v) {

        // Dispatches on the clicked view's id to the same five activities the grid opens.
        if (v.getId() == R.id.zizhuliankao){
            openActivity(StudentClassActivity.class);
        }else if (v.getId() == R.id.xiangqianjiaoxue){
            openActivity(SearchActivity.class);
        }else if (v.getId() == R.id.tongbuxuexi){
            openActivity(MySubjectActivity.class);
        }else if (v.getId() == R.id.kaoqingchaxun){
            openActivity(ExerciseActivity.class);
        }else if(v.getId() == R.id.kewenxuexi){
            openActivity(StudyConditionActivity.class);
        }
    }


    public class ImageAdapter extends BaseAdapter {


        private LayoutInflater mInflater;
        public ImageAdapter(Context context) {
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Two banner slots, both showing the same drawable; getCount follows the length of this
         * array.
         */
        int[] ids = new int[] { R.drawable.hom_lun_01, R.drawable.hom_lun_01 };

        @Override
        public int getCount() {
            return ids.length;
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

            // Reuses a recycled item view when one is given and inflates only when none exists.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.viewflow_image_item, null);
            }
            ImageView imageView = (ImageView) convertView.findViewById(R.id.imageview);

            // Decodes the drawable sampled for a scaled width of 270 and an unscaled height of
            // 540. The decode is repeated on every getView call, including for recycled views.
            imageView.setImageBitmap(decodeSampledBitmapFromResource(getResources(), ids[position], AbViewUtil.scale(getContext(),270), 270*2));

            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.height= AbViewUtil.scale(getContext(),270*2);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            imageView.setLayoutParams(layoutParams);
            return convertView;
        }


    }
    /**
     * The first decode, with inJustDecodeBounds set, only fills outWidth and outHeight without
     * allocating pixels. The second decode then builds the real bitmap at the computed sample
     * size.
     */
    public Bitmap decodeSampledBitmapFromResource(Resources res, int resId,
                                                  int reqWidth, int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }


    /**
     * Returns 1 when the image already fits the request. Otherwise it returns the largest power of
     * two for which both dimensions, divided by it, stay above the request. Example: a 2000 x 1200
     * image with a 400 x 540 request has halves 1000 and 600. Since 600 > 540 and 1000 > 400, the
     * size becomes 2. Then 300 > 540 fails, so 2 is returned and the image decodes to 1000 x 600.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }



}
