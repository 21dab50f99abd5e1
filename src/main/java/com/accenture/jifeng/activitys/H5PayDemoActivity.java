/*
 * Shows the page from the "url" extra in a WebView and hands each http link the page navigates to
 * over to PayTask.payInterceptorWithUrl. When the SDK takes a link, its H5PayCallback later
 * returns the result code to the caller as "resultCode" with RESULT_OK and closes the screen.
 * Links it declines load in the same WebView.
 */
package com.accenture.jifeng.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.accenture.jifeng.R;
import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 未安装支付宝时的 H5 支付：打开 "url"，页面里的链接先交给 PayTask 拦截调起支付，
 * 支付结果码作为 "resultCode" 返回。
 */
public class H5PayDemoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5pay);
        WebView webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http")) {
                    // 支付宝的支付链接由 PayTask 接管，其它链接照常在本页打开
                    PayTask task = new PayTask(H5PayDemoActivity.this);
                    boolean intercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                        @Override
                        public void onPayResult(final H5PayResultModel result) {
                            // runOnUiThread makes setResult and finish run on the main thread,
                            // whatever thread the SDK calls back on.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    setResult(RESULT_OK, new Intent().putExtra("resultCode", result.getResultCode()));
                                    finish();
                                }
                            });
                        }
                    });
                    if (!intercepted) {
                        view.loadUrl(url);
                    }
                }
                // Returning true for every URL stops the WebView from loading anything by itself.
                // Non-http schemes are dropped, and http links load only through the loadUrl
                // above.
                return true;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
