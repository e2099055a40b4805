/*
 * Lists a quiz report's strong sections through SectionListAdapter, which numbers the names it
 * gets from getSection_name.
 */
package com.jalnorel.helper;

import android.content.Context;

import com.jalnorel.webservice.model.QuizResultReportModel;

import java.util.ArrayList;

/**
 * Strong sections of a quiz report.
 */
public class QuizStrongSectionAdapter extends SectionListAdapter<QuizResultReportModel.StrongResponseModel> {

	public QuizStrongSectionAdapter(Context context, ArrayList<QuizResultReportModel.StrongResponseModel> sections) {
		// Shown instead of a name when the report sends "-", meaning no section is strong.
		super(context, sections, "Oops! You need to work hard on all Sections.");
	}

	@Override
	protected String sectionName(QuizResultReportModel.StrongResponseModel section) {
		return section.getSection_name();
	}
}
