/*
 * Backs a contact picker list. ContactsLoader passes the loaded contacts to addContacts, which
 * appends them to contactsList and rebuilds filteredContactsList through filter. getCount, getItem
 * and getView all read the filtered list. Each row's check box listener adds its contact and
 * number to selectedContactsList, or removes them. That list is separate from both other lists, so
 * a selection survives a change of filter. Whether a contact is already selected is decided by the
 * list's contains, which uses ContactModel's equals.
 */
package com.jalnorel.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jalnorel.R;
import com.jalnorel.webservice.model.ContactModel;

import java.util.ArrayList;

/**
 * Device contacts with a check box each. The loaded contacts are kept whole, the rows show those
 * whose name matches the filter, and the checked ones (with their numbers) are collected in
 * selectedContactsList.
 */
public class ContactsListAdapter extends BaseAdapter {
	private Context context;
	private ContactsList contactsList;
	/**
	 * Row positions refer to this list, not to contactsList, so a position changes whenever the
	 * filter changes.
	 */
	private ContactsList filteredContactsList;
	/**
	 * Holds the selected contacts and their numbers side by side. The check listener adds and
	 * removes both together.
	 */
	public ContactsList selectedContactsList;
	/**
	 * Remembered so that addContacts can reapply the same filter to newly loaded contacts.
	 */
	private String filterContactName;

	public ContactsListAdapter(Context context, ContactsList contactsList) {
		this.context = context;
		this.contactsList = contactsList;
		this.filteredContactsList = new ContactsList();
		this.selectedContactsList = new ContactsList();
		this.filterContactName = "";
		// With the empty filter, every contact already in the list is shown.
		filter(filterContactName);
	}

	/**
	 * Shows only the contacts whose name contains the text, ignoring case; an empty text shows
	 * them all.
	 */
	public void filter(String filterContactName) {
		// A null filter is treated as empty, so it shows every contact.
		this.filterContactName = filterContactName == null ? "" : filterContactName;
		filteredContactsList.contactArrayList.clear();
		String filterText = this.filterContactName.toLowerCase();
		for (ContactModel contact : contactsList.contactArrayList) {
			// For example, the filter "an" matches "Anita" and "JOAN". A contact with a null name
			// is only shown when the filter is empty.
			if (filterText.isEmpty() || (contact.name != null && contact.name.toLowerCase().contains(filterText))) {
				filteredContactsList.addContact(contact);
			}
		}
		// Redraws the list from the rebuilt filtered list.
		notifyDataSetChanged();
	}

	/**
	 * Adds the contacts read by ContactsLoader and applies the current filter to them.
	 */
	public void addContacts(ArrayList<ContactModel> contacts) {
		// The contacts are appended to the ContactsList object passed to the constructor, so the
		// caller's list grows as well.
		contactsList.contactArrayList.addAll(contacts);
		filter(filterContactName);
	}

	@Override
	public int getCount() {
		return filteredContactsList.getCount();
	}

	@Override
	public ContactModel getItem(int position) {
		return filteredContactsList.contactArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position in the filtered list, so it is not stable across filter changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.row_contact, parent, false);
			holder = new ViewHolder();
			holder.chkContact = (CheckBox) convertView.findViewById(R.id.chk_contact);
			holder.txtNumber = (TextView) convertView.findViewById(R.id.txt_contact_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ContactModel contact = getItem(position);
		// The listener is detached before setChecked. Otherwise, restoring the state of a recycled
		// row would fire the previous row's listener and select or deselect the wrong contact.
		holder.chkContact.setOnCheckedChangeListener(null);
		holder.chkContact.setText(contact.name);
		holder.chkContact.setChecked(selectedContactsList.contactArrayList.contains(contact));
		holder.txtNumber.setText(contact.number);
		holder.chkContact.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// The check prevents a duplicate entry when a row that is already selected is
					// checked again.
					if (!selectedContactsList.contactArrayList.contains(contact)) {
						selectedContactsList.addContact(contact);
						selectedContactsList.addNumber(contact.number);
					}
				} else {
					// Unchecking removes the contact and its number together, keeping the two
					// lists in step.
					selectedContactsList.removeContact(contact);
					selectedContactsList.removeNumber(contact.number);
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		public CheckBox chkContact;
		public TextView txtNumber;
	}
}
