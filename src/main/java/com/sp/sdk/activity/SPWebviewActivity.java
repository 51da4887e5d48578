/*
 * Shows a page in a WebView under the Intent's title and serves two round trips. In the first, a
 * file-chooser request opens the system picker; its result goes to MasterAPI.onActivityResult,
 * while the page's callback waits for an ACTION_JS_CALLBACK_RESULT broadcast carrying resultCode
 * and data. In the second, a login call from the page ends the activity with a result for whoever
 * started it. The receiver lives from onCreate to onDestroy.
 */
package com.sp.sdk.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sp.sdk.R;
import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.logic.Constant;

/**
 * 网页页面: 标题下的WebView打开启动时传入的"url"。
 * 以"from"启动时, 页面通过该名字的 JsBridge 交回登录结果; 页面的文件选择以 51426 打开。
 */
public class SPWebviewActivity extends Activity {
    public static final int REQUEST_CODE_FILE_SELECT = 51426;

    /**
     * Pending chooser callback, set by onShowFileChooser and cleared after one answer.
     */
    private ValueCallback<Uri[]> mFileCallback;

    /** MasterAPI.onActivityResult 把文件选择结果广播回来, 交给页面 */
    private final BroadcastReceiver mJsResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores a broadcast when no chooser is pending.
            if (mFileCallback == null) return;
            Intent data = intent.getParcelableExtra("data");
            // A pick counts only with RESULT_OK and a data Intent holding a Uri; anything else
            // answers null, which the WebView treats as a cancelled chooser.
            boolean picked = intent.getIntExtra("resultCode", RESULT_CANCELED) == RESULT_OK
                    && data != null && data.getData() != null;
            mFileCallback.onReceiveValue(picked ? new Uri[]{data.getData()} : null);
            // Cleared so the callback is answered once; a second broadcast is then ignored.
            mFileCallback = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, where Android still accepts window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sp_activity_webview);
        TextView title = findViewById(R.id.sp_webview_title);
        title.setText(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.sp_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // 页面内的跳转留在本页面
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                mFileCallback = callback;
                startActivityForResult(params.createIntent(), REQUEST_CODE_FILE_SELECT);
                // Returning true tells the WebView that the chooser is handled and its callback
                // will be answered.
                return true;
            }
        });
        String from = getIntent().getStringExtra("from");
        if (from != null) {
            // The bridge becomes window[from] in the page; with from "android" the page calls
            // android.loginResult(2, json).
            webView.addJavascriptInterface(new JsBridge(), from);
        }
        IntentFilter filter = new IntentFilter("ACTION_JS_CALLBACK_RESULT");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mJsResultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // 旧系统没有 RECEIVER_NOT_EXPORTED, 由应用自己的签名权限挡住其他应用的广播
            registerReceiver(mJsResultReceiver, filter, getPackageName() + Constant.RECEIVER_PERMISSION, null);
        }
        // Loaded last, after the bridge is added, because JavaScript interfaces apply to pages
        // loaded after addJavascriptInterface.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MasterAPI.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate and runs before super.onDestroy.
        unregisterReceiver(mJsResultReceiver);
        super.onDestroy();
    }

    public class JsBridge {
        /**
         * 页面登录后调用: code 2 微信, 3 QQ; loginResult 为登录应答的 JSON (LoginUserInfo)
         */
        @JavascriptInterface
        public void loginResult(int code, String loginResult) {
            // The page's code becomes the result code, so 2 reaches the starter's onActivityResult
            // with the JSON under LoginResult. This method runs on a WebView thread, not the UI
            // thread.
            setResult(code, new Intent().putExtra("LoginResult", loginResult));
            finish();
        }
    }
}
