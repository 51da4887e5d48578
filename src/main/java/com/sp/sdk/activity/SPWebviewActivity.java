package com.sp.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sp.sdk.R;

/**
 * 网页页面: 标题下的WebView打开启动时传入的"url"。
 */
public class SPWebviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sp_activity_webview);
        TextView title = findViewById(R.id.sp_webview_title);
        title.setText(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.sp_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // 页面内的跳转留在本页面
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
