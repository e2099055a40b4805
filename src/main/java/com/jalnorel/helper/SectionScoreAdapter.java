/*
 * Lists the sections of a quiz report. Each row shows the section name in upper case and that
 * section's correct, incorrect and unattempted shares as percentages.
 */
package com.jalnorel.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnorel.R;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.webservice.model.QuizResultReportModel;

import java.util.ArrayList;
import java.util.List;

public class SectionScoreAdapter extends ArrayAdapter<QuizResultReportModel.SectionsResponseModel> {

    private Context mContext;
    private List<QuizResultReportModel.SectionsResponseModel> sections;
    private ViewHolder holder;
    PreferenceUtils pref;
    /**
     * The list is shared with ArrayAdapter, so its size is the row count and getView reads
     * sections from it by position.
     */
    public SectionScoreAdapter(Context context, ArrayList<QuizResultReportModel.SectionsResponseModel> sections) {
        super(context, 0, sections);

        this.mContext = context;
        this.sections = new ArrayList<>();
        this.sections = sections;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup arg2) {
        final View view;

        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.row_sections_score, null);
            holder = new ViewHolder();

            holder.txtsection = (TextView) view.findViewById(R.id.section_name);
            holder.txtcorrect = (TextView) view.findViewById(R.id.correct_score);
            holder.txtincorrect = (TextView) view.findViewById(R.id.incorrect_score);
            holder.txtunattempt = (TextView) view.findViewById(R.id.unattempt_score);

            // The holder is stored in the tag so findViewById runs only when a row is first
            // inflated.
            view.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // toUpperCase with no locale argument uses the device's default locale, so letters are
        // mapped by that locale's rules.
        holder.txtsection.setText(sections.get(pos).getSection_name().toUpperCase());
        // Only the first details entry is read. An empty details list throws
        // IndexOutOfBoundsException. Each value is a whole percentage of the section's questions,
        // shown as received with "%" appended: 40 shows as "40%".
        holder.txtcorrect.setText(sections.get(pos).getDetails().get(0).getCorrect()+"%");
        // All three columns read the same first details entry, so one row never mixes figures from
        // different entries.
        holder.txtincorrect.setText(sections.get(pos).getDetails().get(0).getIncorrect()+"%");
        holder.txtunattempt.setText(sections.get(pos).getDetails().get(0).getNotattempt()+"%");

        return view;
    }



    /**
     * Holds one row's four text views between binds, so rebinding skips the lookups.
     */
    static class ViewHolder {
        public TextView txtsection;
        public TextView txtcorrect;
        public TextView txtincorrect;
        public TextView txtunattempt;
    }
}
