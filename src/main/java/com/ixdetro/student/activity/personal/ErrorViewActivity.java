package com.ixdetro.student.activity.personal;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.student.R;

/**
 * 一个知识点的错题：显示网页 url，标题为知识点名称 name
 */
public class ErrorViewActivity extends ToolBarActivity {

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		setTopBar(getIntent().getStringExtra("name"));
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
