/*
 * Lists classes by name for a filter and highlights the chosen row in yellow, painting the rest
 * white. setSelectedIndex stores the chosen position and calls notifyDataSetChanged so the visible
 * rows are rebound and repainted against it.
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
import com.jalnorel.webservice.model.GetClassModel;

import java.util.ArrayList;
import java.util.List;

public class ClassFilterAdapter extends ArrayAdapter<GetClassModel.ClassResponseModel> {

	private Context mContext;
	private ViewHolder holder;
	/**
	 * Defaults to 0, so the first class is highlighted before any call to setSelectedIndex; -1
	 * highlights none.
	 */
	private int selectedIndex;
	private int selectedColor = Color.parseColor("#f3c228");

	private List<GetClassModel.ClassResponseModel> classList;

	public ClassFilterAdapter(Context context, List<GetClassModel.ClassResponseModel> objects) {
		super(context, 0, objects);
		this.mContext = context;
		classList = new ArrayList<GetClassModel.ClassResponseModel>();
		classList = objects;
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
		holder.txtTitle.setText(classList.get(pos).getName());
		// With selectedIndex 2, only the third row is yellow. Layout and text are painted on every
		// bind, so a recycled row loses an old highlight.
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

	static class ViewHolder {
		public TextView txtTitle;
		public LinearLayout llLayout;
	}
}
