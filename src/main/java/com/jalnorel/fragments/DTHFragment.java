/*
 * Lets a logged-in user recharge a DTH subscription from their wallet. When the view is created it
 * posts a request for the DTH operator list. The response fills the spinner and installs a
 * listener that records the chosen operator id. The recharge button runs validate, which posts the
 * recharge request once subscriber id, amount and operator are all present. Both requests come
 * back through the same onResponse and onErrorResponse, told apart by request code. If the server
 * reports a false auth status, an AlertBox is shown whose OK (onOk) clears preferences and returns
 * to login.
 */
package com.jalnorel.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.helper.Attributes.Webservices;
import com.jalnorel.helper.OperatorAdapter;
import com.jalnorel.ui.AnalyticsA;
import com.jalnorel.ui.LoginActivity;
import com.jalnorel.utils.AlertBox;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.OnAlertListener;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.MobileOperatorModel;
import com.jalnorel.webservice.model.WalletRechargeModel;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DTHFragment extends Fragment implements Response.Listener,
		Response.ErrorListener,OnAlertListener {
	String opr_id,opr_name;
	Spinner spn_operator;
	EditText sub_id,amount;
	Button recharge;
	RadioGroup rg;
	/**
	 * subscriberId and amt are read from the fields at validation time. selected_opr_id is set only
	 * by the spinner listener, which is installed once the operator list arrives.
	 */
	String subscriberId,amt,selected_opr_id;
	int pos;
	String ID,IDP;
	/**
	 * Replaced on every AlertDialog call, so it only ever refers to the most recently shown
	 * dialog's builder.
	 */
	private AlertDialog.Builder builder;
	private OperatorAdapter oper_adapter;
	/**
	 * Rebuilt from scratch on each operator response, so a repeated response replaces the spinner
	 * contents instead of appending to them.
	 */
	private ArrayList<MobileOperatorModel.OperatorsResponseModel> operes;
	Context context;
	PreferenceUtils pref;
	private Tracker mTracker;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.frag_dth_wallet, container,
				false);
		// A screen view hit is sent each time the view is inflated, so returning to this fragment
		// counts again.
		mTracker= AnalyticsA.getTracker();
		mTracker.setScreenName("DTHFragment");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		return rootView;
	}
    
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// context and pref are first set here. Until then the toasts in validate and the recharge
		// parameters have nothing to use, which is why onErrorResponse checks context for null.
		pref=new PreferenceUtils(getActivity());
		context = getActivity();
		recharge = (Button) view.findViewById(R.id.recharge_dth);
		spn_operator = (Spinner) view.findViewById(R.id.operator_dth);
		sub_id = (EditText) view.findViewById(R.id.sub_id);
		amount = (EditText) view.findViewById(R.id.amount_dth);
		
		// The operator request goes out before the button listener exists. Until its response
		// installs the spinner listener, selected_opr_id stays null and validate stops at the
		// operator toast.
		callOperatorWS("DTH");

		recharge.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				validate();
			}
		});
	 }
	
	private void callOperatorWS(String opr_type) {
		Log.e("callOperatorWS", "service called");
		Map<String, String> params = new HashMap<String, String>();
		params.put(Webservices.GetRecharge.KEY_RECHARGE_TYPE, opr_type);
		Log.e("callOperator", params.toString());

		// When offline, only an alert is shown and nothing retries later, so the spinner stays
		// empty for this view.
		if (NetworkUtils.isOnline(getActivity())) {
			EntityRequest<MobileOperatorModel> request = new EntityRequest<MobileOperatorModel>(
					Request.Method.POST, Webservices.GetRecharge.KEY_SERVICE_URL,
					DTHFragment.this, DTHFragment.this,
					Webservices.ServiceCodes.KEY_RECHARGE_OPERATOR,
					MobileOperatorModel.class);
			request.setShouldCache(false);
			request.setParams(params);
			// 30-second timeout, 3 retries and backoff multiplier 1, so every attempt keeps the
			// same 30 s timeout. Up to 4 attempts means about 2 minutes in the worst case before
			// onErrorResponse.
			request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3, 1));
			// The progress dialog opened here is closed by whichever callback handles this request
			// code.
			CommonUtils.showProgressDialog(getActivity());
			VollyRequest.getRequestQueue(getActivity()).add(request);
		} else {
			CommonUtils.Alert("Connect your internet", getActivity());
		}
	}
	
	private void validate() {
		// The text is captured before the checks, so callRecharge sends exactly the values that
		// passed validation.
		subscriberId = sub_id.getText().toString();
		amt = amount.getText().toString();
		// Only emptiness is checked, in the order subscriber id, amount, operator, and only the
		// first failure is toasted. The amount is sent as typed, without being parsed.
		if (sub_id.length() > 0) {
			if (amount.length() > 0) {
				if (selected_opr_id == null) {
					Toast.makeText(context, "Please select an operator",
							Toast.LENGTH_LONG).show();
				} else {
					callRecharge();
				}
			} else {
				Toast.makeText(context, "Please enter the amount",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(context,
					"Please enter your Subsriber ID",
					Toast.LENGTH_LONG).show();
		}

	}
	
	/**
	 * Builds a single-button dialog on the builder field. Its OK button only dismisses it.
	 */
	public void AlertDialog(String msg, Context context) {
		builder = new AlertDialog.Builder(context);
		builder
				.setMessage(msg)
				.setTitle("Wallet Recharge")
				.setIcon(R.drawable.nabu)
				.setCancelable(true)
				.setNeutralButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
									dialog.dismiss();
							}
						}).show();
	}
	
	
	private void callRecharge() {
		Log.e("callRechargeWS", "service called");
		Map<String, String> params = new HashMap<String, String>();
		// The endpoint is told which module and task to run. The subscriber id goes under the
		// literal key "number", unlike the other keys.
		params.put(Webservices.IndexWS.KEY_INDEX_OPTION, "Wallet");
		params.put(Webservices.IndexWS.KEY_INDEX_TASK, "makeRecharge");
		params.put("number", subscriberId);
		params.put(Webservices.IndexWS.KEY_INDEX_USER_ID,pref.getUserId());
		params.put(Webservices.IndexWS.KEY_INDEX_RECHARGE_AMOUNT,amt);
		params.put(Webservices.IndexWS.KEY_INDEX_RECHARGE_OPERATOR, selected_opr_id);
		params.put(Webservices.IndexWS.KEY_INDEX_SERVICE_TYPE,"DTH");
		params.put(Webservices.IndexWS.KEY_INDEX_BUILDER, pref.getBuilder());
		Log.e("callRechargeWS", params.toString());
		if (NetworkUtils.isOnline(getActivity())) {
			EntityRequest<WalletRechargeModel> request = new EntityRequest<WalletRechargeModel>(
					Request.Method.POST, Webservices.IndexWS.KEY_SERVICE_URL,
					DTHFragment.this, DTHFragment.this,
					Webservices.ServiceCodes.KEY_RECHARGE_SUCCESSFULL,
					WalletRechargeModel.class);
			request.setShouldCache(false);
			request.setParams(params);
			// Zero retries: a recharge that times out after 30 s is not sent again by Volley and
			// goes straight to onErrorResponse.
			request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1));
			CommonUtils.showProgressDialog(getActivity());
			VollyRequest.getRequestQueue(getActivity()).add(request);
		} else {
			CommonUtils.Alert("Connect your internet", getActivity());
		}
	}

	@Override
	public void onErrorResponse(VolleyError error, int requestCode) {
		// The dialog is closed whichever request failed, operator list or recharge.
		CommonUtils.closeProgressDialog();
		if (context != null) {
			Toast.makeText(context, "Unable to reach the server, please try again",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onResponse(Object response, int requestCode) {
		// Any exception thrown while handling either response, such as a failed cast or a null
		// status, is printed and swallowed.
		try{
			if (requestCode == Webservices.ServiceCodes.KEY_RECHARGE_OPERATOR) {
				if(response!=null) {
					Log.e("getclass",response.toString());
					MobileOperatorModel  operatorModel = (MobileOperatorModel) response;
					if (operatorModel.getOperator() != null) {
								// A null operator list leaves the spinner and its listener as they
								// were.
								operes = new ArrayList<MobileOperatorModel.OperatorsResponseModel>();
								for (int i = 0; i < operatorModel.getOperator().size(); i++) {
									MobileOperatorModel.OperatorsResponseModel model = operatorModel.getOperator().get(i);
									operes.add(model);
								}
							oper_adapter = new OperatorAdapter(context,operes);
							spn_operator.setAdapter(oper_adapter);
							// The selection listener is the only place selected_opr_id is
							// assigned, so the operator counts as chosen only once the spinner
							// reports a selection.
							spn_operator.setSelection(0);
							spn_operator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
								@Override
								public void onItemSelected(AdapterView<?> parent, View view,int pos, long id) {
									spn_operator.setSelection(pos);
									// The adapter's item at the reported position is cast back to
									// the operator model, and its id is what validate and
									// callRecharge later use.
									opr_id = ((MobileOperatorModel.OperatorsResponseModel) spn_operator.getItemAtPosition(pos)).getId();
									opr_name = ((MobileOperatorModel.OperatorsResponseModel) spn_operator .getItemAtPosition(pos)).getName();
									selected_opr_id=opr_id;
								}
								@Override
								public void onNothingSelected(AdapterView<?> parent) {
								}
							});
						}
					
				}
			 // This closes the dialog even when the response body is null.
			 CommonUtils.closeProgressDialog();
			}else if(requestCode==Webservices.ServiceCodes.KEY_RECHARGE_SUCCESSFULL){
					if(response!=null){
						WalletRechargeModel rechargeModel=(WalletRechargeModel)response;
						// The recharge outcome is only interpreted when auth_status is true. The
						// status is then matched case-insensitively, so "success" and "SUCCESS"
						// both match. The four non-success statuses show the server's error_msg,
						// and any other status shows nothing.
						if(rechargeModel.getAuth_status().equals(true)){
							if(rechargeModel.getStatus().equalsIgnoreCase("PENDING")){
								AlertDialog(rechargeModel.getError_msg(), context);
							}else if (rechargeModel.getStatus().equalsIgnoreCase("FAILED")) {
								AlertDialog(rechargeModel.getError_msg(), context);
							}else if (rechargeModel.getStatus().equalsIgnoreCase("Insufficient Wallet Balance")) {
								AlertDialog(rechargeModel.getError_msg(), context);
							}else if (rechargeModel.getStatus().equalsIgnoreCase("WARNING")) {
								AlertDialog(rechargeModel.getError_msg(), context);
							}else if (rechargeModel.getStatus().equalsIgnoreCase("SUCCESS")) {
								// Example: amount 100 and transaction id T1 give
								// "Congratulations!! \nYour Recharge of amount Rs.100 is
								// Successful \nYour Transaction ID : T1".
								AlertDialog("Congratulations!! \nYour Recharge of amount Rs."
											+ rechargeModel.getAmount()+ " is Successful \nYour Transaction ID : "
											+ rechargeModel.getTransact_id(), context);
							}
						}else if(rechargeModel.getAuth_status().equals(false)){
							// This fragment is passed as the listener, so pressing OK calls onOk
							// below.
							new AlertBox(getActivity(), "OK", rechargeModel.getMessage().toString(), this);
						}
					}
					CommonUtils.closeProgressDialog();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResponseHeaders(Map headers, int requestCode) {
	}

	@Override
	public void onOk() {
		// Stored preferences are cleared before LoginActivity starts with CLEAR_TOP and NEW_TASK,
		// and the host activity is then finished, so the user lands on login with no saved session
		// data.
		pref.clearPrefrences();
		Intent in=new Intent(getActivity(),LoginActivity.class);
		in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(in);
		getActivity().finish();	
	}
	
}
