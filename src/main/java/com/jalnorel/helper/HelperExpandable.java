/*
 * Sets an ExpandableListView's height to fit every group header plus the children of each group
 * that will be open once the given group is toggled, so it belongs just before that toggle.
 * Failures are printed and leave the height unchanged.
 */
package com.jalnorel.helper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class HelperExpandable {

    public static void setListViewHeight(ExpandableListView listView,
                                          int group) {
        try {
            ExpandableListAdapter listAdapter = listView.getExpandableListAdapter();
            int totalHeight = 0;
            // Rows are measured at the list's current width, so a list not yet laid out measures
            // them at width 0.
            int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                    View.MeasureSpec.EXACTLY);
            for (int i = 0; i < listAdapter.getGroupCount(); i++) {
                View groupItem = listAdapter.getGroupView(i, false, null, listView);
                groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

                totalHeight += groupItem.getMeasuredHeight();

                // count children of groups that will be expanded after toggling the given group
                if (((listView.isGroupExpanded(i)) && (i != group))
                        || (!listView.isGroupExpanded(i) && (i == group))) {
                    for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                        View listItem = listAdapter.getChildView(i, j, false, null,
                                listView);
                        listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

                        totalHeight += listItem.getMeasuredHeight();

                    }
                }
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Dividers are counted only between groups; children add none.
            int height = totalHeight
                    + (listView.getDividerHeight() * (listAdapter.getGroupCount() - 1));
            // A height under 10 px, as with no groups, is replaced by 200 px.
            if (height < 10)
                height = 200;
            params.height = height;
            listView.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
