/*
 * Binds daily attendance rows to a list and sends an approve or reject request for a tapped day.
 * getView fills each row, and only for rows whose net hours are not "-" and whose approval text is
 * "pending" (ignoring case) does it show the approve and reject buttons and wire their clicks. A
 * click stores that row's date in reject_date, hides the buttons, then calls callAcceptWS or
 * callRejectWS, which post a form through the shared Volley queue. The adapter is its own
 * listener: onResponse closes the progress dialog and, on a "true" status, calls back into the
 * hosting AttendenceDetails activity, so the context given must be that activity.
 */
package com.jalnorel.helper;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.ui.AttendenceDetails;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.AttendenceDetailsModel;
import com.jalnorel.webservice.model.AttendenceStatus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the caller's list itself rather than a copy, so getCount, getView and the click handlers
 * all index the same list the base ArrayAdapter was given.
 */
public class AttendenceAdapter extends ArrayAdapter<AttendenceDetailsModel.AttendenceResponseModel>
		implements Response.Listener, Response.ErrorListener {

	private Context mContext;
	/**
	 * Reassigned by every getView call to the holder of the row just bound; onResponse reads this
	 * field.
	 */
	ViewHolder holder = new ViewHolder();
	private ArrayList<AttendenceDetailsModel.AttendenceResponseModel> attendence;
	private AttendenceStatus status;
	/**
	 * The month at construction, in yyyy-MM form using the default locale and time zone. After a
	 * successful approve or reject the activity reloads the tapped day's month instead, the month
	 * the list shows.
	 */
	String todays = "";
	/**
	 * Supplies the row id and the user id sent with every approve or reject request.
	 */
	PreferenceUtils pref;
	/**
	 * Set from the tapped row's date by either button's click before its request is built; both
	 * request builders send it as the approve date, and onResponse passes its first seven
	 * characters to the activity.
	 */
	String reject_date, approve_date;

	public AttendenceAdapter(Context context,
			ArrayList<AttendenceDetailsModel.AttendenceResponseModel> lstquiz) {
		super(context, 0, lstquiz);
		mContext = context;
		attendence = new ArrayList<AttendenceDetailsModel.AttendenceResponseModel>();
		attendence = lstquiz;
		pref = new PreferenceUtils(mContext);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		todays = sdf.format(new Date());
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		// Inflates only when there is no recycled view; a recycled view already carries its
		// ViewHolder as its tag, so the findViewById lookups run once per row view.
		if (view == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(mContext);
			view = layoutInflater.inflate(
					R.layout.activity_row_attendence_details, null);
			holder = new ViewHolder();

			holder.date_at = (TextView) view.findViewById(R.id.date);
			holder.net_hours = (TextView) view.findViewById(R.id.net_hours);
			holder.approval = (TextView) view.findViewById(R.id.approval);
			holder.reject = (TextView) view.findViewById(R.id.reject);
			holder.nothing = (TextView) view.findViewById(R.id.nothing);
			holder.llattendence = (LinearLayout) view.findViewById(R.id.llattendence);

			view.setTag(holder);
		} else {

			holder = (ViewHolder) view.getTag();
		}
		// These are set on every bind because a recycled view still holds the previous row's text.
		holder.nothing.setText(attendence.get(position).getApprove());
		holder.net_hours.setText(attendence.get(position).getNet_hours());
		holder.date_at.setText(attendence.get(position).getDate());
		// A net-hours value of "-" wins over the approval text: a row with "-" and "pending" shows
		// the text "pending" and no buttons.
		if (attendence.get(position).getNet_hours()
				.equalsIgnoreCase("-")) {
			holder.approval.setVisibility(View.GONE);
			holder.reject.setVisibility(View.GONE);
			holder.nothing.setVisibility(View.VISIBLE);
			holder.nothing.setText(attendence.get(position).getApprove());
		} else {
			if (attendence.get(position).getApprove()
					.equalsIgnoreCase("Yes")) {

				holder.approval.setVisibility(View.GONE);
				holder.reject.setVisibility(View.GONE);
				holder.nothing.setVisibility(View.VISIBLE);
				holder.nothing
						.setText(attendence.get(position).getApprove());

			}

			else if (attendence.get(position).getApprove()
					.equalsIgnoreCase("No")) {

				holder.approval.setVisibility(View.GONE);
				holder.reject.setVisibility(View.GONE);
				holder.nothing.setVisibility(View.VISIBLE);
				holder.nothing
						.setText(attendence.get(position).getApprove());

			}

			else if (attendence.get(position).getApprove().equalsIgnoreCase(
					"pending")) {
				// Only this branch shows the buttons and attaches listeners; the listeners are
				// replaced on each bind, so a recycled button acts on the position of the row it
				// now shows.
				holder.approval.setVisibility(View.VISIBLE);
				holder.reject.setVisibility(View.VISIBLE);
				holder.nothing.setVisibility(View.GONE);

				// the views of this row, not of whichever row was bound last
				final ViewHolder rowHolder = holder;
				holder.approval.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						System.out.println("Inside on click");
						// The date is read from the list at tap time, so it is whatever the list
						// holds at that position when the button is pressed.
						reject_date = attendence.get(position).getDate();
						// The buttons are hidden before the request goes out, and stay hidden when
						// the device is offline and only the alert appears, until the row is bound
						// again.
						rowHolder.reject.setVisibility(View.GONE);
						rowHolder.approval.setVisibility(View.GONE);
						rowHolder.nothing.setVisibility(View.VISIBLE);
						callAcceptWS();

					}
				});
				holder.reject.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						rowHolder.approval.setVisibility(View.GONE);
						reject_date = attendence.get(position).getDate();
						rowHolder.reject.setVisibility(View.GONE);
						rowHolder.approval.setVisibility(View.GONE);
						rowHolder.nothing.setVisibility(View.VISIBLE);
						callRejectWS();

					}
				});

			}

			else {
				// Any other approval text is shown in the plain text view.
				holder.nothing.setVisibility(View.VISIBLE);
				holder.nothing
						.setText(attendence.get(position).getApprove());
			}
		}

		return view;
	}

	/**
	 * Posts the "Unapprove" type for reject_date, which the reject click must have set before this
	 * runs.
	 */
	private void callRejectWS() {

		Log.e("callRejectWS", "service called");
		Map<String, String> rejectParams = new HashMap<String, String>();
		rejectParams.put(
				Attributes.Webservices.AttendenceWS.KEY_ATTENDENCE_TUTOR_TYPE,
				"Unapprove");
		rejectParams.put(
				Attributes.Webservices.AttendenceWS.KEY_ATTENDENCE_TUTOR_ID,
				pref.getRowID());
		rejectParams.put(
				Attributes.Webservices.AttendenceWS.KEY_ATTENDENCE_TUTOR_USER_ID,
				pref.getUserId());
		rejectParams.put(
				Attributes.Webservices.AttendenceWS.KEY_ATTENDENCE_APPROVE_DATE,
				reject_date);

		Log.e("callRejectWS", rejectParams.toString());

		// When offline nothing is queued and no progress dialog opens, so neither listener method
		// runs.
		if (NetworkUtils.isOnline(mContext)) {

			// The adapter is both success and error listener; approve and reject post to the same
			// URL, so the service code is what lets onResponse tell them apart.
			EntityRequest<AttendenceStatus> request = new EntityRequest<AttendenceStatus>(
					Method.POST,
					Attributes.Webservices.AttendenceWS.KEY_SERVICE_URL, this,
					this,
					Attributes.Webservices.ServiceCodes.KEY_ATTENDENCE_REJECT,
					AttendenceStatus.class);
			request.setParams(rejectParams);
			// Volley's DefaultRetryPolicy with a 30000 ms initial timeout, up to 3 retries and
			// backoff multiplier 1.0, which adds the current timeout on each retry: 30, 60, 120,
			// then 240 seconds.
			request.setRetryPolicy(new DefaultRetryPolicy(30000, 3,
					1.0f));
			// The dialog opened here is closed by onResponse or onErrorResponse.
			CommonUtils.showProgressDialog(mContext);

			VollyRequest.getRequestQueue(mContext).add(request);
		} else {

			CommonUtils.Alert("Connect your internet", mContext);
		}

	}

	/**
	 * Same steps as callRejectWS but with the "Approve" type and the approve service code; it also
	 * sends reject_date, which the approve click sets.
	 */
	private void callAcceptWS() {

		Log.e("callAcceptWS", "service called accept");
		Map<String, String> approveParams = new HashMap<String, String>();
		approveParams.put(
				Attributes.Webservices.AttendenceWS.KEY_ATTENDENCE_TUTOR_TYPE,
				"Approve");
		approveParams.put(
				Attributes.Webservices.AttendenceWS.KEY_ATTENDENCE_TUTOR_ID,
				pref.getRowID());
		approveParams.put(
				Attributes.Webservices.AttendenceWS.KEY_ATTENDENCE_TUTOR_USER_ID,
				pref.getUserId());
		approveParams.put(
				Attributes.Webservices.AttendenceWS.KEY_ATTENDENCE_APPROVE_DATE,
				reject_date);

		Log.e("callAcceptWS", approveParams.toString());

		if (NetworkUtils.isOnline(mContext)) {

			EntityRequest<AttendenceStatus> request = new EntityRequest<AttendenceStatus>(
					Method.POST,
					Attributes.Webservices.AttendenceWS.KEY_SERVICE_URL, this,
					this,
					Attributes.Webservices.ServiceCodes.KEY_ATTENDENCE_APPROVE,
					AttendenceStatus.class);
			request.setParams(approveParams);
			request.setRetryPolicy(new DefaultRetryPolicy(30000, 3,
					1.0f));
			CommonUtils.showProgressDialog(mContext);

			VollyRequest.getRequestQueue(mContext).add(request);
		} else {

			CommonUtils.Alert("Connect your internet", mContext);
		}

	}

	/**
	 * One per inflated row view, stored as that view's tag so the lookups are not repeated when
	 * the view is recycled.
	 */
	static class ViewHolder {
		public TextView net_hours, approval, reject, nothing;
		public TextView date_at;
		public LinearLayout llattendence;
	}

	@Override
	public int getCount() {
		// Counts the held list directly, matching the indexes getView uses.
		return attendence.size();
	}

	@Override
	public void onErrorResponse(VolleyError error, int serviceCode) {

		// Only closes the dialog; the buttons hidden by the click stay hidden and nothing is
		// reloaded.
		CommonUtils.closeProgressDialog();

	}

	@Override
	public void onResponseHeaders(Map responseHeaders, int serviceCode) {

	}

	@Override
	public void onResponse(Object response, int serviceCode) {
		// Both service codes take the same path: the status must equal "true" ignoring case before
		// the activity is called.
		if (serviceCode == Attributes.Webservices.ServiceCodes.KEY_ATTENDENCE_APPROVE) {
			if (null != response) {

				AttendenceStatus status = (AttendenceStatus) response;
				if (status.getStatus().equalsIgnoreCase("true")) {
					// The context is cast to AttendenceDetails here, so a success needs the
					// adapter to have been built with that activity.
					holder.nothing.setVisibility(View.VISIBLE);
					((AttendenceDetails) mContext).callGetDetails(reject_date.substring(0, 7));
				}

			}
		}

		else if (serviceCode == Attributes.Webservices.ServiceCodes.KEY_ATTENDENCE_REJECT) {
			if (null != response) {

				AttendenceStatus status = (AttendenceStatus) response;
				if (status.getStatus().equalsIgnoreCase("true")) {
					holder.nothing.setVisibility(View.VISIBLE);
					((AttendenceDetails) mContext).callGetDetails(reject_date.substring(0, 7));
				}

			}
		}

		// Runs for every response, including null ones, non-"true" statuses and unknown service
		// codes.
		CommonUtils.closeProgressDialog();

	}

}
