package com.jalnorel.ui;

import android.os.Bundle;
import android.webkit.WebView;

import com.jalnorel.R;
import com.jalnorel.baseactivities.BaseActivity;
import com.jalnorel.utils.PreferenceUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * This class is used to read an e-book from the given url in a web view
 *
 */

public class ReadEbookActivity extends BaseActivity{

	WebView webEbook;
	private Tracker mTracker;
	String url;

	PreferenceUtils pref;
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_read_ebook);
		getActionBar().setTitle("Ebook Reader");
		webEbook = (WebView)findViewById(R.id.webEbook);
		
		// The caller must put the page address in the "url" extra. It is loaded unchanged, and
		// only after the screen view has been sent.
		url = getIntent().getStringExtra("url");
		pref = new PreferenceUtils(this);
		// Google analytic code
				mTracker = AnalyticsA.getTracker();
				// Set screen name.
				mTracker.setScreenName("ReadEbookActivity");
				// Send a screen view.
				mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		webEbook.loadUrl(url);
	}
	
	

}
