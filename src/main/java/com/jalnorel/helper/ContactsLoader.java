/*
 * Loads the phone contacts in an AsyncTask. onPreExecute shows the progress text on the main
 * thread, and doInBackground queries the contacts provider on a worker thread, sorted by display
 * name. onPostExecute then hands the result to the adapter's addContacts, or shows an error when
 * the query failed. txtProgress must be assigned before execute, because onPreExecute reads it.
 */
package com.jalnorel.helper;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import com.jalnorel.webservice.model.ContactModel;

import java.util.ArrayList;

/**
 * Reads the device's phone contacts (one entry per number) off the main thread, optionally only
 * those whose name contains the given text, and hands them to the ContactsListAdapter.
 * txtProgress, when set, shows that loading is in progress.
 */
public class ContactsLoader extends AsyncTask<String, Void, ArrayList<ContactModel>> {
	private Context context;
	private ContactsListAdapter contactsListAdapter;
	/**
	 * Optional. When it is left null, loading shows no progress or error text.
	 */
	public TextView txtProgress;

	public ContactsLoader(Context context, ContactsListAdapter contactsListAdapter) {
		this.context = context;
		this.contactsListAdapter = contactsListAdapter;
	}

	@Override
	protected void onPreExecute() {
		if (txtProgress != null) {
			txtProgress.setVisibility(View.VISIBLE);
			txtProgress.setText("Loading contacts...");
		}
	}

	@Override
	protected ArrayList<ContactModel> doInBackground(String... filters) {
		ArrayList<ContactModel> contacts = new ArrayList<ContactModel>();
		// A missing or null first argument means no filter, so every phone contact is read.
		String filter = (filters.length > 0 && filters[0] != null) ? filters[0] : "";
		String selection = null;
		String[] selectionArgs = null;
		if (!filter.isEmpty()) {
			selection = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " LIKE ?";
			// The text is passed as a bound argument and wrapped in wildcards. For example, "ra"
			// becomes "%ra%", which matches any display name containing "ra".
			selectionArgs = new String[]{"%" + filter + "%"};
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[]{ContactsContract.CommonDataKinds.Phone._ID,
							ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER},
					selection, selectionArgs,
					ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
			if (cursor != null) {
				// Reading stops early when the task is cancelled. In that case AsyncTask does not
				// call onPostExecute.
				while (cursor.moveToNext() && !isCancelled()) {
					// The columns are read by index in the projection's order: id, display name,
					// number.
					contacts.add(new ContactModel(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Returning null tells onPostExecute that the query failed, as opposed to returning an
			// empty list.
			contacts = null;
		} finally {
			// The cursor is closed on success, on cancellation and on failure.
			if (cursor != null)
				cursor.close();
		}
		return contacts;
	}

	@Override
	protected void onPostExecute(ArrayList<ContactModel> contacts) {
		if (txtProgress != null) {
			// A failure leaves the progress text visible with an error message. Any list that came
			// back, even an empty one, hides it.
			if (contacts == null)
				txtProgress.setText("Could not load contacts.");
			else
				txtProgress.setVisibility(View.GONE);
		}
		// This runs on the main thread, so the adapter can be changed here safely.
		if (contacts != null)
			contactsListAdapter.addContacts(contacts);
	}
}
