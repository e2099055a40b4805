/*
 * Binds a list of class responses to a spinner, where both the selected item and each dropdown row
 * are a spinner_layout view whose text1 shows the item's name. Rows are recycled through a
 * ViewHolder kept in the view's tag, so text1 is looked up only when a view is first inflated.
 */
package com.jalnorel.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnorel.R;
import com.jalnorel.webservice.model.GetClassModel.ClassResponseModel;

import java.util.ArrayList;
import java.util.List;

public class ClassListAdapter extends ArrayAdapter<ClassResponseModel> {
	private List<ClassResponseModel> classList;
	private ViewHolder holder;
	private Context mContext;

	public ClassListAdapter(Context mContext, List<ClassResponseModel> list) {
		super(mContext, 0, list);
		this.mContext = mContext;
		classList = new ArrayList<ClassResponseModel>();
		// The list passed in replaces the new ArrayList, so this adapter reads the same list
		// object the superclass was given.
		this.classList = list;
	}

	static class ViewHolder {
		public TextView txtTitle;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.spinner_layout, parent, false);
				holder = new ViewHolder();

				holder.txtTitle = (TextView) convertView
						.findViewById(R.id.text1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Any exception while binding, such as a position outside classList, is printed and
			// the view is returned with whatever text it already had.
			holder.txtTitle.setText(classList.get(position).getName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	// dropdown rows use the same view as the selected item
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent);
	}
}
