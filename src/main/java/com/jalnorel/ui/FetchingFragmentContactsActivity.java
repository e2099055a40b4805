/*
 * Shows the device contacts in a filterable list and sends a quiz-challenge SMS request for the
 * selected ones. Besides the coupon code, the request carries the user's name, a fixed event name,
 * the current quiz name and the score. The quiz name and score are read from static fields of
 * QuizListAdapter and QuizResultActivity, so both must be set before Done is pressed. The request
 * uses KEY_CONTACT_NUMBERS_CHALLENGE, which onResponse checks before treating the reply as
 * AttendenceStatus. A "true" status opens QuizResultActivity and finishes, while Back simply
 * finishes this screen.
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
import com.jalnorel.helper.QuizListAdapter;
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

public class FetchingFragmentContactsActivity extends BaseActivity implements
		Response.Listener, Response.ErrorListener {
	ListView contactsChooser;
	EditText txtFilter;
	TextView txtLoadInfo;
	Button btnDone;
	/**
	 * Holds the latest loader task; loadContacts replaces it and onDestroy cancels it.
	 */
	ContactsLoader contactsLoader;
	/**
	 * Owns selectedContactsList, read by the Done button for the result intent and by
	 * callNotificationSendSMSWS for the contact parameters.
	 */
	ContactsListAdapter contactsListAdapter;

	ArrayList<String> contact_data;
	ArrayList<String> selectedNumber;
	ArrayList<String> check;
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
		// Loads all contacts once; typing in the filter box afterwards narrows the list through
		// the adapter without reloading.
		loadContacts("");

		/**
		 * on text changed in edit text listener
		 */
		txtFilter.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Called for every edit, so clearing the box passes "" and the adapter receives an
				// empty filter.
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
				if ((contactsListAdapter.selectedContactsList.contactArrayList)
						.isEmpty()) {

					// An empty selection returns result code 0 (RESULT_CANCELED) and leaves the
					// activity open.
					setResult(0);
				} else {
					try {
						// The send is queued before the result intent is built; if parameter
						// building throws, for example on a null score, the catch skips setResult
						// entirely.
						callNotificationSendSMSWS();

						Intent intent = new Intent();
						intent.putParcelableArrayListExtra("SelectedContacts",
								contactsListAdapter.selectedContactsList.contactArrayList);

						intent.putStringArrayListExtra("SelectedContact",  contactsListAdapter.selectedContactsList.numbers);

						Log.e(" Contacts Array",
								""
										+ contactsListAdapter.selectedContactsList.contactArrayList);

						// The result is set before the server replies, and the activity finishes
						// only on a successful response or Back.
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
		// A null loader counts as FINISHED, so nothing is cancelled on the first call; a pending
		// or running one is cancelled with interruption and any exception from cancel is ignored.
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
			// A null filter is replaced by "" so execute always receives a string.
			if (filterParam == null)
				filterParam = "";

			// loading the contact data
			contactsLoader = new ContactsLoader(this, contactsListAdapter);
			// The progress TextView must be assigned before execute so the loader can report on
			// screen.
			contactsLoader.txtProgress = txtLoadInfo;
			contactsLoader.execute(filterParam);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Extras are read only when both the request code and RESULT_OK match.
		if (requestCode == CONTACT_PICK_REQUEST) {
			if (resultCode == RESULT_OK) {

				ArrayList<ContactModel> contactst = data
						.getParcelableArrayListExtra("SelectedContacts");

				check = data.getStringArrayListExtra("SelectedContact");
				String contct = "";

				// Numbering starts at 1 with nothing between entries, so two contacts give "1. " +
				// first + "2. " + second.
				for (int index = 0; index < contactst.size(); index++) {
					contct += (index + 1) + ". "
							+ contactst.get(index).toString();

				}
			}
		}
	}

	public void callNotificationSendSMSWS() {
		Log.e("callNotidSMSWS", "Notif called");

		Map<String, String> params = new HashMap<String, String>();

		Log.e("Hello", "Notif called");

		params.put("option", "Notification");

		// The task value here is sendSMSEvent, and name comes from preferences alongside the
		// coupon code.
		params.put("task", "sendSMSEvent");

		params.put("name", pref.getName());

		params.put("code", pref.getCouponCode());

		// event is a fixed string, while the other values come from preferences or static fields.
		params.put("event",
				"shareNchallenge");

		// Read from a static field at send time, so it carries whatever quiz name was last stored
		// there.
		params.put("quiz_name",
				QuizListAdapter.quiz_name);

		// The % sign is stripped, so a score of "85%" is sent as "85"; a null score throws here,
		// and the Done handler's catch absorbs it before any request is queued.
		params.put("percent",
				QuizResultActivity.score.replace("%", ""));

		for (int i = 0; i < contactsListAdapter.selectedContactsList.contactArrayList
				.size(); i++) {
			Log.e("Hi", "Notif called");
			// Contacts become keys contact_list[0], contact_list[1] and so on, each using the
			// contact's toString.
			params.put("contact_list[" + i + "]",
					contactsListAdapter.selectedContactsList.contactArrayList
							.get(i).toString());
		}
		Log.e("NotifParams", params.toString());
		Log.e("Hi para", "Notif called");

		// Offline, only an alert is shown and no dialog is opened, so no callback follows.
		if (NetworkUtils.isOnline(FetchingFragmentContactsActivity.this)) {
			EntityRequest<AttendenceStatus> request = new EntityRequest<AttendenceStatus>(
					Request.Method.POST, Attributes.Webservices.IndexWS.KEY_SERVICE_URL, this, this,
					Attributes.Webservices.ServiceCodes.KEY_CONTACT_NUMBERS_CHALLENGE,
					AttendenceStatus.class);
			// Caching is switched off and the policy allows a single 30 second attempt with no
			// retries.
			request.setShouldCache(false);
			request.setParams(params);
			request.setRetryPolicy(new DefaultRetryPolicy(30000, 0,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			CommonUtils
					.showProgressDialog(FetchingFragmentContactsActivity.this);
			VollyRequest.getRequestQueue(FetchingFragmentContactsActivity.this)
					.add(request);
		} else {
			CommonUtils.Alert("Connect your internet",
					FetchingFragmentContactsActivity.this);
		}
	}

	@Override
	public void onBackPressed() {

		// Back only finishes, so the user returns to the activity underneath without sending.
		finish();

	}

	@Override
	public void onErrorResponse(VolleyError error, int requestCode) {
		CommonUtils.closeProgressDialog();
		// The dialog is closed and the toast shown for any request code, unlike onResponse, which
		// checks the code first.
		Toast.makeText(FetchingFragmentContactsActivity.this,
				"Unable to reach the server. The SMS may not have been sent.",
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void onResponse(Object responseObj, int requestCode) {

		CommonUtils.closeProgressDialog();
		if ((requestCode == Attributes.Webservices.ServiceCodes.KEY_CONTACT_NUMBERS_CHALLENGE)
				&& (responseObj != null)) {

			// The cast and status check are wrapped so a reply of another type or a null status is
			// printed instead of crashing; the dialog was already closed above.
			try {
				AttendenceStatus status = (AttendenceStatus) responseObj;

				if (status.getStatus().equalsIgnoreCase("true")) {
					Toast.makeText(FetchingFragmentContactsActivity.this,
							"Shared the Message Successfully",
							Toast.LENGTH_LONG).show();
					// A new QuizResultActivity is started, then finish removes this screen from
					// the stack.
					startActivity(new Intent(
							FetchingFragmentContactsActivity.this,
							QuizResultActivity.class));
					finish();
				} else {
					Toast.makeText(FetchingFragmentContactsActivity.this,
							"SMS not Sent!!", Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {

				e.printStackTrace();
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
		GoogleAnalytics.getInstance(FetchingFragmentContactsActivity.this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(FetchingFragmentContactsActivity.this).reportActivityStop(this);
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
		// Cancels the loader as the activity is destroyed; the null check covers a loader that was
		// never created.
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
