/*
 * Shows subject names in a list and highlights one row, chosen by index, with a yellow background
 * on both the row layout and its title. setSelectedIndex stores the index and asks the list to
 * redraw, and getView compares each position against it on every bind.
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
import com.jalnorel.webservice.model.SubjectMainModel;

import java.util.ArrayList;
import java.util.List;

public class SubjectFilterAdapter extends ArrayAdapter<SubjectMainModel.SubjResponseModel> {

    private Context mContext;
    private List<SubjectMainModel.SubjResponseModel> subjectList = new ArrayList<SubjectMainModel.SubjResponseModel>();
    /**
     * Starts at 0, as an int field does, so the first row is highlighted until setSelectedIndex is
     * called; -1 highlights none.
     */
    private int selectedIndex;
    private int selectedColor = Color.parseColor("#f3c228");
    static class ViewHolder {
        public TextView txtTitle;
        public LinearLayout llLayout;
    }

    private ViewHolder holder;
    public SubjectFilterAdapter(final Context context,
                                List<SubjectMainModel.SubjResponseModel> list) {
        super(context, 0, list);
        mContext = context;
        subjectList = list;
    }

    public void setSelectedIndex(int ind)
    {
        selectedIndex = ind;
        // Redraws the visible rows so the old highlight is cleared and the new one applied.
        notifyDataSetChanged();
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.row_simple_list_item, null);
            holder = new ViewHolder();
            holder.txtTitle = (TextView) convertView.findViewById(R.id.textView1);
            holder.llLayout = (LinearLayout) convertView.findViewById(R.id.llLayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set both backgrounds, so a recycled row never keeps the highlight of the
        // row it last showed.
        if (selectedIndex != -1 && position == selectedIndex)
        {
            holder.llLayout.setBackgroundColor(selectedColor);
            holder.txtTitle.setBackgroundColor(selectedColor);
        }
        else
        {
            holder.llLayout.setBackgroundColor(Color.WHITE);
            holder.txtTitle.setBackgroundColor(Color.WHITE);
        }
        holder.txtTitle.setText(subjectList.get(position).getSubjectName());
        return convertView;
    }
}
