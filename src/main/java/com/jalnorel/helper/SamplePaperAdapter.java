/*
 * Shows one row per sample paper, titled only by its position, with buttons that open the
 * dashboard and the ask-a-doubt screen. The items' own data is never read, so only the list's size
 * affects what is shown.
 */
package com.jalnorel.helper;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jalnorel.R;
import com.jalnorel.ui.AskDoubtActivity;
import com.jalnorel.ui.DashBoardActivity;
import com.jalnorel.webservice.model.StudyMaterialListModel;

import java.util.ArrayList;
import java.util.List;

public class SamplePaperAdapter extends ArrayAdapter<StudyMaterialListModel.StudyMaterialResponse> {

    private Context mContext;
    private List<StudyMaterialListModel.StudyMaterialResponse> materialList;
    private ViewHolder holder;


    /**
     * The list is passed to ArrayAdapter, which takes the row count from it.
     */
    public SamplePaperAdapter(Context context, List<StudyMaterialListModel.StudyMaterialResponse> samplePapers) {
        super(context, 0, samplePapers);

        this.mContext = context;
        this.materialList = new ArrayList<>();
        this.materialList = samplePapers;

    }

    @Override
    public View getView(final int arg0, View convertView, ViewGroup arg2) {
        final View view;

        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.row_sample_paper, null);

            holder = new ViewHolder();
            holder.txtChapName = (TextView) view.findViewById(R.id.txtChapName);
            holder.btnViewAnalytics = (Button) view.findViewById(R.id.btnViewAnalytics);
            // Both listeners are set only when a row is inflated. That is enough because they
            // start the same screen for every row, whatever position it shows.
            holder.btnViewAnalytics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mContext, DashBoardActivity.class);
                    mContext.startActivity(i);
                }
            });
            holder.btnAskADoubt = (TextView) view.findViewById(R.id.btnAskADoubt);
            holder.btnAskADoubt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mContext, AskDoubtActivity.class);
                    mContext.startActivity(i);
                }
            });

            // The holder is kept in the tag so recycled rows skip the lookups and listener setup.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        // Position 0 shows "Sample Paper 1", and position 4 shows "Sample Paper 5".
        holder.txtChapName.setText("Sample Paper " + (arg0 + 1));
        // Selecting the view is what lets a TextView with marquee ellipsizing scroll its text, if
        // the layout sets that.
        holder.txtChapName.setSelected(true);
        return view;
    }

    static class ViewHolder {

        public TextView txtStudyMatViews, btnAskADoubt;
        public TextView txtChapName;
        public Button btnViewAnalytics, btnTakeTest;
    }
}
