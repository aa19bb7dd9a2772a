package com.ixdetro.student.activity.clsinfo;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.student.R;

/**
 * 绑定家长：家长的绑定申请网页（消息 _id），在网页中同意后家长即绑定到本账号
 */
public class BindParentActivity extends ToolBarActivity {

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		setTopBar(R.string.bind_parent);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(NetConstant.bindParent + MyApplication.newInstance().getUserInfo().getAccess_token()
				+ "&_id=" + getIntent().getStringExtra("_id"));
	}
}
