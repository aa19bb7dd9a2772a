/*
 * Shows a paper in a WebView and passes the page's chosen questions to the arrange screen.
 * JavaScript is enabled and an object is exposed to the page as "app". The arrange button injects
 * a script that reads the two hidden inputs and calls app.arrange, which opens
 * TaskArrangeActivity. A CREATE_SUBJECT_SUCCESS bus event closes this screen.
 */
package com.ixdetro.teacher.activity.task;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.bean.BusEvent;
import com.ixdetro.base.bean.EventConstant;
import com.ixdetro.teacher.R;

/**
 * 试卷预览：网页上勾选并保存要用的题目，再布置作业。网页把试卷的 pid 和所留题目的 id（JSON 数组）
 * 放在隐藏输入框 #pid 和 #quesiton_ids 里，通过 "app" 接口交给 TaskArrangeActivity。
 */
public class TaskPreviewActivity extends ToolBarActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_preview);
        setTopBar(R.string.task_preview_title);
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links the page follows load inside this WebView instead of an
        // external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void arrange(String pid, String quesitonIds) {
                Bundle bundle = new Bundle();
                bundle.putString("pid", pid);
                bundle.putString("quesiton_ids", quesitonIds);
                openActivity(TaskArrangeActivity.class, bundle);
            }
        }, "app");
        webView.loadUrl(getIntent().getStringExtra("url"));

        findViewById(R.id.btn_arrange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are read at tap time, so only selections the page has already saved
                // into the inputs are passed on.
                webView.loadUrl("javascript:app.arrange(document.getElementById('pid').value,"
                        + " document.getElementById('quesiton_ids').value)");
            }
        });
    }

    @Override
    public void onEvent(BusEvent event) {
        // The base handling runs first; this screen then closes only on the creation-success
        // message.
        super.onEvent(event);
        // 作业布置成功后与选题界面一起关闭
        if (EventConstant.CREATE_SUBJECT_SUCCESS.equals(event.getMsg())) {
            finish();
        }
    }
}
