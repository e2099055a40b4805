/*
 * Feeds an expandable list of subjects, where each subject expands into its sub-subjects with
 * their progress. Groups come from the subject list by position. Child names are found by using
 * the group's subject name as a key into the map, but each child's progress is read from the
 * subject's own getSubSubjects list at the same index, so both lists must hold the same entries in
 * the same order. Group rows show a donut filled to the rounded subject progress and an icon
 * chosen by name. Child rows show a bar and the progress to two decimals.
 */
package com.jalnorel.helper;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnorel.R;
import com.jalnorel.webservice.model.StudyProgressModel;
import com.github.lzyzsd.circleprogress.DonutProgress;

import java.util.ArrayList;
import java.util.HashMap;

public class StudyProgressAdapter extends BaseExpandableListAdapter {

	private Context mcontext;
	private HashMap<String, ArrayList<StudyProgressModel.SubjectResponseModel.SubSubjectResponseModel>> mListSubSubjects;
	private ArrayList<StudyProgressModel.SubjectResponseModel> mListSubjects;

	public StudyProgressAdapter(
			Context context,
			ArrayList<StudyProgressModel.SubjectResponseModel> listsubjects,
			HashMap<String, ArrayList<StudyProgressModel.SubjectResponseModel.SubSubjectResponseModel>> listsubsubjects) {

		mcontext = context;
		mListSubjects = listsubjects;
		mListSubSubjects = listsubsubjects;
		
		// Calling toString on both collections here means a null list or a null map fails at
		// construction.
		Log.e("adapListSubj", mListSubjects.toString());
		Log.e("adapListSubSubj", mListSubSubjects.toString());
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The returned label is the sub-subject's getSubjectName value, which getChildView casts
		// to String.
		Log.e("childCount", "" + mListSubSubjects.get(mListSubjects.get(groupPosition).getSubjectName()).size());
		return mListSubSubjects.get(mListSubjects.get(groupPosition).getSubjectName()).get(childPosition).getSubjectName();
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
					R.layout.row_studyprogress_subsubj, null);
		}

		TextView txtName = (TextView) convertView.findViewById(R.id.txtProgressSubSubjName);
		ProgressBar progressSubSub = (ProgressBar)convertView.findViewById(R.id.progressSubSubj);
		TextView txtScore = (TextView) convertView.findViewById(R.id.txtScore);
		
		// The bar takes the progress rounded to a whole number, so 72.5 shows as 73, while the
		// text beside it keeps two decimals as "72.50%".
		progressSubSub.setProgress(Math.round(mListSubjects.get(groupPosition).getSubSubjects().get(childPosition).getSubSubjectProgress()));
		
		txtName.setText(childName);
		// String.format uses the device's default locale, so the decimal separator can be a comma
		// on some devices.
		txtScore.setText(String.format("%.2f", mListSubjects.get(groupPosition).getSubSubjects().get(childPosition).getSubSubjectProgress())+"%");

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A subject name that is not a key in the map gives null here and throws. Every subject
		// therefore needs an entry, even an empty list when it has no children.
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
		// Ids are plain positions and change when the data changes, which is why hasStableIds
		// returns false.
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String groupName = (String) getGroup(groupPosition);

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mcontext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.row_studyprogress_header,
					null);
		}

		TextView txtSubjName = (TextView) convertView
				.findViewById(R.id.txtsubjName);
		TextView txtNoOfBooks = (TextView) convertView
				.findViewById(R.id.txtNoOfBooks);

		ImageView imgIcon = (ImageView) convertView
				.findViewById(R.id.imageView1);

		final DonutProgress donutProgress = (DonutProgress) convertView
				.findViewById(R.id.subjectProgress);
		// The stroke colour is set on every bind, so a recycled header always shows it whatever
		// its earlier state.
		donutProgress.setFinishedStrokeColor(mcontext.getResources().getColor(
				R.color.orange));

		// The donut takes the subject progress rounded to the nearest whole number, so 49.5 fills
		// to 50.
		donutProgress.setProgress(Math.round(mListSubjects.get(groupPosition).getSubjectProgress()));
		

		// Setting icons based on subject
		if (groupName.equalsIgnoreCase("hindi")) {
			// Matching ignores case. A name matching none of these shows no icon.
			imgIcon.setImageResource(R.drawable.subject_hindi_icon);
		} else if (groupName.equalsIgnoreCase("maths")) {
			imgIcon.setImageResource(R.drawable.subject_math_icon);
		} else if (groupName.equalsIgnoreCase("science")) {
			imgIcon.setImageResource(R.drawable.subject_science_icon);
		} else if (groupName.equalsIgnoreCase("social science")) {
			imgIcon.setImageResource(R.drawable.subject_socialscience_icon);
		} else {
			imgIcon.setImageDrawable(null);
		}

		txtSubjName.setText(groupName);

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
