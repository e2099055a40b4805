/*
 * Lists a quiz report's weak sections through SectionListAdapter, which numbers the names it gets
 * from getSection_name.
 */
package com.jalnorel.helper;

import android.content.Context;

import com.jalnorel.webservice.model.QuizResultReportModel;

import java.util.ArrayList;

/**
 * Weak sections of a quiz report.
 */
public class QuizWeakSectionAdapter extends SectionListAdapter<QuizResultReportModel.WeakResponseModel> {

	public QuizWeakSectionAdapter(Context context, ArrayList<QuizResultReportModel.WeakResponseModel> sections) {
		// Shown instead of a name when the report sends "-", meaning no section is weak.
		super(context, sections, "Great! It seems you are on right track.");
	}

	@Override
	protected String sectionName(QuizResultReportModel.WeakResponseModel section) {
		return section.getSection_name();
	}
}
