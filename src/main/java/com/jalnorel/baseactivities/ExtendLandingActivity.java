/*
 * Adds a profile entry to the home screen's options menu, inflated from landing_menu. Selecting
 * that entry opens UserProfileActivity.
 */
package com.jalnorel.baseactivities;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.jalnorel.R;
import com.jalnorel.ui.UserProfileActivity;

/**
 * Base of the home screen: a BaseActivity whose options menu opens the user's profile.
 */
public class ExtendLandingActivity extends BaseActivity {

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.landing_menu, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_profile) {
            startActivity(new Intent(this, UserProfileActivity.class));
            return true;
        }
        // Any other item is left to the activity's default handling.
        return super.onOptionsItemSelected(item);
    }
}
