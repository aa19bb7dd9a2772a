package com.ixdetro.parent.activity.task;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixdetro.R;
import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.net.NetConstant;

/**
 * 答案解析：还没有作答结果的作业，按试卷显示每道题的答案和解析（试卷查看页）
 */
public class AnswerAnalyticsActivity extends ToolBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_answer_analytics);
        setTopBar(R.string.paper_answer_analytics);
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(NetConstant.paperView + "access-token=" + MyApplication.newInstance().getUserInfo().getAccess_token()
                + "&pid=" + getIntent().getStringExtra("pid"));
    }
}
