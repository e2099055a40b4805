package com.jalnorel.helper;

import android.content.Context;

import com.jalnorel.webservice.model.GetAreaModel;

import java.util.ArrayList;

/**
 * Spinner adapter that shows each area's name (getItem returns the model of the row).
 */
public class AreaAdapter extends NameListAdapter<GetAreaModel.AreaResponseModel> {

	public AreaAdapter(Context mContext, ArrayList<GetAreaModel.AreaResponseModel> list) {
		super(mContext, list);
	}

	@Override
	protected String nameOf(GetAreaModel.AreaResponseModel item) {
		return item.getName();
	}
}
