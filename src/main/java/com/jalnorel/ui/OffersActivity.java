/*
 * Shows the offers page in a WebView with JavaScript and automatic image loading turned on, and
 * reports a screen view plus the activity's start and stop to Google Analytics.
 */
package com.jalnorel.ui;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnorel.R;
import com.jalnorel.baseactivities.BaseActivity;
import com.jalnorel.helper.Attributes;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * The offers page (Attributes.OFFERS), opened from the cart's "view offers" link. Links tapped on
 * the page open in the same view.
 */
public class OffersActivity extends BaseActivity {

    WebView webOffers;
    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers);
        mTracker = AnalyticsA.getTracker();
        mTracker.setScreenName("OffersActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        getActionBar().setTitle("Offers");

        webOffers = (WebView) findViewById(R.id.webOffers);
        webOffers.getSettings().setLoadsImagesAutomatically(true);
        webOffers.getSettings().setJavaScriptEnabled(true);
        // The custom client keeps navigation inside this screen instead of letting the system
        // choose another app for tapped links.
        webOffers.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("url --> ", url);
                // Loading the URL here and returning true tells the WebView the navigation is
                // handled, so it does not load the URL a second time itself.
                view.loadUrl(url);
                return true;
            }
        });
        webOffers.loadUrl(Attributes.OFFERS);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop so that analytics sees each visible period of
        // this screen.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }
}
