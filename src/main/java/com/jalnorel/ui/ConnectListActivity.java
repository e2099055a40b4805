/*
 * Lists the user's home tutor connections, fetched once when the screen is created. onCreate sets
 * the titles and calls callGetConnectWS, which posts a GetConnects request tagged KEY_CONNECT and
 * shows a progress dialog. onResponse closes the dialog, copies the returned tutor_connect_list
 * into connect_response and binds a new ConnectListAdapter to the ListView.
 */
package com.jalnorel.ui;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.baseactivities.BaseActivity;
import com.jalnorel.helper.Attributes;
import com.jalnorel.helper.ConnectListAdapter;
import com.jalnorel.helper.GlobalData;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.TutorConnectModel;
import com.jalnorel.webservice.model.TutorConnectModel.TutorConnectResponseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ConnectListActivity extends BaseActivity implements
		Response.Listener, Response.ErrorListener {

	ListView connect_list;

	ArrayList<TutorConnectResponseModel> connect_response;

	ConnectListAdapter adapter;

	TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Setup failures, including one raised while queueing the request, go to
		// GlobalData.PrintStackTrace with this activity's description and are not shown to the
		// user.
		try {
			super.onCreate(savedInstanceState);

			setContentView(R.layout.activity_connect_list);

			connect_list = (ListView) findViewById(R.id.connect_list);

			getActionBar().setTitle("Home Tutor Connects");
			title = (TextView) findViewById(R.id.title);
			title.setText("Home Tutors Connections");

			callGetConnectWS();

		} catch (Exception e) {

			GlobalData.PrintStackTrace(e, this.toString());
		}

	}

	/**
	 * Sends only the type parameter. When offline, it shows an alert and opens no progress dialog.
	 * Caching is off, and Volley's retry policy allows 30 seconds per attempt with up to three
	 * retries.
	 */
	private void callGetConnectWS() {

		Map<String, String> connectParams = new HashMap<String, String>();
		connectParams.put(Attributes.Webservices.ParentPaymentWS.KEY_TYPE,
				"GetConnects");

		Log.e("callConnectParams", connectParams.toString());

		if (NetworkUtils.isOnline(ConnectListActivity.this)) {
			EntityRequest<TutorConnectModel> connectWs = new EntityRequest<TutorConnectModel>(
					Method.POST,
					Attributes.Webservices.ParentPaymentWS.KEY_SERVICE_URL,
					ConnectListActivity.this, ConnectListActivity.this,
					Attributes.Webservices.ServiceCodes.KEY_CONNECT,
					TutorConnectModel.class);
			connectWs.setShouldCache(false);
			connectWs.setParams(connectParams);
			connectWs.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			CommonUtils.showProgressDialog(ConnectListActivity.this);
			VollyRequest.getRequestQueue(ConnectListActivity.this).add(
					connectWs);
		} else {
			CommonUtils.Alert("Connect your internet", ConnectListActivity.this);
		}
	}

	@Override
	public void onResponseHeaders(Map responseHeaders, int serviceCode) {

	}

	/**
	 * A failed request only closes the dialog. No message is shown, and the list stays without an
	 * adapter.
	 */
	@Override
	public void onErrorResponse(VolleyError error, int serviceCode) {

		CommonUtils.closeProgressDialog();
	}

	@Override
	public void onResponse(Object response, int serviceCode) {
		CommonUtils.closeProgressDialog();
		try {
			if (serviceCode == Attributes.Webservices.ServiceCodes.KEY_CONNECT) {

				if (response != null) {

					TutorConnectModel connectResponse = (TutorConnectModel) response;

					// A reply without a list leaves the ListView as it was.
					if (connectResponse.getTutor_connect_list() != null) {

						// A fresh list and adapter are built for each reply, so items appear in
						// server order and replace any earlier ones.
						connect_response = new ArrayList<TutorConnectModel.TutorConnectResponseModel>();

						for (int i = 0; i < connectResponse
								.getTutor_connect_list().size(); i++) {

							TutorConnectResponseModel connect_item = connectResponse
									.getTutor_connect_list().get(i);
							connect_response.add(connect_item);

						}

						adapter = new ConnectListAdapter(ConnectListActivity.this,connect_response);
						connect_list.setAdapter(adapter);
					}
				}
			}

		} catch (Exception e) {
			GlobalData.PrintStackTrace(e, this.toString());
		}
	}
	
	/**
	 * Both only delegate, so the list is not fetched again when the screen returns to the
	 * foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}

}
