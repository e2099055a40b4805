/*
 * Shows the device contacts in a filterable list and sends an SMS-sharing request with the user's
 * coupon code for the selected ones. onCreate binds a ContactsListAdapter to the list and starts a
 * ContactsLoader task to fill it, and each keystroke in the filter box calls the adapter's filter.
 * Pressing Done with at least one selection calls callNotificationSendSMSWS, which queues a Volley
 * POST, and then sets a RESULT_OK intent carrying the selected contacts and numbers. onResponse
 * closes the progress dialog and, on a "true" status, opens ShareActivity and finishes, the same
 * destination Back leads to. The loader is cancelled in onDestroy.
 */
package com.jalnorel.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.baseactivities.BaseActivity;
import com.jalnorel.helper.Attributes;
import com.jalnorel.helper.ContactsList;
import com.jalnorel.helper.ContactsListAdapter;
import com.jalnorel.helper.ContactsLoader;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.AttendenceStatus;
import com.jalnorel.webservice.model.ContactModel;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FetchingContactActivity extends BaseActivity implements Response.Listener,
		Response.ErrorListener {
	ListView contactsChooser;
	EditText txtFilter;
	TextView txtLoadInfo;
	Button btnDone;
	/**
	 * Holds the latest loader task; loadContacts replaces it and onDestroy cancels it.
	 */
	ContactsLoader contactsLoader;
	/**
	 * Owns selectedContactsList, which the Done button and callNotificationSendSMSWS read for both
	 * the parcelable contacts and the plain number list.
	 */
	ContactsListAdapter contactsListAdapter;

	ArrayList<String> contact_data;
	ArrayList<String> selectedNumber;
	ArrayList<String> check;
	/**
	 * Request code onActivityResult must match before it reads the selected-contacts extras.
	 */
	private static final int CONTACT_PICK_REQUEST = 1000;

	PreferenceUtils pref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_display);
		contactsChooser = (ListView) findViewById(R.id.lst_contacts_chooser);
		btnDone = (Button) findViewById(R.id.btn_done);
		txtFilter = (EditText) findViewById(R.id.txt_filter);
		txtLoadInfo = (TextView) findViewById(R.id.txt_load_progress);
		pref = new PreferenceUtils(this);
		getActionBar().setTitle("Refer and Earn");

		// initializing adapter
		contactsListAdapter = new ContactsListAdapter(this,
				new ContactsList());
		/**
		 * Setting adapter
		 */
		contactsChooser.setAdapter(contactsListAdapter);
		// An empty filter loads every contact the loader returns; later typing is handled by the
		// adapter's filter, not by reloading.
		loadContacts("");

		/**
		 * on text changed in edit text listener
		 */
		txtFilter.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Runs on every change, including deletions, so clearing the box passes "" to the
				// adapter.
				contactsListAdapter.filter(s.toString()); // filtering based on
															// entered text
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

		/**
		 * on click listener for done button click
		 */
		btnDone.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With nothing selected the result code is 0, which is RESULT_CANCELED, and the
				// activity stays open.
				if ((contactsListAdapter.selectedContactsList.contactArrayList)
						.isEmpty()) {
					setResult(0);
				} else {
					try {
						// The request is only queued here and the result intent is set straight
						// after, before any reply; if building the parameters throws, the catch
						// below skips setResult.
						callNotificationSendSMSWS();
						Intent intent = new Intent();
						intent.putParcelableArrayListExtra("SelectedContacts",
								contactsListAdapter.selectedContactsList.contactArrayList);

						intent.putStringArrayListExtra("SelectedContact",  contactsListAdapter.selectedContactsList.numbers);

						Log.e(" Contacts Array",
								""
										+ contactsListAdapter.selectedContactsList.contactArrayList);

						// setResult does not close the activity; it finishes in onResponse on
						// success.
						setResult(RESULT_OK, intent);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			}
		});
	}

	/**
	 * asynctask to load the contacts from the contacts content provider
	 */
	private void loadContacts(String filterParam) {
		// if its previously started then cancelling it
		switch (contactsLoader == null ? AsyncTask.Status.FINISHED : contactsLoader
				.getStatus()) {
		// A null loader is treated as FINISHED, so the first call skips cancelling; a pending or
		// running one is cancelled with interruption before a new one replaces it, and any
		// exception from cancel is ignored.
		case PENDING:
		case RUNNING:
			try {
				contactsLoader.cancel(true);
			} catch (Exception ex) {
			}
			break;
		case FINISHED:
			break;
		}

		try {
			// A null filter becomes the empty string so the loader always receives a non-null
			// argument.
			if (filterParam == null)
				filterParam = "";

			// loading the contact data
			contactsLoader = new ContactsLoader(this, contactsListAdapter);
			// The progress TextView is handed over before execute so the loader can show its
			// status on screen.
			contactsLoader.txtProgress = txtLoadInfo;
			contactsLoader.execute(filterParam);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Both the request code and RESULT_OK must match before the "SelectedContacts" and
		// "SelectedContact" extras are read.
		if (requestCode == CONTACT_PICK_REQUEST) {
			if (resultCode == RESULT_OK) {

				ArrayList<ContactModel> contactst = data
						.getParcelableArrayListExtra("SelectedContacts");

				check = data.getStringArrayListExtra("SelectedContact");
				String contct = "";

				// Entries are numbered from 1 with no separator between them, so two contacts give
				// "1. " + first + "2. " + second.
				for (int index = 0; index < contactst.size(); index++) {
					contct += (index + 1) + ". "
							+ contactst.get(index).toString();

				}
			}
		}
	}

	public void callNotificationSendSMSWS() {
		Log.e("callNotificationSendSMS", "Notif called");

		// A HashMap keeps no insertion order, so the logged parameter string may list keys in any
		// order.
		Map<String, String> params = new HashMap<String, String>();

		Log.e("Hello", "Notif called");

		params.put("option", "Notification");

		params.put("task", "sendSMS");

		params.put("code", pref.getCouponCode());

		for (int i = 0; i < contactsListAdapter.selectedContactsList.contactArrayList
				.size(); i++) {
			Log.e("Hi", "Notif called");
			// Each selected contact becomes an indexed key starting at 0, using its toString;
			// three contacts produce contact_list[0], contact_list[1] and contact_list[2].
			params.put("contact_list[" + i + "]",
					contactsListAdapter.selectedContactsList.contactArrayList
							.get(i).toString());
		}
		Log.e("NotifParams", params.toString());
		Log.e("Hi para", "Notif called");

		// Offline, only an alert is shown and no dialog is opened, so neither callback runs for
		// this attempt.
		if (NetworkUtils.isOnline(FetchingContactActivity.this)) {
			EntityRequest<AttendenceStatus> request = new EntityRequest<AttendenceStatus>(
					Request.Method.POST, Attributes.Webservices.IndexWS.KEY_SERVICE_URL, this, this,
					Attributes.Webservices.ServiceCodes.KEY_CONTACT_NUMBERS, AttendenceStatus.class);
			request.setParams(params);
			// A 30 second timeout with zero retries, so a timed-out send is not repeated and
			// reaches onErrorResponse once.
			request.setRetryPolicy(new DefaultRetryPolicy(30000,
					0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			CommonUtils.showProgressDialog(FetchingContactActivity.this);
			VollyRequest.getRequestQueue(FetchingContactActivity.this).add(
					request);
		} else {
			CommonUtils.Alert("Connect your internet",
					FetchingContactActivity.this);
		}
	}

	@Override
	public void onBackPressed() {
		// Back always opens a new ShareActivity and finishes this screen.
		startActivity(new Intent(FetchingContactActivity.this,
				ShareActivity.class));
		finish();

	}

	@Override
	public void onErrorResponse(VolleyError error, int requestCode) {
		CommonUtils.closeProgressDialog();
		// The dialog is closed for any code, but the failure toast is limited to the SMS request
		// code.
		if (requestCode == Attributes.Webservices.ServiceCodes.KEY_CONTACT_NUMBERS) {
			Toast.makeText(FetchingContactActivity.this,
					"SMS not Sent!!", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onResponse(Object responseObj, int requestCode) {
		CommonUtils.closeProgressDialog();
		if ((requestCode == Attributes.Webservices.ServiceCodes.KEY_CONTACT_NUMBERS)
				&& (responseObj != null)) {

			AttendenceStatus status = (AttendenceStatus) responseObj;

			// Only a status of "true", ignoring case, counts as sent; any other value keeps the
			// user on the list to change the selection and press Done again.
			if (status.getStatus().equalsIgnoreCase("true")) {
				Toast.makeText(FetchingContactActivity.this,
						"Shared the Message Successfully", Toast.LENGTH_LONG)
						.show();
				startActivity(new Intent(FetchingContactActivity.this,
						ShareActivity.class));
				finish();
			} else {
				Toast.makeText(FetchingContactActivity.this,
						"SMS not Sent!!", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onResponseHeaders(Map arg0, int arg1) {
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Analytics start and stop reports are paired across onStart and onStop.
		GoogleAnalytics.getInstance(FetchingContactActivity.this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(FetchingContactActivity.this).reportActivityStop(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {

		super.onPause();
	}
	@Override
	protected void onDestroy() {
		// Stops the loader once the activity is being destroyed; the null check covers a loader
		// that was never created.
		if (contactsLoader != null) {
			contactsLoader.cancel(true);
		}
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
}
