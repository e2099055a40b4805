/*
 * Adapter that turns a list of subject records into rows, each showing the subject name and an
 * icon. The row at selectedIndex shows a coloured icon and every other row shows a grey one.
 * setSelectedIndex changes the choice and asks the list to redraw, so each visible row runs
 * getView again and picks its icon anew. Rows are recycled: the child views are found once, kept
 * in a ViewHolder set as the row's tag, and reused when the list passes the row back as
 * convertView.
 */
package com.jalnorel.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnorel.R;
import com.jalnorel.webservice.model.SubjectMainModel;

import java.util.ArrayList;
import java.util.List;

public class DoubtSelectSubjectAdapter extends ArrayAdapter<SubjectMainModel.SubjResponseModel> {

    /**
     * Context used to inflate each row layout.
     */
    private Context mContext;
    private List<SubjectMainModel.SubjResponseModel> subjectList;
    /**
     * Shared between calls: each getView call reassigns it before reading it.
     */
    private ViewHolder holder;
    /**
     * Java starts this at 0, so the first row shows the coloured icon until setSelectedIndex is
     * called; -1 leaves every row grey.
     */
    private int selectedIndex;

    public DoubtSelectSubjectAdapter(Context mContext, List<SubjectMainModel.SubjResponseModel> subjectList) {
        super(mContext, 0, subjectList);
        this.mContext = mContext;
        this.subjectList = new ArrayList<SubjectMainModel.SubjResponseModel>();
        // Keeps the caller's own list; the superclass was handed the same list, so getView indexes
        // the same items the adapter counts.
        this.subjectList = subjectList;
    }

    /**
     * Name of the row being built, overwritten on every getView call.
     */
    String subject;

