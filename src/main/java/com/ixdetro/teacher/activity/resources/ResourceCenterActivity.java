/*
 * Shows the resource center: five tiles with an icon and a count label each, plus a total line,
 * and opens the matching screen when a tile is tapped. onCreate sets the layout and title, sizes
 * the icons, and attaches one shared click listener. It then requests the resource counts through
 * netHelper. The reply comes back through handleHttpMessage, which parses it into mTotalResouces,
 * fills each label, hides zero counts, and writes the sum of the nonzero counts into the total
 * line.
 */
package com.ixdetro.teacher.activity.resources;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.ResourceBean;
import com.ixdetro.base.bean.TotalResource;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.AbViewUtil;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.teacher.R;
import com.google.gson.Gson;

/**
 * 资源中心界面
 */
public class ResourceCenterActivity extends ToolBarActivity{


    /**
     * Tile icons; initViews gives all five the same square size.
     */
    @Bind(R.id.ivResPackage)
    ImageView mIvResPackage;
    @Bind(R.id.ivCourseware)
    ImageView mIvCourseware;
    @Bind(R.id.ivlearning)
    ImageView mIvlearning;
    @Bind(R.id.ivResourceSet)
    ImageView mIvResourceSet;
    @Bind(R.id.ivTestPaper)
    ImageView mIvTestPaper;

    /**
     * Per-type count labels; handleHttpMessage sets their text and hides any label whose count is
     * "0".
     */
    @Bind(R.id.tvResPackageCnt)
    TextView mTvResPackageCnt;
    @Bind(R.id.tvResCourseCnt)
    TextView mTvResCourseCnt;
    @Bind(R.id.tvResLearningCnt)
    TextView mTvResLearningCnt;
    @Bind(R.id.tvResPaperCount)
    TextView mTvResPaperCount;
    @Bind(R.id.tvResSetCount)
    TextView mTvResSetCount;

    /**
     * Total line; it has no binding annotation, so initViews fetches it with findViewById.
     */
    TextView mTvTotalResource;

