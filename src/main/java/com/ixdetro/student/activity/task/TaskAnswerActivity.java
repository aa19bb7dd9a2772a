package com.ixdetro.student.activity.task;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixdetro.R;
import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.BusEvent;
import com.ixdetro.base.bean.CardBean;
import com.ixdetro.base.bean.EventConstant;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answers paper pid on its web page (url). The page hands its answers to the JavaScript interface
 * "app"; the answer card jumps to a question (CLICKCARD) or hands the paper in (GET_UPLOAD_DATA).
 * Handed in, the answers are uploaded and the report opens: ExerciseReportActivity for practice
 * (paperType 1), TaskReportActivity for a task (paperType 2). Leaving a task keeps its answers.
 */
public class TaskAnswerActivity extends ToolBarActivity {
    /**
     * The createPaper parameters of the latest practice paper: set by the practice screens,
     * resent by ExerciseReportActivity's "again".
     */
    public static Map<String, String> retryParams;

    WebView webView;
    String pid, taskId;
    int paperType, doagain, isRecord;
    /** The page's answers, a JSON array of {question_id, parent_id, answer}. */
    String answers = "[]";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_answer);
        pid = getIntent().getExtras().getString("pid");
        taskId = getIntent().getExtras().getString("taskId");
        paperType = getIntent().getExtras().getInt("paperType");
        doagain = getIntent().getExtras().getInt("doagain");
        isRecord = getIntent().getExtras().getInt("isRecord");
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new AnswerInterface(), "app");
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTopBar(title);
            }
        });
        webView.loadUrl(getIntent().getExtras().getString("url"));
    }

    class AnswerInterface {
        @JavascriptInterface
        public void setAnswers(String json) {
            answers = json;
        }

        @JavascriptInterface
        public void submit() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    upload();
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_answer_card, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_answer_card) {
            Bundle bundle = new Bundle();
            bundle.putInt("paperType", paperType);
            bundle.putString("pid", pid);
            bundle.putInt("doagain", doagain);
            bundle.putStringArrayList("resultList", answeredList());
            openActivity(AnswerCardActivity.class, bundle);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The answered questions as "question_id-parent_id", the form AnswerCardActivity matches.
     */
    ArrayList<String> answeredList() {
        ArrayList<String> list = new ArrayList<String>();
        try {
            JSONArray array = new JSONArray(answers);
            for (int i = 0; i < array.length(); i++) {
                JSONObject answer = array.getJSONObject(i);
                list.add(answer.getString("question_id") + "-" + answer.getString("parent_id"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    Map<String, String> answerParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pid", pid);
        if (!TextUtils.isEmpty(taskId)) {
            params.put("task_id", taskId);
        }
        params.put("answer", answers);
        return params;
    }

    public void upload() {
        showProgressDialog(R.string.prompt_submitting);
        netHelper.postRequest(answerParams(), NetConstant.uploadAnswer, NetConstant.UPLOAD_ANSWER);
    }

    @Override
    public void onEvent(BusEvent busEvent) {
        super.onEvent(busEvent);
        if (EventConstant.CLICKCARD.equals(busEvent.getMsg())) {
            CardBean bean = (CardBean) busEvent.getData();
            webView.loadUrl("javascript:document.getElementById('x" + bean.getX1() + "').scrollIntoView()");
        } else if (EventConstant.GET_UPLOAD_DATA.equals(busEvent.getMsg())) {
            // The payload is "paperType-doagain".
            String[] types = ((String) busEvent.getData()).split("-");
            paperType = Integer.parseInt(types[0]);
            doagain = Integer.parseInt(types[1]);
            upload();
        }
    }

    @Override
    public void onBackPressed() {
        // An unfinished task keeps its answers; the paper shows them again next time.
        if (2 == paperType && !TextUtils.isEmpty(taskId) && !answeredList().isEmpty()) {
            showProgressDialog(R.string.saving_answer);
            netHelper.postRequest(answerParams(), NetConstant.saveAnswer, NetConstant.SAVE_ANSWER);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void handleHttpMessage(BaseBean baseBean) {
        super.handleHttpMessage(baseBean);
        try {
            boolean success = baseBean.isSuccess();
            int requestCode = baseBean.getRequestCode();
            int code = baseBean.getErrcode();
            String errmsg = baseBean.getErrmsg();
            if (!success || code != 0) {
                ToastUtil.showToast(getApplicationContext(), errmsg);
            }
            if (NetConstant.SAVE_ANSWER == requestCode) {
                finish();
            } else if (success && code == 0 && NetConstant.UPLOAD_ANSWER == requestCode) {
                String resultId = baseBean.getJsonObject().getJSONObject("data").getString("result_id");
                Bundle bundle = new Bundle();
                bundle.putString("resultId", resultId);
                if (2 == paperType) {
                    openActivity(TaskReportActivity.class, bundle);
                } else {
                    bundle.putInt("isRecord", isRecord);
                    bundle.putInt("paperType", paperType);
                    bundle.putInt("doagain", doagain);
                    openActivity(ExerciseReportActivity.class, bundle);
                }
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
