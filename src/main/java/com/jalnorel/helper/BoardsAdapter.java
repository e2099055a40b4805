/*
 * Adapts the chapter models to rows with a check mark. The list view manages the ticked state, and
 * this adapter only sets each row's chapter name.
 */
package com.jalnorel.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.jalnorel.webservice.model.GetChapterModel;

import java.util.ArrayList;

/**
 * Chapter choices of the test generator. Each row is a checkable chapter name, so a list in
 * CHOICE_MODE_MULTIPLE shows which chapters are ticked.
 */
public class BoardsAdapter extends ArrayAdapter<GetChapterModel.ChapterResponseModel> {

	private Context mContext;
	/**
	 * This holder is shared and is reassigned on every getView call, so it only refers to the row
	 * currently being bound.
	 */
	private ViewHolder holder;
	private ArrayList<GetChapterModel.ChapterResponseModel> chapterList;

	public BoardsAdapter(Context context, ArrayList<GetChapterModel.ChapterResponseModel> chapters) {
		// The layout resource id is 0 because getView inflates its own layout.
		super(context, 0, chapters);
		this.mContext = context;
		chapterList = chapters;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// This platform layout is a CheckedTextView with id text1. In multiple choice mode the
			// ListView sets its checked state from the positions the user has ticked.
			convertView = LayoutInflater.from(mContext).inflate(
					android.R.layout.simple_list_item_multiple_choice, parent, false);
			holder = new ViewHolder();
			holder.txtChapter = (CheckedTextView) convertView.findViewById(android.R.id.text1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// chapterList is the same list that was handed to the superclass, so row positions match
		// getItem and getCount.
		holder.txtChapter.setText(chapterList.get(pos).getChapterName());
		return convertView;
	}

	static class ViewHolder {
		public CheckedTextView txtChapter;
	}
}
