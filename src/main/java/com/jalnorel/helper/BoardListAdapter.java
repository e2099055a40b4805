package com.jalnorel.helper;

import android.content.Context;

import com.jalnorel.webservice.model.GetBoardModel;

import java.util.ArrayList;

/**
 * Spinner adapter that shows each board's name (getItem returns the model of the row).
 */
public class BoardListAdapter extends NameListAdapter<GetBoardModel.BoardResponseModel> {

	public BoardListAdapter(Context mContext, ArrayList<GetBoardModel.BoardResponseModel> list) {
		super(mContext, list);
	}

	@Override
	protected String nameOf(GetBoardModel.BoardResponseModel item) {
		return item.getName();
	}
}
