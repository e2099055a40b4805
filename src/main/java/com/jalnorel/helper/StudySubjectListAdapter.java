/*
 * Feeds an expandable list of study subjects, where each subject expands into its sub-subjects
 * with their chapter counts. Group rows come from the subject list by position. Each shows the
 * name, an icon chosen by matching the name in English or in Devanagari, and a chapter count. Only
 * when the subject has sub-subjects does a group row also show a sub-subject count and an arrow.
 * Child names come from the map, keyed by the group's subject name, while child chapter counts
 * come from the subject's own getSubSubjects list at the same index, so both must hold the same
 * entries in the same order.
 */
package com.jalnorel.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnorel.R;
import com.jalnorel.webservice.model.GetStudySubjectModel;

import java.util.ArrayList;
import java.util.HashMap;

public class StudySubjectListAdapter extends BaseExpandableListAdapter{

	private Context mcontext;
	private HashMap<String, ArrayList<GetStudySubjectModel.SubjectResponseModel.SubSubjectResponseModel>> mListSubSubjects;
	private ArrayList<GetStudySubjectModel.SubjectResponseModel> mListSubjects;

	public StudySubjectListAdapter(
			Context context,
			ArrayList<GetStudySubjectModel.SubjectResponseModel> listsubjects,
			HashMap<String, ArrayList<GetStudySubjectModel.SubjectResponseModel.SubSubjectResponseModel>> listsubsubjects) {

		mcontext = context;
		mListSubjects = listsubjects;
		mListSubSubjects = listsubsubjects;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The lookup is by subject name, so two subjects with the same name share one child list.
		return mListSubSubjects.get(mListSubjects.get(groupPosition).getSubjectName()).get(childPosition).getSubSubjectName();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final String childName = (String) getChild(groupPosition, childPosition);

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mcontext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.row_study_sub_subject, null);
		}

		TextView txtSubSubjName = (TextView) convertView.findViewById(R.id.txtSubSubjName);
		TextView txtNoOfChapters = (TextView) convertView.findViewById(R.id.txtnoOfChapters);

		txtSubSubjName.setText(childName);
		// The count comes from getSubSubjects rather than the map, so index childPosition must
		// exist in that list as well. A value of 8 shows "8 chapters".
		txtNoOfChapters.setText(mListSubjects.get(groupPosition).getSubSubjects().get(childPosition).getChaptersCount()+" chapters");

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A subject name missing from the map gives null here and throws. Each subject needs a
		// key, with an empty list when it has no sub-subjects.
		return mListSubSubjects.get(mListSubjects.get(groupPosition).getSubjectName()).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mListSubjects.get(groupPosition).getSubjectName();
	}

	@Override
	public int getGroupCount() {
		return mListSubjects.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String groupName = (String) getGroup(groupPosition);

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mcontext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.row_study_header,
					null);
		}

		TextView txtSubjName = (TextView) convertView
				.findViewById(R.id.txtsubjName);
		TextView txtNoOfBooks = (TextView) convertView
				.findViewById(R.id.txtNoOfBooks);

		ImageView imgIcon = (ImageView) convertView
				.findViewById(R.id.imageView1);
		
		ImageView imgNonRearrow = (ImageView) convertView
				.findViewById(R.id.imageView2);
		
		TextView txtCount = (TextView) convertView.findViewById(R.id.txtCount);

		// Setting icons based on subject
		if (groupName.equalsIgnoreCase("hindi") || groupName.equalsIgnoreCase("हिंदी")) {
			imgIcon.setImageResource(R.drawable.subject_hindi_icon);
		} else if (groupName.equalsIgnoreCase("maths") || groupName.equalsIgnoreCase("गणित")) {
			imgIcon.setImageResource(R.drawable.subject_math_icon);
		} else if (groupName.equalsIgnoreCase("science") || groupName.equalsIgnoreCase("विज्ञान")) {
			imgIcon.setImageResource(R.drawable.subject_science_icon);
		} else if (groupName.equalsIgnoreCase("social science") || groupName.equalsIgnoreCase("सामाजिक विज्ञान")) {
			imgIcon.setImageResource(R.drawable.subject_socialscience_icon);
		}else if (groupName.equalsIgnoreCase("economics") || groupName.equalsIgnoreCase("अर्थशास्त्र")) {
			imgIcon.setImageResource(R.drawable.economics);
		}else if (groupName.equalsIgnoreCase("accountancy") || groupName.equalsIgnoreCase("लेखाशास्त्र")) {
			imgIcon.setImageResource(R.drawable.accounts);
		}else if (groupName.equalsIgnoreCase("business") || groupName.equalsIgnoreCase("व्यवसाय अध्ययन")) {
			imgIcon.setImageResource(R.drawable.economics);
		}else if (groupName.equalsIgnoreCase("physics") || groupName.equalsIgnoreCase("भौतिक विज्ञान")) {
			imgIcon.setImageResource(R.drawable.physics);
		}else if (groupName.equalsIgnoreCase("chemistry") || groupName.equalsIgnoreCase("रसायन विज्ञान")) {
			imgIcon.setImageResource(R.drawable.chemistry);
		}else if (groupName.equalsIgnoreCase("biology") || groupName.equalsIgnoreCase("जीव विज्ञान")) {
			imgIcon.setImageResource(R.drawable.biology);
		}else{
			// Clearing the drawable matters because a recycled header could still show the
			// previous subject's icon.
			imgIcon.setImageDrawable(null);
		}

		txtSubjName.setText(groupName);
		// The subject's own chapter count is shown here, independent of its children, for example
		// "12 chapters".
		txtCount.setText(mListSubjects.get(groupPosition).getChaptersCount()+" chapters");
		
		// A count of 0 blanks the label and hides the arrow, and INVISIBLE keeps the arrow's space
		// so the row does not shift. A count of 3 shows "3 Sub-Subjects" with the arrow visible.
		if (String.valueOf(mListSubjects.get(groupPosition).getSubSubjCount()) != null && mListSubjects.get(groupPosition).getSubSubjCount() != 0){
			txtNoOfBooks.setText(mListSubjects.get(groupPosition).getSubSubjCount()+" Sub-Subjects");	
			imgNonRearrow.setVisibility(View.VISIBLE);
		}else{
			txtNoOfBooks.setText("");	
			imgNonRearrow.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
