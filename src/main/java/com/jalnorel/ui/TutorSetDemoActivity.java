/*
 * Lets the user pick up to three demo slots, each a date plus a start and end time, and enter an
 * address, then posts them to the demo web service with type "Save". Each field opens a date or
 * time dialog through showDialog and onCreateDialog. The dialog's listener writes the chosen value
 * into the shared year/month/day/hour/minute fields and into that slot's text view; the date
 * listeners also keep a server-format string in date1 to date3. Only slot 1 must be complete
 * before saving, and the activity finishes only when the service answers with status "true".
 */
package com.jalnorel.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.baseactivities.BaseActivity;
import com.jalnorel.helper.Attributes;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.SignUpModel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class TutorSetDemoActivity extends BaseActivity implements
		Response.ErrorListener, Response.Listener, View.OnClickListener {
	TextView txtDate1, txtDate2, txtDate3, txtFromTime1, txtFromTime2,
			txtFromTime3, txtToTime1, txtToTime2, txtToTime3,btnSave;
	EditText edtAddress;
	/**
	 * id is read from the "demoID" extra and sent as the subject id. date1 to date3 start empty,
	 * so a slot whose date was never picked sends an empty string.
	 */
	String id,fromTime1, toTime1, fromTime2, toTime2, fromTime3, toTime3,date1="",date2="",date3="";
	PreferenceUtils pref;
	/**
	 * Dialog ids: names with no suffix belong to slot 1, suffix 1 to slot 2 and suffix 2 to slot
	 * 3. onClick and onCreateDialog must use the same mapping.
	 */
	static final int DATE_PICKER_ID = 1, FROM_TIME_PICKER_ID = 2,
			TO_TIME_PICKER_ID = 3, DATE_PICKER_ID1 = 4,
			FROM_TIME_PICKER_ID1 = 5, TO_TIME_PICKER_ID1 = 6,
			DATE_PICKER_ID2 = 7, FROM_TIME_PICKER_ID2 = 8,
			TO_TIME_PICKER_ID2 = 9;
	/**
	 * Shared by all nine pickers. Date listeners overwrite year/month/day and time listeners
	 * overwrite hour/minute. A dialog takes these values when it is first created, so a picker
	 * opened for the first time later starts at the last value chosen in any slot.
	 */
	private int year, month, day, hour, minute;
	private Tracker mTracker;
	DatePickerDialog.OnDateSetListener dateListener1, dateListener2, dateListener3;
	TimePickerDialog.OnTimeSetListener fromTimeListener1, fromTimeListener2,
			fromTimeListener3, toTimeListener1, toTimeListener2, toTimeListener3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tutor_set_demo);
		id = getIntent().getStringExtra("demoID");
		pref = new PreferenceUtils(this);
		getActionBar().setTitle("Demo Details");
		mTracker = AnalyticsA.getTracker();
		mTracker.setScreenName("TutorSetDemoActivity");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		txtDate1 = (TextView) findViewById(R.id.txtDate1);
		txtFromTime1 = (TextView) findViewById(R.id.txtFromTime1);
		txtToTime1 = (TextView) findViewById(R.id.txtToTime1);
		txtDate2 = (TextView) findViewById(R.id.txtDate2);
		txtFromTime2 = (TextView) findViewById(R.id.txtFromTime2);
		txtToTime2 = (TextView) findViewById(R.id.txtToTime2);
		txtDate3 = (TextView) findViewById(R.id.txtDate3);
		txtFromTime3 = (TextView) findViewById(R.id.txtFromTime3);
		txtToTime3 = (TextView) findViewById(R.id.txtToTime3);
		btnSave = (TextView) findViewById(R.id.btnSave);
		edtAddress = (EditText) findViewById(R.id.edtAddress);
		btnSave.setOnClickListener(this);
		txtDate1.setOnClickListener(this);
		txtFromTime1.setOnClickListener(this);
		txtToTime1.setOnClickListener(this);
		txtDate2.setOnClickListener(this);
		txtFromTime2.setOnClickListener(this);
		txtToTime2.setOnClickListener(this);
		txtDate3.setOnClickListener(this);
		txtFromTime3.setOnClickListener(this);
		txtToTime3.setOnClickListener(this);
		// Seeds the shared picker values with the current date and time; onCreateDialog reads
		// them, so this must run before any dialog is shown.
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);

		dateListener1 = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int selectedYear,
					int monthOfYear, int dayOfMonth) {
				year = selectedYear;
				month = monthOfYear;
				day = dayOfMonth;
				// date1 is year-month-day with a 1-based, unpadded month and a trailing space,
				// while the text view shows day-month-year. For year Y, monthOfYear 2 and
				// dayOfMonth 5, it stores "Y-3-5 " and shows "5-3-Y ".
				date1 = year + "-" + (month+1) + "-" + day+" ";
				txtDate1.setText(new StringBuilder().append(day).append("-")
						.append(month + 1).append("-").append(year).append(" "));
			}
		};

		dateListener2 = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int selectedYear,
					int monthOfYear, int dayOfMonth) {
				year = selectedYear;
				month = monthOfYear;
				day = dayOfMonth;
				// Uses the same formats as slot 1, stored into date2.
				date2 = year + "-" + (month+1) + "-" + day+" ";
				txtDate2.setText(new StringBuilder().append(day).append("-")
						.append(month + 1).append("-").append(year).append(" "));

			}
		};
		dateListener3 = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int selectedYear,
					int monthOfYear, int dayOfMonth) {
				year = selectedYear;
				month = monthOfYear;
				day = dayOfMonth;
				// Uses the same formats again, stored into date3.
				date3 = year + "-" + (month+1) + "-" + day+" ";
				txtDate3.setText(new StringBuilder().append(day).append("-")
						.append(month + 1).append("-").append(year).append(" "));

			}
		};

		fromTimeListener1 = new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

				hour = hourOfDay;
				// Qualified with the outer class because the parameter minute shadows the field; a
				// bare assignment would change only the parameter.
				TutorSetDemoActivity.this.minute = minute;
				// Passes the field values just written, so the text view shows the picked time in
				// 12-hour form.
				txtFromTime1.setText(updateTime(hour, minute));

			}
		};
		toTimeListener1 = new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				hour = hourOfDay;
				TutorSetDemoActivity.this.minute = minute;
				txtToTime1.setText(updateTime(hour, minute));

			}
		};
		fromTimeListener2 = new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				hour = hourOfDay;
				TutorSetDemoActivity.this.minute = minute;
				txtFromTime2.setText(updateTime(hour, minute));

			}
		};
		toTimeListener2 = new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				hour = hourOfDay;
				TutorSetDemoActivity.this.minute = minute;
				txtToTime2.setText(updateTime(hour, minute));

			}
		};
		fromTimeListener3 = new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				hour = hourOfDay;
				TutorSetDemoActivity.this.minute = minute;
				txtFromTime3.setText(updateTime(hour, minute));

			}
		};
		toTimeListener3 = new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				hour = hourOfDay;
				TutorSetDemoActivity.this.minute = minute;
				txtToTime3.setText(updateTime(hour, minute));

			}
		};

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSave:
			// The request is sent only when slot 1 is complete.
			if(validateFields()){
			callSaveDemoWS();
			}
			break;
		case R.id.txtDate1:
			showDialog(DATE_PICKER_ID);
			break;
		case R.id.txtDate2:
			showDialog(DATE_PICKER_ID1);
			break;
		case R.id.txtDate3:
			showDialog(DATE_PICKER_ID2);
			break;
		case R.id.txtFromTime1:
			showDialog(FROM_TIME_PICKER_ID);
			break;
		case R.id.txtFromTime2:
			showDialog(FROM_TIME_PICKER_ID1);
			break;
		case R.id.txtFromTime3:
			showDialog(FROM_TIME_PICKER_ID2);
			break;
		case R.id.txtToTime1:
			showDialog(TO_TIME_PICKER_ID);
			break;
		case R.id.txtToTime2:
			showDialog(TO_TIME_PICKER_ID1);
			break;
		case R.id.txtToTime3:
			showDialog(TO_TIME_PICKER_ID2);
			break;
		}
	}
	/**
	 * Checks slot 1 only, in the order date, start time, end time, and toasts the first empty one;
	 * slots 2 and 3 and the address are not checked. Returns true only when all three slot-1 texts
	 * are non-empty.
	 */
	public boolean validateFields(){
		boolean isFilled=false;
		if(txtDate1.getText().toString().length()>0){
			if(txtFromTime1.getText().toString().length()>0){
				if(txtToTime1.getText().toString().length()>0){
				isFilled=true;
				}
				else{
					Toast.makeText(this, "Enter End Time for Slot 1", Toast.LENGTH_SHORT).show();
				}
			}
			else{
				Toast.makeText(this, "Enter Start Time for Slot 1", Toast.LENGTH_SHORT).show();
			}
		}
		else{
			Toast.makeText(this, "Enter Date for Slot 1", Toast.LENGTH_SHORT).show();
		}
		return isFilled;
	}

	/**
	 * Activity keeps each managed dialog by its id, so this runs once per id. Later showDialog
	 * calls reuse that dialog, starting from the value it had when it was created. Time dialogs
	 * are in 12-hour mode (false), and an unknown id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_PICKER_ID:
			return new DatePickerDialog(this, dateListener1, year, month, day);
		case FROM_TIME_PICKER_ID:
			return new TimePickerDialog(this, fromTimeListener1, hour, minute,
					false);
		case TO_TIME_PICKER_ID:
			return new TimePickerDialog(this, toTimeListener1, hour, minute,
					false);
		case DATE_PICKER_ID1:
			return new DatePickerDialog(this, dateListener2, year, month, day);
		case FROM_TIME_PICKER_ID1:
			return new TimePickerDialog(this, fromTimeListener2, hour, minute,
					false);
		case TO_TIME_PICKER_ID1:
			return new TimePickerDialog(this, toTimeListener2, hour, minute,
					false);
		case DATE_PICKER_ID2:
			return new DatePickerDialog(this, dateListener3, year, month, day);
		case FROM_TIME_PICKER_ID2:
			return new TimePickerDialog(this, fromTimeListener3, hour, minute,
					false);
		case TO_TIME_PICKER_ID2:
			return new TimePickerDialog(this, toTimeListener3, hour, minute,
					false);
		}
		return null;
	}

	// Formats a 24-hour time as "h:mm am/pm".
	private String updateTime(int hours, int mins) {
		// Hours 13 to 23 drop by 12 and become pm, 0 becomes 12 am, 12 stays as 12 pm, and 1 to 11
		// stay am. So 0:05 gives "12:05 am", 12:00 gives "12:00 pm" and 13:30 gives "1:30 pm".
		String timeSet = "am";
		if (hours > 12) {
			hours -= 12;
			timeSet = "pm";

		} else if (hours == 0) {
			hours += 12;
			timeSet = "am";
		} else if (hours == 12) {
			timeSet = "pm";
		}

		String minutes = "";
		// Minutes are padded to two digits but hours are not, so 9:07 gives "9:07 am".
		if (mins < 10)
			minutes = "0" + mins;
		else
			minutes = String.valueOf(mins);

		return new StringBuilder().append(hours).append(':').append(
				minutes).append(" ").append(timeSet).toString();
	}
	/**
	 * Builds and logs the parameter map before checking the network, so this happens even when
	 * offline. The student id is the stored user id and the tutor id also comes from preferences.
	 */
	public void callSaveDemoWS() {
		Log.e("TutorBatchWS", "service called");
		Map<String, String> params = new HashMap<String, String>();
		params.put(Attributes.Webservices.DemoWS.KEY_DEMO_TYPE,"Save");
		params.put(Attributes.Webservices.DemoWS.KEY_DEMO_STUDENT_ID, pref.getUserId());
		params.put(Attributes.Webservices.DemoWS.KEY_DEMO_TUTOR_ID, pref.getTutorID());
		params.put(Attributes.Webservices.DemoWS.KEY_DEMO_SUBJECT_ID, id);
		// Dates come from the year-month-day strings built by the date listeners, not from the
		// text views. Times below come from the displayed "h:mm am/pm" text.
		params.put(Attributes.Webservices.DemoWS.KEY_DEMO_DATE1, date1);
		params.put(Attributes.Webservices.DemoWS.KEY_DEMO_DATE2, date2);
		params.put(Attributes.Webservices.DemoWS.KEY_DEMO_DATE3, date3);
		params.put(Attributes.Webservices.DemoWS.KEY_DEMO_STARTTIME1, txtFromTime1.getText().toString());
		params.put(Attributes.Webservices.DemoWS.KEY_DEMO_STARTTIME2, txtFromTime2.getText().toString());
		params.put(Attributes.Webservices.DemoWS.KEY_DEMO_STARTTIME3, txtFromTime3.getText().toString());
		params.put(Attributes.Webservices.DemoWS.KEY_DEMO_ENDTIME1, txtToTime1.getText().toString());
		params.put(Attributes.Webservices.DemoWS.KEY_DEMO_ENDTIME2, txtToTime2.getText().toString());
		params.put(Attributes.Webservices.DemoWS.KEY_DEMO_ENDTIME3, txtToTime3.getText().toString());
		params.put(Attributes.Webservices.DemoWS.KEY_DEMO_ADDRESS, edtAddress.getText().toString());
		Log.e("TutorProfileWSParams", params.toString());
		if (NetworkUtils.isOnline(this)) {
			EntityRequest<SignUpModel> saveDemoRequest = new EntityRequest<SignUpModel>(
					Request.Method.POST,
					Attributes.Webservices.DemoWS.KEY_SERVICE_URL, this, this,
					Attributes.Webservices.ServiceCodes.KEY_SAVEDEMO,
					SignUpModel.class);

			saveDemoRequest.setShouldCache(false);
			saveDemoRequest.setParams(params);
			// Uses the same 30 s timeout, 3 retries and doubling timeout as the area request.
			saveDemoRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3,
					1.0f));

			CommonUtils.showProgressDialog(this);
			RequestQueue requestQueue = VollyRequest
					.getRequestQueue(TutorSetDemoActivity.this);
			requestQueue.add(saveDemoRequest);

		} else {
			CommonUtils.Alert("Connect your internet",
					TutorSetDemoActivity.this);
		}
	}
	@Override
	public void onResponse(Object responseObject, int responseCode) {
		// Closes the progress dialog for any response code, before checking which request
		// answered.
		CommonUtils.closeProgressDialog();
		if (responseCode == Attributes.Webservices.ServiceCodes.KEY_SAVEDEMO) {
			if (responseObject != null) {
				SignUpModel model = (SignUpModel) responseObject;
				// Status is compared with the string "true"; any other value leaves the form open
				// and shows no message.
				if(model.getStatus().equals("true"))
				finish();
			}
		}
	}
	@Override
	public void onErrorResponse(VolleyError error, int responseCode) {
		// A failure only closes the dialog; the user sees no message and stays on the form.
		CommonUtils.closeProgressDialog();
	}
	@Override
	public void onResponseHeaders(Map headers, int responseCode) {

	}

	@Override
	protected void onStart() {
		// Paired with reportActivityStop in onStop, so GoogleAnalytics records when this screen
		// becomes visible and when it is hidden.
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
