/*
 * Shows the device's contacts in a filterable list, lets the user select some, and on Done posts
 * the selection with the stored coupon code and score to the notification web service as an SMS
 * event. A ContactsLoader fills the shared ContactsListAdapter in the background and writes its
 * progress into txtLoadInfo, while the text field filters that same adapter on every keystroke.
 * The Done handler reads the adapter's selectedContactsList, queues the request and places the
 * selection in a result Intent. The activity is its own Volley listener: a "true" status opens
 * BenchmarkReportActivity and closes this screen, and any other outcome only shows a message.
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

public class BenchmarkShareContactsActivity extends BaseActivity implements
		Response.Listener, Response.ErrorListener {
	/**
	 * Request code that onActivityResult matches against; nothing in this file starts an activity
	 * with it.
	 */
	private static final int CONTACT_PICK_REQUEST = 1000;
	EditText txtFilter;
	Button btnDone;
	TextView txtLoadInfo;
	ListView contactsChooser;
	ContactsListAdapter contactsListAdapter;
	ContactsLoader contactsLoader;
	PreferenceUtils pref;
	ArrayList<String> contact_data;
	/**
	 * Numbers returned under the "SelectedContact" key of a chooser result, set in
	 * onActivityResult.
	 */
	ArrayList<String> check;

	ArrayList<String> selectedNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// All setup runs in one try, so an exception at any step is only logged and the views
		// after that step stay unwired.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_contact_display);
			contactsChooser = (ListView) findViewById(R.id.lst_contacts_chooser);
			btnDone = (Button) findViewById(R.id.btn_done);
			txtFilter = (EditText) findViewById(R.id.txt_filter);
			txtLoadInfo = (TextView) findViewById(R.id.txt_load_progress);
			pref = new PreferenceUtils(BenchmarkShareContactsActivity.this);
			getActionBar().setTitle("Refer and Earn");
			// The adapter starts with an empty ContactsList; the loader started below fills it.
			contactsListAdapter = new ContactsListAdapter(
					BenchmarkShareContactsActivity.this, new ContactsList());
			contactsChooser.setAdapter(contactsListAdapter);
			// An empty filter loads every contact once; later filtering happens in the adapter,
			// not by reloading.
			loadContacts("");
			txtFilter.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					// Filters with the whole current text on each change, so deleting characters
					// widens the list again.
					contactsListAdapter.filter(s.toString());
				}

				@Override
				public void afterTextChanged(Editable s) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}
			});

			btnDone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// An empty selection sets RESULT_CANCELED and sends no request.
					if (contactsListAdapter.selectedContactsList.contactArrayList
							.isEmpty()) {
						setResult(RESULT_CANCELED);
					} else {
						try {
							// The request is only queued here; its reply arrives later in
							// onResponse or onErrorResponse.
							callNotificationSendSMSWS();
							Intent data = new Intent();
							// These two keys are the same ones onActivityResult reads back.
							data.putParcelableArrayListExtra(
									"SelectedContacts",
									contactsListAdapter.selectedContactsList.contactArrayList);
							data.putStringArrayListExtra(
									"SelectedContact",
									contactsListAdapter.selectedContactsList.numbers);
							Log.e(" Contacts Array",
									""
											+ contactsListAdapter.selectedContactsList.contactArrayList);
							setResult(RESULT_OK, data);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * rebuilds contacts list
	 */
	private void loadContacts(String filter) {
		// A loader still pending or running is cancelled first, so only the newest loader fills
		// the adapter.
		if (contactsLoader != null
				&& contactsLoader.getStatus() != AsyncTask.Status.FINISHED) {
			try {
				contactsLoader.cancel(true);
			} catch (Exception ex) {
			}
		}
		try {
			if (filter == null)
				filter = "";
			// An AsyncTask can execute only once, so each call builds a new loader.
			contactsLoader = new ContactsLoader(
					BenchmarkShareContactsActivity.this, this.contactsListAdapter);
			contactsLoader.txtProgress = txtLoadInfo;
			contactsLoader
					.execute(new String[]{filter});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** Listener for Contact Chooser */
		if (requestCode == CONTACT_PICK_REQUEST && resultCode == RESULT_OK) {
			ArrayList<ContactModel> numbers_list = data
					.getParcelableArrayListExtra("SelectedContacts");
			check = data.getStringArrayListExtra("SelectedContact");
			String data2 = "";
			// For two contacts whose toString gives A and B, data2 becomes "1. A2. B"; the string
			// stays local to this method.
			for (int i = 0; i < numbers_list.size(); i++) {
				data2 = data2 + (i + 1) + ". " + numbers_list.get(i).toString();
			}

		}

	}

	@Override
	public void onBackPressed() {
		// Finishes with whatever result Done last set, or none.
		finish();
	}

	public void callNotificationSendSMSWS() {
		Log.e("SendSMSWS", "Notif called");
		// Fixed option, task and event values, plus the coupon code and score read from
		// preferences.
		Map<String, String> params = new HashMap<String, String>();
		Log.e("Hello", "Notif called");
		params.put("option", "Notification");
		params.put("task", "sendSMSEvent");
		params.put("code", pref.getCouponCode());
		params.put("event", "shareNchallengeBenchmark");
		params.put("percent", pref.getScore());

		// Each selected contact is sent under an indexed key using its toString, so three contacts
		// give contact_list[0] through contact_list[2].
		for (int i = 0; i < contactsListAdapter.selectedContactsList.contactArrayList
				.size(); i++) {
			params.put("contact_list[" + i + "]", contactsListAdapter.selectedContactsList.contactArrayList
					.get(i).toString());

		}
		if (NetworkUtils.isOnline(this)) {
			// The service code passed here is what onResponse checks to recognise this reply.
			EntityRequest<AttendenceStatus> request = new EntityRequest<AttendenceStatus>(
					Request.Method.POST, Attributes.Webservices.IndexWS.KEY_SERVICE_URL,
					this, this,
					Attributes.Webservices.ServiceCodes.KEY_CONTACT_NUMBERS_CHALLENGE,
					AttendenceStatus.class);
			request.setShouldCache(false);
			request.setParams(params);
			// 30 s timeout with no retries and a multiplier of 1, so the single attempt keeps
			// the 30 s timeout.
			request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1f));
			// Closed again in onResponse or onErrorResponse.
			CommonUtils.showProgressDialog(BenchmarkShareContactsActivity.this);
			VollyRequest.getRequestQueue(this).add(request);
		} else {
			CommonUtils.Alert("Connect your internet",
					BenchmarkShareContactsActivity.this);
		}

	}

	@Override
	public void onErrorResponse(VolleyError error, int requestCode) {
		// Any failure, including the single 30 s attempt timing out, ends here.
		CommonUtils.closeProgressDialog();
		CommonUtils.Alert("SMS not Sent!!", BenchmarkShareContactsActivity.this);
	}

	@Override
	public void onResponseHeaders(Map headers, int requestCode) {

	}

	@Override
	public void onResponse(Object response, int requestCode) {
		// Closed before checking the code, so the dialog is dismissed for every reply.
		CommonUtils.closeProgressDialog();
		if (requestCode == Attributes.Webservices.ServiceCodes.KEY_CONTACT_NUMBERS_CHALLENGE) {
			if (response != null) {
				try {
					// Compared case-insensitively with "true"; an exception while reading the
					// status is caught and only logged.
					if (((AttendenceStatus) response).getStatus().equalsIgnoreCase(
							"true")) {
						Toast.makeText(BenchmarkShareContactsActivity.this,
								"Shared the Message Successfully",
								Toast.LENGTH_LONG).show();
						// On success the report screen opens and this one finishes, so Back does
						// not return here.
						Intent next = new Intent(BenchmarkShareContactsActivity.this,
								BenchmarkReportActivity.class);
						startActivity(next);
						finish();
					} else {
						Toast.makeText(BenchmarkShareContactsActivity.this,
								"SMS not Sent!!", Toast.LENGTH_LONG).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);

	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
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
		// Stops a running loader so it no longer fills the adapter of a destroyed activity.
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
