package com.jalnorel.baseactivities;

import android.support.v4.app.FragmentActivity;

/**
 * The base of the app's screens: a support FragmentActivity, so that screens can host support
 * fragments, under the framework action bar of the app theme.
 */
public class BaseActivity extends FragmentActivity {
}
