package com.jalnorel.baseactivities;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.jalnorel.R;
import com.jalnorel.ui.CartActivity;

/**
 * Base of the purchase screens: a BaseActivity whose options menu adds the cart, which opens
 * CartActivity.
 */
public class ExtendCartActivity extends BaseActivity {

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cart_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_cart) {
            startActivity(new Intent(this, CartActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