    //资源统计结果
    TotalResource mTotalResouces;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initViews and initEvents, which look up views in it.
        setContentView(R.layout.activity_resource_center);
        setTopBar(R.string.munu_resources_center);
        initViews();
        // Listeners are attached before the count request goes out. The reply arrives later in
        // handleHttpMessage, tagged with the GET_RESOURCE_COUNT request code.
        initEvents();
        //请求资源相关数据。
        netHelper.getRequest(null,
                NetConstant.getResourceCount, NetConstant.GET_RESOURCE_COUNT);
    }

    private void initViews() {
        mTvTotalResource = (TextView) findViewById(R.id.tvTotalResource);
        // Shows a total of "0" until the counts arrive.
        mTvTotalResource.setText(getString(R.string.total_resource_reportbook,"0"));
        // One side length, scaled from 176 by AbViewUtil, is shared by all five icons so they come
        // out as equal squares.
        int wh = AbViewUtil.scale(this,176);


        // Each block reuses p. It edits the icon's current layout params in place and sets them
        // back so the new size takes effect.
        ViewGroup.LayoutParams p = mIvResPackage.getLayoutParams();
        p.width = wh;
        p.height = wh;
        mIvResPackage.setLayoutParams(p);

        p = mIvCourseware.getLayoutParams();
        p.width = wh;
        p.height = wh;
        mIvCourseware.setLayoutParams(p);

        p = mIvlearning.getLayoutParams();
        p.width = wh;
        p.height = wh;
        mIvlearning.setLayoutParams(p);

        p = mIvTestPaper.getLayoutParams();
        p.width = wh;
        p.height = wh;
        mIvTestPaper.setLayoutParams(p);

        p = mIvResourceSet.getLayoutParams();
        p.width = wh;
        p.height = wh;
        mIvResourceSet.setLayoutParams(p);
    }

    /**
     * Listeners go on the container views rather than the icons. All five share mOnClickListener,
     * which tells them apart by view id.
     */
    private void initEvents() {
        findViewById(R.id.llResPackage).setOnClickListener(mOnClickListener);
        findViewById(R.id.llCourseware).setOnClickListener(mOnClickListener);
        findViewById(R.id.llLearning).setOnClickListener(mOnClickListener);
        findViewById(R.id.llTestPaper).setOnClickListener(mOnClickListener);
        findViewById(R.id.llResourceSet).setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only the three list tiles pass this bundle; the package and set tiles open without
            // extras.
            Bundle bundle = new Bundle();
            switch (v.getId()) {
                case R.id.llResPackage:
                    openActivity(ResourcePackageActivity.class);
                    break;
                case R.id.llCourseware:
                    // ResourceListActivity gets the root type under "typeidroot" and its title
                    // under "title". The courseware, learning plan and test paper tiles differ
                    // only in these two values.
                    bundle.putInt("typeidroot",ResourceBean.TYPE_KE_JIAN);
                    bundle.putString("title",getString(R.string.burtton_showground));
                    openActivity(ResourceListActivity.class,bundle);
                    break;
                case R.id.llLearning:
                    bundle.putInt("typeidroot",ResourceBean.TYPE_XUE_AN);
                    bundle.putString("title",getString(R.string.button_LearningPlan));
                    openActivity(ResourceListActivity.class,bundle);
                    break;
                case R.id.llTestPaper:
                    bundle.putInt("typeidroot",ResourceBean.TYPE_SHI_JUAN);
                    bundle.putString("title",getString(R.string.button_examination_questions));
                    openActivity(ResourceListActivity.class,bundle);
                    break;
                case R.id.llResourceSet:
                    openActivity(ResourceSetsActivity.class);
                    break;

                default:
                    break;
            }
        }
    };


    //更新资源统计后显示到界面上的逻辑
    @Override
    public void handleHttpMessage(BaseBean baseBean) {
      // Any exception, such as a count string that is not a number, stops the update where it was
      // raised. It is only printed, so labels updated before that point keep their new values.
      try{
          boolean isSuccess = baseBean.isSuccess();
          int requestCode = baseBean.getRequestCode();
          int errcode = baseBean.getErrcode();
          String errmsg = baseBean.getErrmsg();

          // A failed request or a nonzero errcode shows errmsg as a toast. Only a success with
          // errcode 0 and the count request code updates the screen; other request codes are
          // ignored.
          if (isSuccess) {
              if (errcode == 0) {
                  if(NetConstant.GET_RESOURCE_COUNT==requestCode){//资源统计
                     int  total_count  = 0;
                      // The reply data is turned back into text and parsed with Gson into
                      // TotalResource, whose counts are strings.
                      mTotalResouces = new Gson().fromJson(baseBean.getData().toString(), TotalResource.class);

                     // For each type, a count of "0" hides the label and adds nothing to the
                     // total. Any other value shows the label and is parsed and added to
                     // total_count. The text is set either way. Example: bag "3", kejian "0",
                     // shijuan "2", xuean "0", set "1" gives a total of 6, with two labels hidden.
                     if(mTotalResouces.getTotal_bag().equalsIgnoreCase("0")){
                         mTvResPackageCnt.setVisibility(View.GONE);
                     }else{
                         mTvResPackageCnt.setVisibility(View.VISIBLE);
                         // This assigns instead of adding, which gives the same result because
                         // total_count is still 0 here.
                         total_count = Integer.parseInt(mTotalResouces.getTotal_bag());
                     }
                      // Appends 份 as the unit to the raw count string.
                      mTvResPackageCnt.setText(mTotalResouces.getTotal_bag()+"份");

                      if(mTotalResouces.getTotal_kejian().equalsIgnoreCase("0")){
                          mTvResCourseCnt.setVisibility(View.GONE);
                      }else{
                          mTvResCourseCnt.setVisibility(View.VISIBLE);
                          total_count += Integer.parseInt(mTotalResouces.getTotal_kejian());
                      }
                      mTvResCourseCnt.setText(mTotalResouces.getTotal_kejian()+"份");


                      // Test papers are summed before learning plans; the order does not change
                      // the total.
                      if(mTotalResouces.getTotal_shijuan().equalsIgnoreCase("0")){
                          mTvResPaperCount.setVisibility(View.GONE);
                      }else{
                          mTvResPaperCount.setVisibility(View.VISIBLE);
                          total_count += Integer.parseInt(mTotalResouces.getTotal_shijuan());
                      }
                      mTvResPaperCount.setText(mTotalResouces.getTotal_shijuan()+"份");

                      if(mTotalResouces.getTotal_xuean().equalsIgnoreCase("0")){
                          mTvResLearningCnt.setVisibility(View.GONE);
                      }else{
                          mTvResLearningCnt.setVisibility(View.VISIBLE);
                          total_count += Integer.parseInt(mTotalResouces.getTotal_xuean());
                      }
                      mTvResLearningCnt.setText(mTotalResouces.getTotal_xuean()+"份");

                      if(mTotalResouces.getTotal_set().equalsIgnoreCase("0")){
                          mTvResSetCount.setVisibility(View.GONE);
                      }else{
                          mTvResSetCount.setVisibility(View.VISIBLE);
                          total_count += Integer.parseInt(mTotalResouces.getTotal_set());
                      }
                      mTvResSetCount.setText(mTotalResouces.getTotal_set()+"份");

                      // Fills the same string resource used in initViews, now with the summed
                      // count.
                      this.mTvTotalResource.setText(getString(R.string.total_resource_reportbook,total_count));
                  }
              } else {
                  // The server reported an error code, so its message is shown instead of updating
                  // the labels.
                  ToastUtil.showToast(this, errmsg);
              }
          }else{
              // The request itself failed, so the labels keep their previous values.
              ToastUtil.showToast(this, errmsg);
          }
      }catch (Exception ex){
          ex.printStackTrace();
      }
    }
}
