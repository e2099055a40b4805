package com.jalnorel.helper;

import android.content.Context;

import com.jalnorel.webservice.model.GetChapterModel;

import java.util.ArrayList;

/**
 * Spinner adapter that shows each chapter's name (getItem returns the model of the row).
 */
public class ChapterPurchaseAdapter extends NameListAdapter<GetChapterModel.ChapterResponseModel> {

	public ChapterPurchaseAdapter(Context mContext, ArrayList<GetChapterModel.ChapterResponseModel> list) {
		super(mContext, list);
	}

	@Override
	protected String nameOf(GetChapterModel.ChapterResponseModel item) {
		return item.getChapterName();
	}
}
