/*
 * Binds one list row per subject: its name, a 1-based number, three level cells and an overall
 * status, all from a list of subject analytics records. getView fills each level cell with that
 * level's status as a percentage or "NA", then gives each cell a band background. It then averages
 * the attempted levels into the overallScore field and calls updateStatus, which reads that field
 * and the shared holder to set the status label. Each record must hold at least three levels,
 * because the overall score step always reads index 2. The value 101 marks a subject with no
 * attempted level.
 */
package com.jalnorel.helper;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnorel.R;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.webservice.model.SubjectAnalyticsModel;

import java.util.ArrayList;

public class SubjectAnalyticsAdapter extends ArrayAdapter<SubjectAnalyticsModel.SubAnalyticsResponseModel> {

    /**
     * Context used to inflate rows and to build the PreferenceUtils created on each bind.
     */
    private Context mContext;
    /**
     * The same list instance handed to the ArrayAdapter superclass, so rows read positions
     * straight from it; the constructor replaces the empty list from the initializer.
     */
    private ArrayList<SubjectAnalyticsModel.SubAnalyticsResponseModel> analyticsList = new ArrayList<>();
    PreferenceUtils pref;
    int levels;
    /**
     * Caches the six views of one row layout. It is stored as the inflated view's tag so a
     * recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        public TextView txtSubjectName;
        public TextView txtSubjectNumber;
        public TextView txtLevel1;
        public TextView txtLevel2;
        public TextView txtLevel3;
        public TextView txtStatus;
    }

    /**
     * Holder of the row bound most recently. It is shared with updateStatus, which takes no
     * parameters and so writes to whatever row getView last set here.
     */
    private ViewHolder holder;
    /**
     * Overall score of the row being bound, written near the end of getView and read by
     * updateStatus; 101 stands for no attempted level.
     */
    float overallScore;

