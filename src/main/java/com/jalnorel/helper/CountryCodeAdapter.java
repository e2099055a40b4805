/*
 * Shows country-code models as single-line list rows, each with the country name followed by its
 * dialling code in parentheses.
 */
package com.jalnorel.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnorel.webservice.model.CountryCodeModel.CountryCodeResponseModel;

import java.util.ArrayList;

/**
 * List adapter of the country-code dialog: each row shows the country and its dialling code.
 */
public class CountryCodeAdapter extends ArrayAdapter<CountryCodeResponseModel> {
	private ArrayList<CountryCodeResponseModel> codeList;
	private Context mContext;

	public CountryCodeAdapter(Context mContext, ArrayList<CountryCodeResponseModel> list) {
		// The layout resource id is 0 because getView inflates its own row layout.
		super(mContext, 0, list);
		this.mContext = mContext;
		this.codeList = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused as it is, and only its text is replaced below.
			convertView = LayoutInflater.from(mContext).inflate(
					android.R.layout.simple_list_item_1, parent, false);
		}
		CountryCodeResponseModel model = codeList.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(model.getName() + " (" + model.getCode() + ")");
		return convertView;
	}
}
