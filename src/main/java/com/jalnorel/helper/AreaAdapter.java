package com.jalnorel.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnorel.R;
import com.jalnorel.webservice.model.GetAreaModel;

import java.util.ArrayList;

/**
 * Spinner adapter that shows each area's name in both the closed spinner and its dropdown.
 * getItem returns the model of the row.
 */
public class AreaAdapter extends ArrayAdapter<GetAreaModel.AreaResponseModel> {
	private ArrayList<GetAreaModel.AreaResponseModel> areaList;
	private ViewHolder holder;
	private Context mContext;

	public AreaAdapter(Context mContext, ArrayList<GetAreaModel.AreaResponseModel> list) {
		super(mContext, 0, list);
		this.mContext = mContext;
		this.areaList = list;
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
			holder.txtTitle.setText(areaList.get(position).getName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent);
	}
}
