/*
 * Lists sub-subjects as single-line rows and highlights the row at the selected index. The caller
 * moves the highlight through setSelectedIndex, which redraws the list so the old highlight clears
 * and the new one appears.
 */
package com.jalnorel.helper;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnorel.R;
import com.jalnorel.webservice.model.SubSubjectMainModel;

import java.util.ArrayList;
import java.util.List;

public class SubSubjectFilterAdapter extends ArrayAdapter<SubSubjectMainModel.SubSubjectResponseModel> {
	private Context mContext;
	private List<SubSubjectMainModel.SubSubjectResponseModel> subjectList = new ArrayList<SubSubjectMainModel.SubSubjectResponseModel>();
	private ViewHolder holder;
	/**
	 * The index starts at 0, so the first row is highlighted until setSelectedIndex is called. A
	 * value of -1 highlights no row.
	 */
	private int selectedIndex;
	private int selectedColor = Color.parseColor("#f3c228");

	public SubSubjectFilterAdapter(Context context,
			List<SubSubjectMainModel.SubSubjectResponseModel> objects) {
		super(context, 0, objects);
		mContext = context;
		subjectList = objects;
	}
	
	public void setSelectedIndex(int ind) {
		selectedIndex = ind;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.row_simple_list_item, null);

			holder = new ViewHolder();

			holder.txtTitle = (TextView) convertView.findViewById(R.id.textView1);
			holder.llLayout = (LinearLayout) convertView.findViewById(R.id.llLayout);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Every row is painted one way or the other, because a recycled row may still carry the
		// highlight from its earlier position. Both the layout and the text get the same colour so
		// the whole row reads as one block.
		if(selectedIndex!=-1 && position == selectedIndex)
		{
			holder.llLayout.setBackgroundColor(selectedColor);
			holder.txtTitle.setBackgroundColor(selectedColor);
		}
		else
		{
			holder.llLayout.setBackgroundColor(Color.WHITE);
			holder.txtTitle.setBackgroundColor(Color.WHITE);
		}
			
		
		// Each row shows the entry's getSubjectName value at that position in the list passed to
		// the constructor.
		holder.txtTitle.setText(subjectList.get(position).getSubjectName());
		return convertView;
	}

	static class ViewHolder {
		public TextView txtTitle;
		public LinearLayout llLayout;
	}
}
