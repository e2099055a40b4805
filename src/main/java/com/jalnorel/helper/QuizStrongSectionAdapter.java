package com.jalnorel.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnorel.R;
import com.jalnorel.webservice.model.QuizResultReportModel;

import java.util.ArrayList;

/**
 * Strong sections of a quiz report: numbered section names, or a single message when the name is
 * "-".
 */
public class QuizStrongSectionAdapter extends ArrayAdapter<QuizResultReportModel.StrongResponseModel> {

	private Context mContext;
	private ArrayList<QuizResultReportModel.StrongResponseModel> sectionList;
	private ViewHolder holder;

	public QuizStrongSectionAdapter(Context context, ArrayList<QuizResultReportModel.StrongResponseModel> sections) {
		super(context, 0, sections);
		mContext = context;
		sectionList = sections;

	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		int number = position + 1;
		if (view == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(mContext);
			view = layoutInflater.inflate(R.layout.row_quiz_chapters, null);
			holder = new ViewHolder();

			holder.txtChapterName = (TextView) view.findViewById(R.id.txtChapterName);
			holder.txtChapterName.setSelected(true);
			view.setTag(holder);

		}

		else {

			holder = (ViewHolder) view.getTag();
		}

		// The report sends the single name "-" when no section falls in this list.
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
