/*
 * Sets a ListView's height to its rows' summed measured heights plus dividers, so every row fits
 * without the list scrolling.
 */
package com.jalnorel.helper;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class Helper {

    public static void getListViewSize(ListView myListView) {
        ListAdapter myListAdapter = myListView.getAdapter();

        if (myListAdapter == null) {
            return;
        }
        // measure every item to get the total height
        int totalHeight = 0;
        for (int position = 0; position < myListAdapter.getCount(); position++) {
            View listItem = myListAdapter.getView(position, null, myListView);
            // Both specs 0 mean UNSPECIFIED, so each row takes its natural size, not one fitted to
            // the list's width.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        // apply the total height, dividers included, to the list view
        ViewGroup.LayoutParams params = myListView.getLayoutParams();
        // Example: three rows of 50 px and a 2 px divider give 150 + 2 × 2 = 154; max keeps an
        // empty adapter at 0.
        params.height = totalHeight + (Math.max(0, myListAdapter.getCount() - 1) * myListView.getDividerHeight());

        myListView.setLayoutParams(params);
        Log.i("height of listItem:", String.valueOf(totalHeight));
    }
}
