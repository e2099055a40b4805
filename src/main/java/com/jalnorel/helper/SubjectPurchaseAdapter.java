package com.jalnorel.helper;

import android.content.Context;

import com.jalnorel.webservice.model.SubjectMainModel;

import java.util.ArrayList;

/**
 * Spinner adapter that shows each subject's name (getItem returns the model of the row).
 */
public class SubjectPurchaseAdapter extends NameListAdapter<SubjectMainModel.SubjResponseModel> {

	public SubjectPurchaseAdapter(Context mContext, ArrayList<SubjectMainModel.SubjResponseModel> list) {
		super(mContext, list);
	}

	@Override
	protected String nameOf(SubjectMainModel.SubjResponseModel item) {
		return item.getSubjectName();
	}
}
