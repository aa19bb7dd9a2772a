package com.ixdetro.student.activity.task;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixdetro.R;
import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.net.NetConstant;

/**
 * Answer analysis of result resultId: the questionTestResult page with each question's answer,
 * analysis and the answer given. With x1 (a question number from the answer card) and x2 (its
 * sub-question) the page shows that question alone.
 */
public class AnswerAnalyticsActivity extends ToolBarActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_analytics);
        setTopBar(R.string.answer_analytics);
        String url = NetConstant.questionTestResult + "access-token="
                + MyApplication.newInstance().getUserInfo().getAccess_token()
                + "&result_id=" + getIntent().getStringExtra("resultId");
        if (getIntent().hasExtra("x1")) {
            url += "&x1=" + getIntent().getIntExtra("x1", 0) + "&x2=" + getIntent().getIntExtra("x2", 0);
        }
        webView = (WebView) findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
