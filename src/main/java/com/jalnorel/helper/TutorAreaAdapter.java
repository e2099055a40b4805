/*
 * Binds area items to single-text rows for a list or spinner, highlights one chosen row, and
 * narrows the shown items by name prefix. The constructor keeps a full copy of the given items.
 * filter rebuilds the displayed list from that copy in place and notifies the adapter.
 * setSelectedIndex stores a position that getView compares on every bind, and getDropDownView
 * reuses getView, so dropdown rows get the same text and highlight.
 */
package com.jalnorel.helper;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnorel.R;
import com.jalnorel.webservice.model.GetAreaModel;

import java.util.ArrayList;
import java.util.Locale;

public class TutorAreaAdapter extends ArrayAdapter<GetAreaModel.AreaResponseModel> {

    private Context mContext;
    /**
     * This is the same list object passed to super, so clearing and refilling it in filter changes
     * what the ArrayAdapter counts and returns by position.
     */
    private ArrayList<GetAreaModel.AreaResponseModel> areaList;
    private ArrayList<GetAreaModel.AreaResponseModel> allAreas;

    /**
     * Position in the displayed list to highlight, and -1 turns highlighting off. It refers to the
     * filtered list, so after filter the same index can point at a different area.
     */
    private int selectedIndex;
    private int selectedColor = Color.parseColor("#f3c228");

    private ViewHolder holder;
    static class ViewHolder {
        public TextView textView1;
        public LinearLayout llLayout;
    }

    public TutorAreaAdapter(Context context, ArrayList<GetAreaModel.AreaResponseModel> mList) {

        super(context, 0, mList);
        mContext = context;
        areaList = new ArrayList<>();
        areaList = mList;

        // unfiltered copy used to restore the list in filter()
        allAreas = new ArrayList<>();
        allAreas.addAll(areaList);

    }

    public void setSelectedIndex(int index){

        selectedIndex = index;

        notifyDataSetChanged();
    }

    public View getView(final int position, View view, ViewGroup parent) {


        if (view == null) {

            view = LayoutInflater.from(mContext).inflate(R.layout.row_simple_list_item, null);

            holder = new ViewHolder();

            holder.textView1 = (TextView) view.findViewById(R.id.textView1);

            holder.llLayout = (LinearLayout) view.findViewById(R.id.llLayout);

            view.setTag(holder);

        }else {

            holder = (ViewHolder) view.getTag();

        }

        holder.textView1.setText(areaList.get(position).getName());

        // Both branches set both backgrounds, because a recycled row may still carry the highlight
        // colour from the position it showed before.
        if (selectedIndex != -1 && position == selectedIndex) {

            holder.llLayout.setBackgroundColor(selectedColor);
            holder.textView1.setBackgroundColor(selectedColor);

        } else {

            holder.llLayout.setBackgroundColor(Color.WHITE);
            holder.textView1.setBackgroundColor(Color.WHITE);

        }

        return view;

    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {
        return getView(position, view, parent);
    }

    public void filter(String filter) {

        String charText = filter.toLowerCase(Locale.getDefault());
        areaList.clear();

        if (charText.length() == 0) {

            areaList.addAll(allAreas);

        }
        else
        {

            // Only a prefix counts, with both sides lowercased in the default locale: filter "pa"
            // keeps "Park Road" but not "Old Park". An empty filter skips this loop and restores
            // every item.
            for (GetAreaModel.AreaResponseModel area : allAreas) {

                if (area.getName().toLowerCase(Locale.getDefault()).startsWith(charText))
                {

                    areaList.add(area);

                }

            }

        }

        notifyDataSetChanged();

    }

}
