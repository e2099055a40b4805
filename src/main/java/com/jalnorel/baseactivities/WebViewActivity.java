/*
 * Shows the page stored in preferences inside a WebView, using an intent string extra as the
 * action bar title. A blocking progress dialog appears before the first load and again for each
 * in-view link. Any finish or error callback dismisses it. The WebViewClient keeps http and https
 * links inside the view and hands every other scheme to the system as a VIEW intent. Leaving by
 * the back key or the up button records a web marker in preferences.
 */
package com.jalnorel.baseactivities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.jalnorel.R;
import com.jalnorel.utils.CommonMethods;
import com.jalnorel.utils.PreferenceUtils;

public class WebViewActivity extends Activity {

    /**
     * Created in onCreate and reused: shown again for each in-view link, dismissed by the page
     * callbacks and by onDestroy.
     */
    private ProgressDialog progDailog;
    private PreferenceUtils pref;

    @Override
     protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.fragment_blog);

            pref = new PreferenceUtils(this);

            // The extra's key is itself a string resource, route_from; the value found under it
            // becomes the title.
            String title = getIntent().getStringExtra(getString(R.string.route_from));

            getActionBar().setTitle(title);

            progDailog = ProgressDialog.show(this, "Loading",
                    "Please wait...", true);
            // Not cancelable, so only a page callback, the catch block or onDestroy can close it.
            progDailog.setCancelable(false);

            WebView webView = (WebView) findViewById(R.id.blog);

            //This tells the webview to load the images.
            webView.getSettings().setLoadsImagesAutomatically(true);
            //This sets the javascript enable for the WebView
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//To avoid cache
            webView.getSettings().setBlockNetworkLoads(false);

            // The address is read from preferences, so the caller must store it before starting
            // this activity.
            webView.loadUrl(pref.getURL());
            Log.e("url:", pref.getURL());

            webView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Log.e("url:", url);
                    // isNetworkUrl accepts http and https. For example an https link reloads in
                    // this view with the dialog shown again, while a tel: link goes to the system.
                    // If no app can handle the link, a short toast appears. Returning true in both
                    // cases means the WebView never loads the link by itself.
                    if (URLUtil.isNetworkUrl(url)) {
                        progDailog.show();
                        view.loadUrl(url);

                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {

                            Toast.makeText(getApplicationContext(), "Kindly install Whatsapp first", Toast.LENGTH_SHORT).show();
                        }
                    }
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    Log.e("finish", "urlloadfinish");
                    progDailog.dismiss();
                    // This message appears once each page has finished loading.
                    CommonMethods.toastMsg(WebViewActivity.this, "Please wait.. Page is loading , it might take some time");
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    // This callback also fires when a single resource fails, such as an image, so
                    // the dialog closes even if the main page is still loading.
                    super.onReceivedError(view, request, error);
                    progDailog.dismiss();
                    Toast.makeText(WebViewActivity.this, "Your Internet Connection May not be active Or " + error, Toast.LENGTH_LONG).show();
                    Log.e("Error:", error.getDescription().toString());
                    Log.e("Errorcode:", String.valueOf(error.getErrorCode()));
                }

                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    super.onReceivedHttpError(view, request, errorResponse);
                    progDailog.dismiss();
                    // Only shows the message when the error response has a body stream.
                    if (errorResponse.getData() != null) {
                        Toast.makeText(WebViewActivity.this, "Your Internet Connection May not be active Or " + errorResponse.getData().toString(), Toast.LENGTH_LONG).show();
                        Log.e("httperror:", errorResponse.getData().toString());
                    }
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // The default WebViewClient handling cancels the load, so the page stops here
                    // and the dialog is closed.
                    super.onReceivedSslError(view, handler, error);
                    progDailog.dismiss();
                    if (error != null) {
                        Toast.makeText(WebViewActivity.this, "Your Internet Connection May not be active Or " + error.toString(), Toast.LENGTH_LONG).show();
                        Log.e("Sslerror:", error.toString());
                    }

                }
            });
        } catch (Exception e) {
            // Only dismisses if ProgressDialog.show already ran before the failure.
            if (progDailog != null) {
                progDailog.dismiss();
            }
            e.printStackTrace();
        }
    }



    /**
     * Returns true when getPackageInfo finds the package name and false when it throws
     * NameNotFoundException.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            app_installed = false;
        }
        return app_installed;
    }


    @Override
    protected void onDestroy() {
        // Closing a dialog that is still showing keeps it from leaking its window once the
        // activity is destroyed.
        if (progDailog != null && progDailog.isShowing()) {
            progDailog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the platform default has begun finishing the activity, storing the web marker
        // in preferences.
        pref.IsFrom(getString(R.string.web));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stores the marker, then leaves the same way as the back key.
        if (item.getItemId() == android.R.id.home) {
            pref.IsFrom(getString(R.string.web));
            onBackPressed();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