    /**
     * Passes 0 as the layout resource because getView inflates row_subject_analytics itself
     * instead of using the superclass's default row.
     */
    public SubjectAnalyticsAdapter(final Context context,
                                   ArrayList<SubjectAnalyticsModel.SubAnalyticsResponseModel> mainList) {
        super(context, 0, mainList);
        mContext = context;
        analyticsList = mainList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        pref = new PreferenceUtils(mContext);
        // Inflates and looks up views only when there is no recycled row; otherwise the holder
        // comes back from the view's tag.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.row_subject_analytics, null);
            holder = new ViewHolder();
            levels = analyticsList.get(position).getLevels().size();
            Log.e("analyticsNoOfLevels",  "" +levels);
            holder.txtSubjectName = (TextView) convertView.findViewById(R.id.txtSubjectName);
            holder.txtSubjectNumber = (TextView) convertView.findViewById(R.id.txtSubjectNumber);
            holder.txtLevel1 = (TextView) convertView.findViewById(R.id.txtLevel1);
            holder.txtLevel2 = (TextView) convertView.findViewById(R.id.txtLevel2);
            holder.txtLevel3 = (TextView) convertView.findViewById(R.id.txtLevel3);
            holder.txtStatus = (TextView) convertView.findViewById(R.id.txtStatus);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txtSubjectName.setText(analyticsList.get(position).getSubjectName());
        // Integer addition runs before the string join, so position 0 shows "1. " and position 9
        // shows "10. ".
        holder.txtSubjectNumber.setText(position+1 +". ");

        // The first level with zero attempts decides how many cells show a percentage: that level
        // and every later one show "NA" on grey. For example, attempts of 4, 0 and 3 show level
        // 1's status as a percentage and "NA" in cells 2 and 3, and level 3's attempts are never
        // checked. Every branch writes text to all three cells, so no text survives from a
        // recycled row.
        if(analyticsList.get(position).getLevels().get(0).getTotalAttempt() == 0){
            holder.txtLevel1.setVisibility(View.VISIBLE);
            holder.txtLevel2.setVisibility(View.VISIBLE);
            holder.txtLevel3.setVisibility(View.VISIBLE);
            holder.txtLevel1.setText("NA");
            holder.txtLevel1.setBackgroundColor(Color.parseColor("#D9D9D9"));
            holder.txtLevel2.setText("NA");
            holder.txtLevel2.setBackgroundColor(Color.parseColor("#D9D9D9"));
            holder.txtLevel3.setText("NA");
            holder.txtLevel3.setBackgroundColor(Color.parseColor("#D9D9D9"));
        }else if (analyticsList.get(position).getLevels().get(1).getTotalAttempt() == 0){
            holder.txtLevel1.setVisibility(View.VISIBLE);
            // The status is joined to a percent sign as is, with no rounding or formatting applied
            // here.
            String statusPer = (analyticsList.get(position).getLevels().get(0).getStatus()+"%");
            holder.txtLevel1.setText(statusPer);
            holder.txtLevel2.setVisibility(View.VISIBLE);
            holder.txtLevel3.setVisibility(View.VISIBLE);
            holder.txtLevel2.setText("NA");
            holder.txtLevel2.setBackgroundColor(Color.parseColor("#D9D9D9"));
            holder.txtLevel3.setText("NA");
            holder.txtLevel3.setBackgroundColor(Color.parseColor("#D9D9D9"));
        }else if(analyticsList.get(position).getLevels().get(2).getTotalAttempt() == 0){
            holder.txtLevel1.setVisibility(View.VISIBLE);
            String statusPer = (analyticsList.get(position).getLevels().get(0).getStatus()+"%");
            holder.txtLevel1.setText(statusPer);
            holder.txtLevel2.setVisibility(View.VISIBLE);
            String statusPer2 = (analyticsList.get(position).getLevels().get(1).getStatus()+"%");
            holder.txtLevel2.setText(statusPer2);
            holder.txtLevel3.setVisibility(View.VISIBLE);
            holder.txtLevel3.setText("NA");
            holder.txtLevel3.setBackgroundColor(Color.parseColor("#D9D9D9"));
        }else{
            // All three levels were attempted, so every cell shows a percentage and none is made
            // grey here; their backgrounds come only from the bands below.
            holder.txtLevel1.setVisibility(View.VISIBLE);
            String statusPer = (analyticsList.get(position).getLevels().get(0).getStatus()+"%");
            holder.txtLevel1.setText(statusPer);
            holder.txtLevel2.setVisibility(View.VISIBLE);
            String statusPer2 = (analyticsList.get(position).getLevels().get(1).getStatus()+"%");
            holder.txtLevel2.setText(statusPer2);
            holder.txtLevel3.setVisibility(View.VISIBLE);
            String statusPer3 = (analyticsList.get(position).getLevels().get(2).getStatus()+"%");
            holder.txtLevel3.setText(statusPer3);
        }
        // These bands run after the text chain and skip any NA cell, so it keeps its grey. The
        // bands are 0 to under 40 red, 40 to under 60 orange, 60 to under 80 green, and 80 and up
        // blue.
        if("NA".contentEquals(holder.txtLevel1.getText())){
            holder.txtLevel1.setBackgroundColor(Color.parseColor("#D9D9D9"));
        }else if(analyticsList.get(position).getLevels().get(0).getStatus() >= 0
                && analyticsList.get(position).getLevels().get(0).getStatus() < 40){
            holder.txtLevel1.setBackgroundResource(R.drawable.custom_textview_red);
        }else if(analyticsList.get(position).getLevels().get(0).getStatus() >= 40
                && analyticsList.get(position).getLevels().get(0).getStatus() < 60){
            holder.txtLevel1.setBackgroundResource(R.drawable.custom_textview_orange);
        }else if(analyticsList.get(position).getLevels().get(0).getStatus() >= 60
                && analyticsList.get(position).getLevels().get(0).getStatus() < 80){
            holder.txtLevel1.setBackgroundResource(R.drawable.custom_textview_green);
        }else if(analyticsList.get(position).getLevels().get(0).getStatus() >=80){
            holder.txtLevel1.setBackgroundResource(R.drawable.custom_textview_blue);
        }
        // The level 2 and 3 cells repeat the same test and bands with indexes 1 and 2. The NA text
        // test is reliable because every branch above wrote this row's text into all three cells.
        if("NA".contentEquals(holder.txtLevel2.getText())){
            holder.txtLevel2.setBackgroundColor(Color.parseColor("#D9D9D9"));
        }else if(analyticsList.get(position).getLevels().get(1).getStatus() >= 0
                && analyticsList.get(position).getLevels().get(1).getStatus() < 40){
            holder.txtLevel2.setBackgroundResource(R.drawable.custom_textview_red);
        }else if(analyticsList.get(position).getLevels().get(1).getStatus() >= 40
                && analyticsList.get(position).getLevels().get(1).getStatus() < 60){
            holder.txtLevel2.setBackgroundResource(R.drawable.custom_textview_orange);
        }else if(analyticsList.get(position).getLevels().get(1).getStatus() >= 60
                && analyticsList.get(position).getLevels().get(1).getStatus() < 80){
            holder.txtLevel2.setBackgroundResource(R.drawable.custom_textview_green);
        }else if(analyticsList.get(position).getLevels().get(1).getStatus() >= 80){
            holder.txtLevel2.setBackgroundResource(R.drawable.custom_textview_blue);
        }
        if("NA".contentEquals(holder.txtLevel3.getText())){
            holder.txtLevel3.setBackgroundColor(Color.parseColor("#D9D9D9"));
        }else if(analyticsList.get(position).getLevels().get(2).getStatus() >= 0
                && analyticsList.get(position).getLevels().get(2).getStatus() < 40){
            holder.txtLevel3.setBackgroundResource(R.drawable.custom_textview_red);
        }else if(analyticsList.get(position).getLevels().get(2).getStatus() >= 40
                && analyticsList.get(position).getLevels().get(2).getStatus() < 60){
            holder.txtLevel3.setBackgroundResource(R.drawable.custom_textview_orange);
        }else if(analyticsList.get(position).getLevels().get(2).getStatus() >= 60
                && analyticsList.get(position).getLevels().get(2).getStatus() < 80){
            holder.txtLevel3.setBackgroundResource(R.drawable.custom_textview_green);
        }else if(analyticsList.get(position).getLevels().get(2).getStatus() >=80){
            holder.txtLevel3.setBackgroundResource(R.drawable.custom_textview_blue);
        }
        //For overall score
            if (analyticsList.get(position).getLevels().get(2).getTotalAttempt()>0) {
                // Level 3 was attempted, so all three statuses are averaged: 50, 70 and 90 give
                // (50 + 70 + 90) / 3 = 70, which updateStatus shows as Good. The condition above
                // reads index 2 on every bind, so each record needs at least three levels.
                overallScore=(analyticsList.get(position).getLevels().get(0).getStatus()+
                        analyticsList.get(position).getLevels().get(1).getStatus()+
                        analyticsList.get(position).getLevels().get(2).getStatus())/3;
                Log.e("overallScore2", "" + overallScore);
            }else if (analyticsList.get(position).getLevels().get(1).getTotalAttempt()>0) {
                // Level 3 has no attempts but level 2 does, so two statuses are averaged: 30 and
                // 50 give 80 / 2 = 40, shown as Average.
                overallScore=(analyticsList.get(position).getLevels().get(0).getStatus()+
                        analyticsList.get(position).getLevels().get(1).getStatus())/2;
                Log.e("overallScore1",  "" +overallScore);
            }else if (analyticsList.get(position).getLevels().get(0).getTotalAttempt()>0) {
                overallScore=analyticsList.get(position).getLevels().get(0).getStatus();
                Log.e("overallScore0",  "" +overallScore);
            }else{
                // No level attempted: 101 lies above the 0 to 100 bands, so updateStatus gives it
                // its own NA case.
                overallScore= 101;
            }
        // Must follow the score step, since updateStatus reads overallScore and holder as just set
        // for this row.
        updateStatus();
        return convertView;
    }
    /**
     * Maps overallScore to a label and background using the same four bands as the level cells,
     * with the top band capped at 100, plus the 101 marker for NA. Because it takes no arguments,
     * getView must set holder and overallScore before calling it; for example, a score of 70 gives
     * "Status : Good" on the green drawable.
     */
    public void updateStatus(){

        if (overallScore >= 0 && overallScore < 40) {
            holder.txtStatus.setText("Status : Poor");
            holder.txtStatus.setBackgroundResource(R.drawable.custom_textview_red);
        }else if (overallScore >= 40 && overallScore < 60) {
            holder.txtStatus.setText("Status : Average");
            holder.txtStatus.setBackgroundResource(R.drawable.custom_textview_orange);
        }else if(overallScore >= 60 && overallScore < 80){
            holder.txtStatus.setText("Status : Good");
            holder.txtStatus.setBackgroundResource(R.drawable.custom_textview_green);
        }else if(overallScore >= 80 && overallScore <= 100){
            holder.txtStatus.setText("Status : Excellent");
            holder.txtStatus.setBackgroundResource(R.drawable.custom_textview_blue);
        }else if(overallScore == 101){
            holder.txtStatus.setText("Status : NA");
            holder.txtStatus.setBackgroundColor(Color.parseColor("#D9D9D9"));
        }

    }
}
