/*
 * Shows a tutor's attendance records for one month, chosen from a spinner placed in the action
 * bar. onCreate builds that bar, then queues two POST requests to the same attendance service: one
 * for the current month's details and one for the list of months to choose from. Both answers come
 * back through onResponse, which tells them apart by request code. The details answer rebuilds the
 * list's adapter. The months answer fills the spinner, preselects the month flagged "1" and
 * attaches a listener that requests details again for each month picked.
 */
package com.jalnorel.ui;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.baseactivities.BaseActivity;
import com.jalnorel.helper.AttendenceAdapter;
import com.jalnorel.helper.Attributes;
import com.jalnorel.helper.MonthsListAdapter;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.AttendenceDetailsModel;
import com.jalnorel.webservice.model.MonthsModel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

//AttendenceDetails activity to display the attendance details for the month chosen in the action bar spinner.

public class AttendenceDetails extends BaseActivity  implements Response.Listener<Object>,Response.ErrorListener {

	/**
	 * Bound in onCreate; it gets a new adapter on each details response.
	 */
	ListView listAttendence;
    /**
     * Rows for the month on screen; each details response replaces this list rather than adding to
     * it.
     */
    ArrayList<AttendenceDetailsModel.AttendenceResponseModel> attendence;
    AttendenceAdapter attendence_adapter;

    String today="";
    /**
     * The current month as a four-digit year, a hyphen and a two-digit month, sent as the month of
     * the first details request.
     */
    String todays="";

    /**
     * Months offered in the spinner, in the order the service returned them; an item's index here
     * matches its spinner position.
     */
    ArrayList<MonthsModel.MonthsResponseModel> monthsreponse;
    MonthsListAdapter months_adapter;

    PreferenceUtils pref;
    /**
     * Month value of the last spinner pick; this is what gets sent as the month parameter.
     */
    String date_value;
    String date_name;
    /**
     * Lives inside the custom action bar view, not the activity layout, so it is looked up on the
     * inflated view.
     */
    Spinner spn_date;

	private Tracker mTracker;
	
/**
 * Everything after super.onCreate sits in one try block; an exception is only printed, so a
 * failure part way leaves the screen with whatever was set up before it.
 */
@Override
protected void onCreate(Bundle savedInstanceState) {
	try 
	{
		super.onCreate(savedInstanceState);
	     setContentView(R.layout.activity_attendence_details);
        pref=new PreferenceUtils(this);

       mTracker = AnalyticsA.getTracker();
         mTracker.setScreenName("MyTutorAttendenceActivity");
         mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);

        LayoutInflater mInflater = LayoutInflater.from(this);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT , Gravity.CENTER);

        // Inflated without a parent; the layout params built above are applied when it is set as
        // the custom view below.
        View mCustomView = mInflater.inflate(R.layout.custom_actionbar, null);

        spn_date=(Spinner)mCustomView.findViewById(R.id.date_spn);


        // This pattern gives the same year-hyphen-month form that callGetDetails is later sent for
        // a spinner pick.
        todays=new SimpleDateFormat("yyyy-MM").format(new Date());

        actionBar.setCustomView(mCustomView, params);
        actionBar.setDisplayShowCustomEnabled(true);

        listAttendence=(ListView)findViewById(R.id.list_attendence_details);

        // Both requests are queued back to back and may answer in either order; onResponse handles
        // each by its request code, so neither depends on the other.
        callGetDetails(todays);
        callGetMonths();

    } catch (Exception e) {
		e.printStackTrace();
	}
}

    /**
     * Asks the service for the selectable months. When offline, only an alert is shown and no
     * dialog is opened. The request code given to EntityRequest routes the parsed MonthsModel to
     * the spinner branch of onResponse.
     */
    private void callGetMonths()
    {
        Log.e("callGetDetails", "service called");
        Map<String, String> setupParams =new HashMap<String, String>();

        setupParams.put(Attributes.Webservices.AttendenceWS.KEY_ATTENDENCE_TUTOR_TYPE, "GetMonthList");
        setupParams.put(Attributes.Webservices.AttendenceWS.KEY_ATTENDENCE_TUTOR_ID, pref.getRowID());

        Log.e("attendenceWS", setupParams.toString());
        if (NetworkUtils.isOnline(this)) {
            EntityRequest<MonthsModel> entityRequest = new EntityRequest<MonthsModel>(Request.Method.POST,
                    Attributes.Webservices.AttendenceWS.KEY_SERVICE_URL, this, this,
                    Attributes.Webservices.ServiceCodes.KEY_ATTENDENCE_SPINNER_MONTH, MonthsModel.class);
            entityRequest.setShouldCache(false);
            entityRequest.setParams(setupParams);
            // The first timeout is 30000 ms, with up to 3 retries; with Volley's default
            // multiplier of 1 the timeout doubles on each retry, giving 30, 60, 120 and 240
            // seconds.
            entityRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            CommonUtils.showProgressDialog(this);
            VollyRequest.getRequestQueue(this).add(entityRequest);
        } else {
            CommonUtils.Alert("Connect your internet", this);
        }
    }

/**
 * Fetches the rows for one month; month is the current year and month from onCreate, or the value
 * of a spinner item. It runs again on every spinner pick, and each call opens a progress dialog.
 */
