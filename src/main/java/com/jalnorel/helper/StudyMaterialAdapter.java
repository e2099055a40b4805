/*
 * Builds one list row per study-material entry, recycling rows through a ViewHolder kept in each
 * row's tag. Each row shows only a numbered title worked out from its position, so the entry's own
 * fields are never read here. Its two controls open the dashboard screen and the ask-a-doubt
 * screen with plain intents started from the adapter's context.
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

public class StudyMaterialAdapter extends ArrayAdapter<StudyMaterialListModel.StudyMaterialResponse> {
	private Context mContext;
	private List<StudyMaterialListModel.StudyMaterialResponse> materialList = new ArrayList<StudyMaterialListModel.StudyMaterialResponse>();
	private ViewHolder holder;

	public StudyMaterialAdapter(Context context,
			List<StudyMaterialListModel.StudyMaterialResponse> objects) {
		// Resource id 0 is passed because getView inflates its own layout instead of letting
		// ArrayAdapter create the row.
		super(context, 0, objects);
		mContext = context;
		materialList = objects;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The label is one-based: position 0 shows "Study Notes 1" and position 4 shows "Study
		// Notes 5".
		final int dispCount = position+1;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.row_study_material, null);

			holder = new ViewHolder();

			holder.txtChapName = (TextView) convertView
					.findViewById(R.id.txtChapName);
			holder.btnViewAnalytics = (Button) convertView
					.findViewById(R.id.btnViewAnalytics);
			// Listeners are attached only when a row is first inflated. Because they ignore the
			// position, a recycled row keeps working for whichever entry it now shows.
			holder.btnViewAnalytics.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent in = new Intent(mContext, DashBoardActivity.class);
					mContext.startActivity(in);
				}
			});
			holder.btnAskADoubt = (TextView) convertView
					.findViewById(R.id.btnAskADoubt);
			holder.btnAskADoubt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent in = new Intent(mContext, AskDoubtActivity.class);
					mContext.startActivity(in);
				}
			});
			// Storing the holder in the tag lets the else branch skip the findViewById lookups on
			// recycled rows.
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txtChapName.setText("Study Notes " + dispCount);
		holder.txtChapName.setSelected(true);
		return convertView;
	}

	static class ViewHolder {
		public TextView txtChapName;
		public TextView txtStudyMatViews;
		public Button btnViewAnalytics;
		public Button btnTakeTest;
		public TextView btnAskADoubt;
	}
}
