package com.jalnorel.helper;

import android.content.Context;

import com.jalnorel.webservice.model.MobileOperatorModel.OperatorsResponseModel;

import java.util.ArrayList;

/**
 * Spinner adapter of the recharge operators: each row shows the operator's name, and getItem
 * returns the operator, whose id the recharge sends.
 */
public class OperatorAdapter extends NameListAdapter<OperatorsResponseModel> {

	public OperatorAdapter(Context mContext, ArrayList<OperatorsResponseModel> list) {
		super(mContext, list);
	}

	@Override
	protected String nameOf(OperatorsResponseModel item) {
		return item.getName();
	}
}
