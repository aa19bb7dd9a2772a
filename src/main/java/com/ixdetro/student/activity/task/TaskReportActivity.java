package com.ixdetro.student.activity.task;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdetro.R;
import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.ClassRank;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.widget.SeekArc;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * A student's report of one task answer (resultId), opened by the student and by the parent: the
 * practice report with the class average on the second arc; no "again", and correcting mistakes
 * makes a practice paper. The teacher's report of a whole task is teacher TaskReportActivity.
 */
public class TaskReportActivity extends ExerciseReportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopBar(R.string.string_task_report);
        paperType = 1;
        doagain = 1;
        btnAgain.setVisibility(View.GONE);
        if (!STUDENT.equals(MyApplication.newInstance().getUserInfo().identity)) {
            btnRetry.setVisibility(View.GONE);
        }
    }

    @Override
    public void handleHttpMessage(BaseBean baseBean) {
        super.handleHttpMessage(baseBean);
        try {
            if (baseBean.isSuccess() && baseBean.getErrcode() == 0
                    && NetConstant.VIEW_REPORT == baseBean.getRequestCode()) {
                Type type = new TypeToken<ArrayList<ClassRank>>() {
                }.getType();
                classRankList = new Gson().fromJson(baseBean.getJsonObject().getJSONObject("data")
                        .getJSONArray("class_rank").toString(), type);
                // 班级平均分
                int total = 0;
                for (ClassRank rank : classRankList) {
                    total += Float.parseFloat(rank.getScore());
                }
                ((SeekArc) findViewById(R.id.seekArc2)).setProgress(total / classRankList.size());
                ((TextView) findViewById(R.id.seekArcProgress2)).setText(total / classRankList.size() + "%");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
