/*
 * Shows a fixed confirmation screen and reports a screen view plus the activity's start and stop
 * to Google Analytics. Its done control closes the activity, which returns to whatever sits below
 * it on the back stack.
 */
package com.jalnorel.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalnorel.R;
import com.jalnorel.baseactivities.BaseActivity;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Confirms a voucher order paid from the wallet (after Redeem.php checkout succeeded in
 * UserDetailsActivity).
 */
public class OrderPlacedSuccessfullyActivity extends BaseActivity implements View.OnClickListener {
    TextView txtOrderPlaced;
    TextView btnDone;
    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_placed);
        getActionBar().setTitle("Order Placed");
        mTracker = AnalyticsA.getTracker();
        mTracker.setScreenName("OrderPlacedSuccessfullyActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        txtOrderPlaced = (TextView) findViewById(R.id.txt_order_placed);
        // Looked up as a TextView; any clickable view with this id works as the button.
        btnDone = (TextView) findViewById(R.id.btn_done_order);
        btnDone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the done control has this listener, so any other id falls through the switch and
        // does nothing.
        switch (v.getId()) {
            case R.id.btn_done_order:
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
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }
}