public void callGetDetails(String month) {

        Log.e("callGetDetails", "service called");
        Map<String, String> setupParams =new HashMap<String, String>();

        setupParams.put(Attributes.Webservices.AttendenceWS.KEY_ATTENDENCE_TUTOR_TYPE, "GetDetails");
        setupParams.put(Attributes.Webservices.AttendenceWS.KEY_ATTENDENCE_TUTOR_ID, pref.getRowID());
        setupParams.put(Attributes.Webservices.AttendenceWS.KEY_ATTENDENCE_TUTOR_MONTH, month);
        // Fixed flag sent with every details request, whichever month is asked for.
        setupParams.put(Attributes.Webservices.AttendenceWS.KEY_ATTENDENCE_SEARCH_MONTH, "1");




        Log.e("attendenceWS", setupParams.toString());
		if (NetworkUtils.isOnline(this)) {
			EntityRequest<AttendenceDetailsModel> entityRequest = new EntityRequest<AttendenceDetailsModel>(Request.Method.POST,
                    Attributes.Webservices.AttendenceWS.KEY_SERVICE_URL, this, this,
                    Attributes.Webservices.ServiceCodes.KEY_ATTENDENCE_TUTOR, AttendenceDetailsModel.class);
			entityRequest.setShouldCache(false);
			entityRequest.setParams(setupParams);
			entityRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

			CommonUtils.showProgressDialog(this);
			VollyRequest.getRequestQueue(this).add(entityRequest);
        } else {
            CommonUtils.Alert("Connect your internet", this);
        }
    }

/**
 * Only closes the progress dialog; no message is shown and the list keeps the rows it had.
 */
@Override
public void onErrorResponse(VolleyError arg0,int requestCode) {
	
	CommonUtils.closeProgressDialog();
}

/**
 * Dispatches on requestCode; the cast in each branch relies on that code matching the model class
 * passed to EntityRequest.
 */
@Override
public void onResponse(Object responseObject,int requestCode) {

   
    if (requestCode ==Attributes.Webservices.ServiceCodes.KEY_ATTENDENCE_TUTOR) {

        if (responseObject!= null)
        {
            AttendenceDetailsModel attendence_model = (AttendenceDetailsModel) responseObject;
                // A new list each time, so switching months replaces the previous month's rows.
                attendence=new ArrayList<AttendenceDetailsModel.AttendenceResponseModel>();
                for (int i=0;i<attendence_model.getAttendence_details().size();i++)
                {
                    AttendenceDetailsModel.AttendenceResponseModel list_model = attendence_model.getAttendence_details().get(i);
                    attendence.add(list_model);
                }

            // A new adapter is built for each response instead of updating the old one.
            attendence_adapter = new AttendenceAdapter(this,attendence);
            listAttendence.setAdapter(attendence_adapter);
            attendence_adapter.notifyDataSetChanged();
        }


        // Closed even when the response is null, so the dialog does not stay open.
        CommonUtils.closeProgressDialog();
        }

        else if (requestCode ==Attributes.Webservices.ServiceCodes.KEY_ATTENDENCE_SPINNER_MONTH) {

        if (responseObject!= null)
        {
            Log.e("getMonths",responseObject.toString());

            MonthsModel getMonths_model = (MonthsModel) responseObject;

            // When the month list is null, the spinner is not filled and no listener is attached.
            if(getMonths_model.getList() !=null){
                monthsreponse = new ArrayList<MonthsModel.MonthsResponseModel>();

                for (int i = 0; i < getMonths_model.getList().size(); i++) {

                    MonthsModel.MonthsResponseModel list = getMonths_model.getList().get(i);

                    monthsreponse.add(list);
                }

                months_adapter = new MonthsListAdapter(this,monthsreponse);
                spn_date.setAdapter(months_adapter);

                // Every item whose selected flag is "1" (any case) is selected in turn, so with
                // flagged items at positions 2 and 5 the spinner ends at 5; with none flagged it
                // stays on its first item.
                for (int i=0;i<monthsreponse.size();i++) {
                    if(monthsreponse.get(i).getSelected().equalsIgnoreCase("1")){
                        spn_date.setSelection(i);
                    }
                }

                // Attached after the preselection loop; from then on each pick fetches that
                // month's details.
                spn_date.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        spn_date.setSelection(position);
                        // The item's value, not its name, is the month sent to the service; the
                        // name is only stored.
                        date_value = ((MonthsModel.MonthsResponseModel) spn_date.getItemAtPosition(position)).getValue();
                        date_name =  ((MonthsModel.MonthsResponseModel) spn_date.getItemAtPosition(position)).getName();

                        callGetDetails(date_value);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        }}

        // Runs after either branch and for any other request code.
        CommonUtils.closeProgressDialog();
        }

/**
 * This screen does not use the response headers.
 */
@Override
public void onResponseHeaders(Map<String, String> responseHeaders,int requestCode) {
}

/**
 * Reports activity start and stop to Google Analytics, alongside the screen view sent in onCreate.
 */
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
	
/**
 * These overrides only call the superclass.
 */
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
protected void onNewIntent(Intent newIntent) {
	super.onNewIntent(newIntent);
}

}
