package com.jalnorel.helper;

import android.content.Context;

import com.jalnorel.webservice.model.SubSubjectMainModel;

import java.util.ArrayList;

/**
 * Spinner adapter that shows each sub-subject's name (getItem returns the model of the row).
 */
public class SubSubjectPurchaseAdapter extends NameListAdapter<SubSubjectMainModel.SubSubjectResponseModel> {

	public SubSubjectPurchaseAdapter(Context mContext, ArrayList<SubSubjectMainModel.SubSubjectResponseModel> list) {
		super(mContext, list);
	}

	@Override
	protected String nameOf(SubSubjectMainModel.SubSubjectResponseModel item) {
		return item.getSubjectName();
	}
}
