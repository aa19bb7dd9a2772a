package com.ixdetro.student.activity.search;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.student.R;

/**
 * 搜题结果：显示搜题结果网页 url
 */
public class SearchResultActivity extends ToolBarActivity {

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		setTopBar(R.string.search_result);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
