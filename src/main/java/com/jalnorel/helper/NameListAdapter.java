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
 * Spinner adapter that shows each item's name in both the closed spinner and its dropdown.
 * getItem returns the model of the row.
 */
public abstract class NameListAdapter<T> extends ArrayAdapter<T> {
	private Context mContext;

	public NameListAdapter(Context mContext, ArrayList<T> list) {
		super(mContext, 0, list);
		this.mContext = mContext;
	}

	protected abstract String nameOf(T item);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.spinner_layout, parent, false);
		}
		((TextView) convertView.findViewById(R.id.text1)).setText(nameOf(getItem(position)));
		return convertView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent);
	}
}