    /**
     * Example: setSelectedIndex(2) makes the third row coloured and, after the redraw, turns the
     * previously selected row grey.
     */
    public void setSelectedIndex(int ind) {
        selectedIndex = ind;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Read before the icon chains, which call equalsIgnoreCase on it, so each subject name
        // must be non-null.
        subject = subjectList.get(position).getSubjectName();

        View rowView;
        // No recycled row is on offer, so inflate one and cache its child views in a tag for later
        // reuse.
        if (convertView == null) {
            rowView = LayoutInflater.from(mContext).inflate(R.layout.row_doubt_select_subject, null);


            holder = new ViewHolder();
            holder.txtSubjectName = (TextView) rowView.findViewById(R.id.txtSubjectName);
            holder.imgSubject = (ImageView) rowView.findViewById(R.id.imgSubject);


            rowView.setTag(holder);

        } else {

            // A recycled row already carries its holder, so no view lookup is needed.
            holder = (ViewHolder) convertView.getTag();
            rowView = convertView;
        }


        // A recycled row may still show the icon of the item it last held; clearing it first means
        // a name with no branch ends with no image. Visibility, though, is left as the recycled
        // row had it.
        holder.imgSubject.setImageDrawable(null);
        // selected row shows the coloured icon, the others the grey one
        if (selectedIndex != -1 && position == selectedIndex) {


            // Names are matched ignoring case. The "Select Subject" placeholder row has no icon. A
            // name with no branch here shows no icon, so a new subject needs a branch in both
            // chains.
            if (subject.equalsIgnoreCase("Select Subject")) {
                // GONE, not INVISIBLE, so the placeholder row keeps no space for the icon.
                holder.imgSubject.setVisibility(View.GONE);
            } else if (subject.equalsIgnoreCase("English")) {
                holder.imgSubject.setVisibility(View.VISIBLE);
                holder.imgSubject.setImageResource(R.drawable.subject_english_icon);

            } else if (subject.equalsIgnoreCase("Hindi")) {
                holder.imgSubject.setVisibility(View.VISIBLE);
                holder.imgSubject.setImageResource(R.drawable.subject_hindi_icon);
            } else if (subject.equalsIgnoreCase("Maths")) {
                holder.imgSubject.setVisibility(View.VISIBLE);
                holder.imgSubject.setImageResource(R.drawable.subject_math_icon);
            } else if (subject.equalsIgnoreCase("Science")) {
                holder.imgSubject.setVisibility(View.VISIBLE);
                holder.imgSubject.setImageResource(R.drawable.subject_science_icon);

            } else if (subject.equalsIgnoreCase("Social Science")) {
                holder.imgSubject.setVisibility(View.VISIBLE);
                holder.imgSubject.setImageResource(R.drawable.subject_socialscience_icon);
            } else if (subject.equalsIgnoreCase("Economics")) {
                holder.imgSubject.setVisibility(View.VISIBLE);
                holder.imgSubject.setImageResource(R.drawable.economics);

            } else if (subject.equalsIgnoreCase("Accountancy")) {
                holder.imgSubject.setVisibility(View.VISIBLE);
                holder.imgSubject.setImageResource(R.drawable.accounts);

            } else if (subject.equalsIgnoreCase("Business")) {
                holder.imgSubject.setVisibility(View.VISIBLE);
                // Business reuses the Economics drawable.
                holder.imgSubject.setImageResource(R.drawable.economics);

            } else if (subject.equalsIgnoreCase("Physics")) {
                holder.imgSubject.setVisibility(View.VISIBLE);
                holder.imgSubject.setImageResource(R.drawable.physics);

            } else if (subject.equalsIgnoreCase("Chemistry")) {
                holder.imgSubject.setVisibility(View.VISIBLE);
                holder.imgSubject.setImageResource(R.drawable.chemistry);

            } else if (subject.equalsIgnoreCase("Biology")) {
                holder.imgSubject.setVisibility(View.VISIBLE);
                holder.imgSubject.setImageResource(R.drawable.biology);
            }
        } else {

            // Unselected rows: the same names in the same order, each mapped to the grey drawable.
            if (subject.equalsIgnoreCase("Select Subject")) {
                holder.imgSubject.setVisibility(View.GONE);
            } else if (subject.equalsIgnoreCase("English")) {
                holder.imgSubject.setVisibility(View.VISIBLE);
                holder.imgSubject.setImageResource(R.drawable.subject_english_icon_grey);

            } else if (subject.equalsIgnoreCase("Hindi")) {
                holder.imgSubject.setVisibility(View.VISIBLE);
                holder.imgSubject.setImageResource(R.drawable.subject_hindi_icon_grey);
            } else if (subject.equalsIgnoreCase("Maths")) {
                holder.imgSubject.setVisibility(View.VISIBLE);
                holder.imgSubject.setImageResource(R.drawable.subject_math_icon_grey);
            } else if (subject.equalsIgnoreCase("Science")) {
                holder.imgSubject.setVisibility(View.VISIBLE);
                holder.imgSubject.setImageResource(R.drawable.subject_science_icon_grey);

            } else if (subject.equalsIgnoreCase("Social Science")) {
                holder.imgSubject.setVisibility(View.VISIBLE);
                holder.imgSubject.setImageResource(R.drawable.subject_socialscience_icon_grey);
            } else if (subject.equalsIgnoreCase("Economics")) {
                holder.imgSubject.setVisibility(View.VISIBLE);
                holder.imgSubject.setImageResource(R.drawable.economics_grey);

            } else if (subject.equalsIgnoreCase("Accountancy")) {
                holder.imgSubject.setVisibility(View.VISIBLE);
                holder.imgSubject.setImageResource(R.drawable.accounts_grey);

            } else if (subject.equalsIgnoreCase("Business")) {
                holder.imgSubject.setVisibility(View.VISIBLE);
                // Business reuses the grey Economics drawable here too.
                holder.imgSubject.setImageResource(R.drawable.economics_grey);

            } else if (subject.equalsIgnoreCase("Physics")) {
                holder.imgSubject.setVisibility(View.VISIBLE);
                holder.imgSubject.setImageResource(R.drawable.physics_grey);

            } else if (subject.equalsIgnoreCase("Chemistry")) {
                holder.imgSubject.setVisibility(View.VISIBLE);
                holder.imgSubject.setImageResource(R.drawable.chemistry_grey);

            } else if (subject.equalsIgnoreCase("Biology")) {
                holder.imgSubject.setVisibility(View.VISIBLE);
                holder.imgSubject.setImageResource(R.drawable.biology_grey);
            }

        }

        // The name text is set on every call, since a recycled row still holds the text of its
        // last item.
        holder.txtSubjectName.setText(subjectList.get(position).getSubjectName());


        return rowView;
    }

    /**
     * Holds the two child views of a row so findViewById runs only when a row is first inflated.
     */
    static class ViewHolder {
        public TextView txtSubjectName;
        public ImageView imgSubject;

    }
}
