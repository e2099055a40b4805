/*
 * Lists strong sections one per row in the row_quiz_chapters layout, numbered from 1, with a fixed
 * message in place of any section named "-".
 */
package com.jalnorel.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnorel.R;
import com.jalnorel.webservice.model.BenchmarkReportModel;

import java.util.ArrayList;

public class BenchmarkStrongSectionAdapter extends ArrayAdapter<BenchmarkReportModel.StrongResponseModel> {

	private Context mContext;
	private ArrayList<BenchmarkReportModel.StrongResponseModel> sectionList;
	private ViewHolder holder;

	public BenchmarkStrongSectionAdapter(Context context, ArrayList<BenchmarkReportModel.StrongResponseModel> sections) {
		super(context, 0, sections);
		mContext = context;
		sectionList = new ArrayList<BenchmarkReportModel.StrongResponseModel>();
		sectionList = sections;

	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		// One-based number prefixed to the section name, e.g. position 2 named "Algebra" shows "3.
		// Algebra".
		int number = position + 1;
		if (view == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(mContext);
			view = layoutInflater.inflate(R.layout.row_quiz_chapters, null);
			holder = new ViewHolder();

			holder.txtChapterName = (TextView) view.findViewById(R.id.txtChapterName);
			// Set once per inflated view so a marquee-ellipsized name can scroll; recycled views
			// keep it.
			holder.txtChapterName.setSelected(true);
			view.setTag(holder);

		}

		else {

			holder = (ViewHolder) view.getTag();
		}

		// A name of "-" (ignoring case) shows the message with no number; every other name gets
		// the numbered form.
		if (sectionList.get(position).getSection_name().equalsIgnoreCase("-")) {
			holder.txtChapterName.setText("Oops! You need to work hard on all Sections.");
		} else {
			holder.txtChapterName.setText(number + ". " + sectionList.get(position).getSection_name());
		}

		return view;
	}

	static class ViewHolder {

		public TextView txtChapterName;
	}

}
