package com.jalnorel.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnorel.R;
import com.jalnorel.webservice.model.MobileOperatorModel.OperatorsResponseModel;

import java.util.ArrayList;

/**
 * Spinner adapter of the recharge operators: each row shows the operator's name, and getItem
 * returns the operator, whose id the recharge sends.
 */
public class OperatorAdapter extends ArrayAdapter<OperatorsResponseModel> {
	private ArrayList<OperatorsResponseModel> operatorList;
	private ViewHolder holder;
	private Context mContext;

	public OperatorAdapter(Context mContext, ArrayList<OperatorsResponseModel> list) {
		super(mContext, 0, list);
		this.mContext = mContext;
		this.operatorList = list;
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
			holder.txtTitle.setText(operatorList.get(position).getName());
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
