package com.ixdetro.parent.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixdetro.R;
import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.ValidateUtil;

/**
 * 我的孩子：网页上显示已绑定的孩子，或按孩子的用户名申请绑定（孩子同意后绑定成功）。The stored user is
 * fetched again each time, so a binding the child has accepted meanwhile shows in UserInfo.getParent().
 */
public class ParentChildActivity extends ToolBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_child);
        setTopBar(R.string.parent_my_child);
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(NetConstant.bindChild + MyApplication.newInstance().getUserInfo().getAccess_token());
        // user/index replies with the same user as sign-in does
        netHelper.getRequest(null, NetConstant.getUserInfo, NetConstant.USER_LOGIN);
    }

    @Override
    public void handleHttpMessage(BaseBean bean) {
        try {
            if (bean.isSuccess() && bean.getErrcode() == 0 && NetConstant.USER_LOGIN == bean.getRequestCode()) {
                MyApplication.newInstance().setUserInfo(ValidateUtil.convertToChinese(bean.getJsonObject().getJSONObject("data").toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
