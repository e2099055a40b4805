/*
 * Shows a web page for the doubt ID stored in preferences, with the built-in zoom controls
 * enabled.
 */
package com.jalnorel.ui;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.jalnorel.R;
import com.jalnorel.baseactivities.BaseActivity;
import com.jalnorel.utils.PreferenceUtils;

public class ViewAnswerActivity extends BaseActivity {
    WebView webAnswer;
    PreferenceUtils pref;
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_answer);
        pref = new PreferenceUtils(this);
        webAnswer = (WebView)findViewById(R.id.webAnswer);
        url = getIntent().getStringExtra("url");
        // The ID is read from preferences rather than the intent, so the caller must store it
        // before starting this screen.
        webAnswer.loadUrl("https://www.studyportal.example/studyzone/?q=Home/DoubtReply&id="+pref.getDoubtID());
        Log.e("url","https://www.studyportal.example/studyzone/?q=Home/DoubtReply&id="+pref.getDoubtID());
        // Zoom is switched on through the same WebView's settings, after the load has already been
        // requested.
        webAnswer.getSettings().setBuiltInZoomControls(true);

    }
}
