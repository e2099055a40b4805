package com.jalnorel.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnorel.R;

import java.util.ArrayList;

/**
 * Sections of a quiz report: numbered section names, or the given message when the report sends
 * the single name "-" (no section falls in this list).
 */
public abstract class SectionListAdapter<T> extends ArrayAdapter<T> {

	private Context mContext;
	private String noSectionMessage;

	public SectionListAdapter(Context context, ArrayList<T> sections, String noSectionMessage) {
		super(context, 0, sections);
		mContext = context;
		this.noSectionMessage = noSectionMessage;
	}

	protected abstract String sectionName(T section);

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.row_quiz_chapters, null);
			view.findViewById(R.id.txtChapterName).setSelected(true);
		}
		TextView txtChapterName = (TextView) view.findViewById(R.id.txtChapterName);
		String name = sectionName(getItem(position));
		txtChapterName.setText(name.equalsIgnoreCase("-") ? noSectionMessage : (position + 1) + ". " + name);
		return view;
	}
}
