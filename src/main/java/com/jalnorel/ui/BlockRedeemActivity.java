/*
 * Shows the reason redeeming is blocked, read from the preferences, with an OK button that closes
 * the screen. The screen view is sent to the application's tracker on creation, and start and stop
 * are reported to Google Analytics.
 */
package com.jalnorel.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalnorel.R;
import com.jalnorel.baseactivities.BaseActivity;
import com.jalnorel.utils.PreferenceUtils;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Tells the user why redeeming is blocked: the event text that the wallet or redeem screen stored
 * with pref.setEventText before opening this screen.
 */
public class BlockRedeemActivity extends BaseActivity implements View.OnClickListener {
    TextView txtBlockText;
    TextView btnOk;
    PreferenceUtils pref;
    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_redeem);
        getActionBar().setTitle("Redeem");
        // The preferences must exist before the event text is read a few lines below.
        pref = new PreferenceUtils(this);
        mTracker = AnalyticsA.getTracker();
        mTracker.setScreenName("BlockRedeemActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        txtBlockText = (TextView) findViewById(R.id.txt_block_text);
        btnOk = (TextView) findViewById(R.id.btn_block_ok);
        // Shows whatever text was stored most recently, so the caller has to store it before
        // starting this screen.
        txtBlockText.setText(pref.getEventText());
        btnOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The OK button is the only view given this listener, so any other id does nothing.
        switch (v.getId()) {
            case R.id.btn_block_ok:
                // Closing returns the user to the screen that opened this one.
                finish();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with reportActivityStart in onStart.
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }
}
