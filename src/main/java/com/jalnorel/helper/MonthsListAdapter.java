package com.jalnorel.helper;

import android.content.Context;

import com.jalnorel.webservice.model.MonthsModel;

import java.util.ArrayList;

/**
 * Spinner adapter that shows each month's name (getItem returns the model of the row).
 */
public class MonthsListAdapter extends NameListAdapter<MonthsModel.MonthsResponseModel> {

	public MonthsListAdapter(Context mContext, ArrayList<MonthsModel.MonthsResponseModel> list) {
		super(mContext, list);
	}

	@Override
	protected String nameOf(MonthsModel.MonthsResponseModel item) {
		return item.getName();
	}
}
