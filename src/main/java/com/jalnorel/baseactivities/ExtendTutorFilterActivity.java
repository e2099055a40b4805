package com.jalnorel.baseactivities;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.jalnorel.R;
import com.jalnorel.ui.TutorFilterActivity;

/**
 * Base of the tutor listing: a BaseActivity whose options menu adds the tutor filter, which opens
 * TutorFilterActivity.
 */
public class ExtendTutorFilterActivity extends BaseActivity {

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.tutor_filter_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_filter) {
            startActivity(new Intent(this, TutorFilterActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
