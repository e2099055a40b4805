/*
 * Feeds an expandable list whose groups are subjects and whose children are sub-subjects, each
 * with a score. Group rows show the subject name, an icon picked from that name, and a donut with
 * the rounded average score. Child rows take their names from a map keyed by the group's subject
 * name, but take their scores from the group record's own sub-subject list. Both must therefore
 * hold the same sub-subjects in the same order. The map's entry list also sets how many children
 * each group has.
 */
package com.jalnorel.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnorel.R;
import com.jalnorel.webservice.model.GetSubjectModel;
import com.github.lzyzsd.circleprogress.DonutProgress;

import java.util.ArrayList;
import java.util.HashMap;

public class SubjectListAdapter extends BaseExpandableListAdapter {

    private Context mcontext;
    private ArrayList<GetSubjectModel.SubjectResponseModel> mListSubjects;
    /**
     * Keyed by subject name. Every group's name needs an entry, since HashMap.get returns null for
     * a missing key and the size and child lookups would then fail. Subjects with the same name
     * share one entry.
     */
    private HashMap<String, ArrayList<GetSubjectModel.SubjectResponseModel.SubSubjectResponseModel>> mListSubSubjects;

    public SubjectListAdapter(Context context,
                              ArrayList<GetSubjectModel.SubjectResponseModel> mainsubjlist,
                              HashMap<String, ArrayList<GetSubjectModel.SubjectResponseModel.SubSubjectResponseModel>> listsubjchild) {
        this.mcontext = context;
        this.mListSubjects = mainsubjlist;
        this.mListSubSubjects = listsubjchild;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {

        // Returns the sub-subject name String rather than the record, and getChildView relies on
        // this when it casts the result.
        return this.mListSubSubjects.get(
                mListSubjects.get(groupPosition).getSubjectName())
                .get(childPosititon).getSubSubjectName();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        final String childTxt = (String) getChild(groupPosition, childPosition);
        // Inflates only when there is no recycled row; the views are looked up again on every bind
        // because no holder is kept.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.mcontext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.row_sub_subject, null);
        }
        TextView subjName = (TextView) convertView.findViewById(R.id.txtSubSubjName);
        TextView chaptNo = (TextView) convertView.findViewById(R.id.txtnoOfChapters);
        TextView score = (TextView) convertView.findViewById(R.id.txtScore);
        ProgressBar progress = (ProgressBar) convertView.findViewById(R.id.progressSubSubj);
        subjName.setText(childTxt);
        // The score is shown with two decimals and drawn on the bar rounded to a whole number:
        // 72.456 shows "72.46%" and a progress of 72.
        score.setText(String.format("%.2f",mListSubjects.get(groupPosition).getSubSubjects().get(childPosition).getScore())+"%");
        long score1=Math.round(mListSubjects.get(groupPosition).getSubSubjects().get(childPosition).getScore());
        progress.setProgress((int)(score1));

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.mListSubSubjects.get(
                mListSubjects.get(groupPosition).getSubjectName()).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mListSubjects.get(groupPosition).getSubjectName();
    }

    @Override
    public int getGroupCount() {
        return this.mListSubjects.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        // getGroup returns the subject name, which serves as both the header text and the key for
        // the icon choice.
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.mcontext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.row_header, null);
        }

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.txtsubjName);
        TextView txtNoOfSubjects = (TextView) convertView.findViewById(R.id.txtNoOfBooks);
        // Each name check below accepts the English name in any letter case or the exact paired
        // Hindi name; for example, "MATHS" and its paired Hindi name both select the math icon.
        ImageView subjectIcon = (ImageView) convertView.findViewById(R.id.imageView1);

        ImageView imageView2 = (ImageView) convertView.findViewById(R.id.imageView2);

        DonutProgress subjectProgress = (DonutProgress) convertView.findViewById(R.id.subjectProgress);

        // Subject icon chosen by English or Hindi subject name
        if (headerTitle.equalsIgnoreCase("hindi") || headerTitle.equalsIgnoreCase("हिंदी")) {
            subjectIcon.setImageResource(R.drawable.subject_hindi_icon);

        } else if (headerTitle.equalsIgnoreCase("maths") || headerTitle.equalsIgnoreCase("गणित")) {
            subjectIcon.setImageResource(R.drawable.subject_math_icon);

        } else if (headerTitle.equalsIgnoreCase("science") || headerTitle.equalsIgnoreCase("विज्ञान")) {
            subjectIcon.setImageResource(R.drawable.subject_science_icon);

        } else if (headerTitle.equalsIgnoreCase("social science") || headerTitle.equalsIgnoreCase("सामाजिक विज्ञान")) {
            subjectIcon.setImageResource(R.drawable.subject_socialscience_icon);

        } else {
            // A name that matches none of these checks shows no icon, so any image left on a
            // recycled view is cleared.
            if (headerTitle.equalsIgnoreCase("economics") || headerTitle.equalsIgnoreCase("अर्थशास्त्र")){
            subjectIcon.setImageResource(R.drawable.economics);
            } else if (headerTitle.equalsIgnoreCase("accountancy") || headerTitle.equalsIgnoreCase("लेखाशास्त्र")){
                subjectIcon.setImageResource(R.drawable.accounts);

            } else if (headerTitle.equalsIgnoreCase("business") || headerTitle.equalsIgnoreCase("व्यवसाय अध्ययन")) {
            // Business shares the economics drawable.
            subjectIcon.setImageResource(R.drawable.economics);

        } else if (headerTitle.equalsIgnoreCase("physics") || headerTitle.equalsIgnoreCase("भौतिक विज्ञान")) {
            subjectIcon.setImageResource(R.drawable.physics);

        } else if (headerTitle.equalsIgnoreCase("chemistry") || headerTitle.equalsIgnoreCase("रसायन विज्ञान")) {
            subjectIcon.setImageResource(R.drawable.chemistry);

        } else if (headerTitle.equalsIgnoreCase("biology") || headerTitle.equalsIgnoreCase("जीव विज्ञान")) {
            subjectIcon.setImageResource(R.drawable.biology);

        } else {
            subjectIcon.setImageDrawable(null);
        }
        }

        lblListHeader.setText(headerTitle);
        // The stroke colour and progress are set on every bind, so a recycled header always shows
        // this subject's values; an average of 66.6 is drawn as 67.
        subjectProgress.setFinishedStrokeColor(mcontext.getResources().getColor(R.color.orange));
        subjectProgress.setProgress(Math.round(mListSubjects.get(groupPosition).getAverage_score()));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows be clicked and selected.
        return true;
    }
}
