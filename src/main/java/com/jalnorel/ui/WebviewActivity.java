/*
 * Opens the page named by the url_link intent extra in a WebView, with JavaScript and automatic
 * image loading turned on.
 */
package com.jalnorel.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnorel.R;

public class WebviewActivity extends Activity{
    private WebView web_view;
    String link;
    String googleDocs ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        web_view=(WebView)findViewById(R.id.work_how);
        web_view.getSettings().setLoadsImagesAutomatically(true);
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        googleDocs = "https://docs.google.com/viewer?url=";
        link=getIntent().getStringExtra("url_link");
        web_view.loadUrl(link);
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // keep navigation inside this WebView
                Log.e("url --> ", url);
                // Loading the URL here and returning true marks the navigation as handled, so
                // every followed link opens in this same view rather than in another app.
                view.loadUrl(url);
                return true;
            }
        });
    }
}
