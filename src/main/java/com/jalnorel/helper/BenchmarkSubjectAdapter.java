/*
 * Shows each benchmark subject with its name, an icon chosen by name, and a score view that
 * becomes an orange "Attempt" button when the first exam's attempt count is zero or less. The
 * score view's and icon's inflated look is saved in the ViewHolder when a row view is created, and
 * getView puts it back for rows that don't match, so a recycled view never keeps another row's
 * styling.
 */
package com.jalnorel.helper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnorel.R;
import com.jalnorel.webservice.model.BenchMarkSubjectModel;

import java.util.ArrayList;

public class BenchmarkSubjectAdapter extends ArrayAdapter<BenchMarkSubjectModel.BenchSubjResponseModel> {

	private Context mContext;
	private ArrayList<BenchMarkSubjectModel.BenchSubjResponseModel> subjectList;
	private ViewHolder holder;

	/**
	 * Keeps the caller's list itself, so rows reflect that list at bind time.
	 */
	public BenchmarkSubjectAdapter(Context context, ArrayList<BenchMarkSubjectModel.BenchSubjResponseModel> lstSubject) {
		super(context, 0, lstSubject);
		mContext = context;
		subjectList = new ArrayList<BenchMarkSubjectModel.BenchSubjResponseModel>();
		subjectList = lstSubject;

	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		// New row views are inflated and their lookups done only here; recycled views reuse the
		// tagged holder.
		if (view == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(mContext);
			view = layoutInflater.inflate(R.layout.row_benchmark_subject, null);
			holder = new ViewHolder();

			holder.txtSubjectName = (TextView) view.findViewById(R.id.txtSubjectName);
			holder.img_subjectIcon = (ImageView) view.findViewById(R.id.img_subjectIcon);
			holder.txtBenchmarkScore = (TextView) view.findViewById(R.id.txtBenchmarkScore);
			// Saves the inflated text, colour list, background and icon drawable once per row
			// view, so later binds can restore them after an "Attempt" row or a matched icon
			// changed them.
			holder.defaultScoreText = holder.txtBenchmarkScore.getText();
			holder.defaultScoreColors = holder.txtBenchmarkScore.getTextColors();
			holder.defaultScoreBackground = holder.txtBenchmarkScore.getBackground();
			holder.defaultIcon = holder.img_subjectIcon.getDrawable();

			view.setTag(holder);

		}

		else {

			holder = (ViewHolder) view.getTag();
		}

		holder.txtSubjectName.setText(subjectList.get(position).getSubjectName());

		// Reads only the first exam, so an empty exam list throws; e.g. userAttempt 0 or -1 gives
		// "Attempt", while 1 restores the default look.
		if (subjectList.get(position).getExam()
				.get(0).getUserAttempt() <= 0) {

			// This branch marks the score view; other rows get the view's inflated text, colour
			// and background back.
			holder.txtBenchmarkScore.setText("Attempt");
			holder.txtBenchmarkScore.setTextColor(mContext.getResources().getColor(R.color.White));
			holder.txtBenchmarkScore.setBackgroundResource(R.drawable.custom_button_orange);

		} else {
			// Restores the saved ColorStateList rather than one colour, so state-dependent colours
			// return too, along with the saved background drawable.
			holder.txtBenchmarkScore.setText(holder.defaultScoreText);
			holder.txtBenchmarkScore.setTextColor(holder.defaultScoreColors);
			holder.txtBenchmarkScore.setBackgroundDrawable(holder.defaultScoreBackground);
		}

		// Matches the full name, ignoring case. "business" reuses the economics icon. An unmatched
		// name gets the view's inflated icon back, and a null name throws.
		if (subjectList.get(position).getSubjectName().equalsIgnoreCase("hindi")) {
			holder.img_subjectIcon.setImageResource(R.drawable.subject_hindi_icon);
		} else if (subjectList.get(position).getSubjectName().equalsIgnoreCase("maths")) {
			holder.img_subjectIcon.setImageResource(R.drawable.subject_math_icon);
		} else if (subjectList.get(position).getSubjectName().equalsIgnoreCase("science")) {
			holder.img_subjectIcon.setImageResource(R.drawable.subject_science_icon);
		} else if (subjectList.get(position).getSubjectName().equalsIgnoreCase("social science")) {
			holder.img_subjectIcon.setImageResource(R.drawable.subject_socialscience_icon);
		} else if (subjectList.get(position).getSubjectName().equalsIgnoreCase("economics")) {
			holder.img_subjectIcon.setImageResource(R.drawable.economics);
		} else if (subjectList.get(position).getSubjectName().equalsIgnoreCase("accountancy")) {
			holder.img_subjectIcon.setImageResource(R.drawable.accounts);
		} else if (subjectList.get(position).getSubjectName().equalsIgnoreCase("business")) {
			holder.img_subjectIcon.setImageResource(R.drawable.economics);
		} else if (subjectList.get(position).getSubjectName().equalsIgnoreCase("physics")) {
			holder.img_subjectIcon.setImageResource(R.drawable.physics);
		} else if (subjectList.get(position).getSubjectName().equalsIgnoreCase("chemistry")) {
			holder.img_subjectIcon.setImageResource(R.drawable.chemistry);
		} else if (subjectList.get(position).getSubjectName().equalsIgnoreCase("biology")) {
			holder.img_subjectIcon.setImageResource(R.drawable.biology);
		} else {
			holder.img_subjectIcon.setImageDrawable(holder.defaultIcon);
		}

		return view;
	}

	/**
	 * Besides the views, holds their inflated defaults so each recycled row can be reset.
	 */
	static class ViewHolder {
		public TextView txtSubjectName;
		public TextView txtBenchmarkScore;
		public ImageView img_subjectIcon;
		public CharSequence defaultScoreText;
		public ColorStateList defaultScoreColors;
		public Drawable defaultScoreBackground;
		public Drawable defaultIcon;
	}

}
