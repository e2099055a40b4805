/*
 * Lists boards by name for a filter, highlighting one chosen row in yellow and painting every
 * other row white. setSelectedIndex records the chosen position and calls notifyDataSetChanged,
 * which makes the list redraw so getView repaints each row against the new index. getDropDownView
 * reuses getView, so a spinner's drop-down rows look and highlight the same way.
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
import com.jalnorel.webservice.model.GetBoardModel;

import java.util.ArrayList;
import java.util.List;

public class BoardFilterAdapter extends ArrayAdapter<GetBoardModel.BoardResponseModel> {

	private Context mContext;
	private ViewHolder holder;
	/**
	 * Starts at 0, so the first row is highlighted until setSelectedIndex is called; -1 leaves no
	 * row highlighted.
	 */
	private int selectedIndex;
	private int selectedColor = Color.parseColor("#f3c228");

	private List<GetBoardModel.BoardResponseModel> boardList;

	public BoardFilterAdapter(Context context, List<GetBoardModel.BoardResponseModel> objects) {
		super(context, 0, objects);
		this.mContext = context;
		boardList = new ArrayList<GetBoardModel.BoardResponseModel>();
		boardList = objects;
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.row_simple_list_item, null);
			holder = new ViewHolder();

			holder.txtTitle = (TextView) convertView.findViewById(R.id.textView1);
			holder.llLayout = (LinearLayout) convertView.findViewById(R.id.llLayout);
			
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txtTitle.setText(boardList.get(pos).getName());
		// Both the layout and the text are painted on every bind, in either branch, so a recycled
		// row never keeps another row's color.
		if(selectedIndex!=-1 && pos == selectedIndex){
			holder.llLayout.setBackgroundColor(selectedColor);
			holder.txtTitle.setBackgroundColor(selectedColor);
		}
		else{
			holder.llLayout.setBackgroundColor(Color.WHITE);
			holder.txtTitle.setBackgroundColor(Color.WHITE);
		}
		return convertView;
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent);
	} 

	static class ViewHolder {
		public TextView txtTitle;
		public LinearLayout llLayout;
	}
}
