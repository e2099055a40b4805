/*
 * Lets a user recharge a mobile number from a wallet. It loads the operators for prepaid or
 * postpaid from a web service into a spinner, checks the number, amount and operator, and then
 * posts a recharge request. Both requests go through Volley with this fragment as listener, and
 * onResponse tells them apart by the request id given when each request is built.
 * selected_opr_type is set by callOperatorWS, and selected_opr_id is set only by the spinner's
 * selection listener; both are sent with the recharge. A recharge reply whose auth status is false
 * leads, through onOk, to cleared preferences and the login screen.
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
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.helper.Attributes;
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
import com.jalnorel.webservice.model.MobileOperatorModel.OperatorsResponseModel;
import com.jalnorel.webservice.model.WalletRechargeModel;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MobileFragment extends Fragment implements Response.Listener, Response.ErrorListener,OnAlertListener
{
	/**
	 * Operators from the latest operator reply; rebuilt on every such reply and backing the
	 * spinner's adapter.
	 */
	private ArrayList<OperatorsResponseModel> operes;
	/**
	 * Index of the checked radio button among the group's children; 0 means prepaid, 1 postpaid.
	 */
	int pos;
 	RadioGroup rg;
	private OperatorAdapter oper_adapter;
	Spinner spn_operator;
	EditText mobile,amount;
	Button recharge;	
	/**
	 * mobileno and amt are captured in validate and read by callRechargeWS, so they always hold
	 * the last validated input.
	 */
	String mobileno,opr_id,opr_name,selected_opr_id,amt,selected_opr_type,ID,IDP;
	private AlertDialog.Builder builder;
	Context context;
	PreferenceUtils pref;
	private Tracker mTracker;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.frag_mobile_wallet, container,false);
		// Get tracker.
        mTracker = AnalyticsA.getTracker();
        // Screen
	    mTracker.setScreenName("MobileFragment");
	    // Send a screen view.
	    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		return view;
		
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		pref=new PreferenceUtils(getActivity());
		context = getActivity();
		recharge=(Button)view.findViewById(R.id.recharge);
		spn_operator = (Spinner) view.findViewById(R.id.spn_operator);
		mobile=(EditText)view.findViewById(R.id.mobile);
		amount=(EditText)view.findViewById(R.id.amount_mob);
		rg = (RadioGroup) view.findViewById(R.id.type);
				
		// Loads prepaid operators before any radio change, so selected_opr_type starts as
		// "prepaid".
		callOperatorWS("prepaid");
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				 // The type comes from the child's position, not its id, so the first button in
				 // the layout must be prepaid and the second postpaid; a view that is not a child
				 // of the group gives -1 and loads nothing.
				 pos = rg.indexOfChild(view
						.findViewById(checkedId));
				switch (pos) {
				case 0:
					ID = "prepaid";
					callOperatorWS(ID);
					break;
				case 1:
					IDP = "postpaid";
					callOperatorWS(IDP);
					break;
				default:
					break;
				}
				
			}
		});
		
		recharge.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// A recharge is sent only if validate accepts every field.
				validate();
			}
		});
		
		
	
	}
	/**
	 * Cutomize Alert dialog
	 */
	public void AlertDialog( String msg,Context mcontext) {
		// The builder is replaced on every call. Each dialog uses the context passed in.
		builder = new AlertDialog.Builder(mcontext);
		builder.setMessage(msg).setTitle("Wallet Recharge")
		.setIcon(R.drawable.nabu)
		.setCancelable(true)
		.setNeutralButton(android.R.string.ok,
	    new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {                      
			dialog.dismiss();
	     }
	 }).show();}
	/**
	 * Sends the recharge with fields set by validate, the spinner and callOperatorWS. Its request
	 * id routes the reply to the recharge branch of onResponse, where the progress dialog shown
	 * here is closed, or to onErrorResponse.
	 */
	private void callRechargeWS() {
		Log.e("callRechargeWS", "service called");
		
		Map<String, String> param = new HashMap<String, String>();
		param.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION, "Wallet");
		param.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK, "makeRecharge");
		param.put(Attributes.Webservices.IndexWS.KEY_INDEX_RECHARGE_MOBILE, mobileno);
		param.put(Attributes.Webservices.IndexWS.KEY_INDEX_USER_ID,pref.getUserId());
		param.put(Attributes.Webservices.IndexWS.KEY_INDEX_RECHARGE_AMOUNT, amt);
		param.put(Attributes.Webservices.IndexWS.KEY_INDEX_RECHARGE_OPERATOR, selected_opr_id);
		param.put(Attributes.Webservices.IndexWS.KEY_INDEX_SERVICE_TYPE, selected_opr_type);
		param.put(Attributes.Webservices.IndexWS.KEY_INDEX_BUILDER, pref.getBuilder());

		Log.e("callRechargeWS", param.toString());
		if (NetworkUtils.isOnline(getActivity())) {
			EntityRequest<WalletRechargeModel> entityRequest = new EntityRequest<WalletRechargeModel>(
					Method.POST,
					Attributes.Webservices.IndexWS.KEY_SERVICE_URL,
					MobileFragment.this,
					MobileFragment.this,
					Attributes.Webservices.ServiceCodes.KEY_RECHARGE_SUCCESSFULL,
					WalletRechargeModel.class);
			
				entityRequest.setShouldCache(false);
				entityRequest.setParams(param);
				// No retries, so a slow reply never sends the recharge a second time.
				entityRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
				CommonUtils.showProgressDialog(getActivity());
				VollyRequest.getRequestQueue(getActivity()).add(entityRequest);
		}
		
		else
		{
			// Offline, no request is queued and no progress dialog is opened.
			CommonUtils.Alert("Connect your internet", getActivity());
		}
				
		
	}


	/**
	 * The number must be ten digits, optionally split 3-3-4 by hyphens, with an optional "1-"
	 * prefix: "5551234567" and "1-555-123-4567" pass, "+15551234567" fails. The amount is checked
	 * for length alone, then an operator must have been selected.
	 */
	private void validate() {
		
		mobileno = mobile.getText().toString();
		amt= amount.getText().toString();
		if(mobileno.matches("^(1\\-)?[0-9]{3}\\-?[0-9]{3}\\-?[0-9]{4}$")){
		
			if (amount.length() > 0) {
				if (selected_opr_id == null) {
					Toast.makeText(context, "Please select an operator", Toast.LENGTH_LONG).show();
				} else {
					callRechargeWS();
				}
			
			} else {
				Toast.makeText(context, "Please enter amount", Toast.LENGTH_LONG).show();
			}
		}
		else
		{
			Toast.makeText(context, "Please enter a valid Mobile Number", Toast.LENGTH_LONG).show();
		}
		}

	/**
	 * selected_opr_type is set before the network check, so it follows the last radio choice even
	 * when offline or when the request fails. Three retries with a 30 s timeout and backoff 1.0
	 * allow up to four attempts of 30 s each.
	 */
	private void callOperatorWS(String service_type) {
		Log.e("callOperatorWS", "service called");
		selected_opr_type = service_type;
		
		Map<String, String> param = new HashMap<String, String>();
		param.put(Attributes.Webservices.GetRecharge.KEY_RECHARGE_TYPE,
				service_type);
		
		Log.e("callOperator", param.toString());
		if (NetworkUtils.isOnline(getActivity())) {
			EntityRequest<MobileOperatorModel> entityRequest = new EntityRequest<MobileOperatorModel>(
					Method.POST,
					Attributes.Webservices.GetRecharge.KEY_SERVICE_URL,
					MobileFragment.this,
					MobileFragment.this,
					Attributes.Webservices.ServiceCodes.KEY_RECHARGE_OPERATOR,
					MobileOperatorModel.class);
			
				entityRequest.setShouldCache(false);
				entityRequest.setParams(param);
				entityRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
				CommonUtils.showProgressDialog(getActivity());
				VollyRequest.getRequestQueue(getActivity()).add(entityRequest);
		}
		
		else
		{
			CommonUtils.Alert("Connect your internet", getActivity());
		}
		
		
	}

	@Override
	public void onErrorResponse(VolleyError error, int id) {
		CommonUtils.closeProgressDialog();
		// context is set in onViewCreated; the check skips the toast when it is null.
		if (context != null) {
			Toast.makeText(context, "Unable to reach the server, please try again", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onResponse(Object response, int requestId) {
		
		// The dialog opened by either request is closed before the reply is handled, even if
		// handling later throws.
		CommonUtils.closeProgressDialog();
		try {

			/**
			 * Get operator list
			 */
			if (requestId == Attributes.Webservices.ServiceCodes.KEY_RECHARGE_OPERATOR) {

				if (response != null) {

					MobileOperatorModel operators = (MobileOperatorModel) response;
					if (operators.getOperator() != null) {
						// A fresh list replaces the operators of the previous service type.
						operes = new ArrayList<OperatorsResponseModel>();

						for (int i = 0; i < operators.getOperator().size(); i++) {
							OperatorsResponseModel operator = operators.getOperator().get(i);
							operes.add(operator);
						}

						// The adapter and the listener are replaced on every operator reply.
						oper_adapter = new OperatorAdapter(context, operes);
						spn_operator.setAdapter(oper_adapter);
						spn_operator.setSelection(0);

						spn_operator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent,
									View itemView, int position, long id) {
								spn_operator.setSelection(position);
								// Reads the operator at the chosen position; this is the only
								// place selected_opr_id changes, so it can still hold an operator
								// of the other service type until a new selection fires.
								opr_id = ((OperatorsResponseModel) spn_operator.getItemAtPosition(position)).getId();
								opr_name = ((OperatorsResponseModel) spn_operator.getItemAtPosition(position)).getName();
								selected_opr_id = opr_id;
							}

							public void onNothingSelected(AdapterView<?> parent) {}
						});
					}
				}
			}
			
			
			/**
			 * Recharge response
			 */
			else if (requestId == Attributes.Webservices.ServiceCodes.KEY_RECHARGE_SUCCESSFULL) {
				if (response!= null) {
					
					WalletRechargeModel wr_model= (WalletRechargeModel)response;
					// getAuth_status is compared as an object; a null value throws here and is
					// caught below, so no dialog appears.
					if (wr_model.getAuth_status().equals(true)) {
						//pending
						if(wr_model.getStatus().equalsIgnoreCase("PENDING"))
						{ 
							AlertDialog(wr_model.getError_msg(),context);
						}
						//Transaction Failed
						else if(wr_model.getStatus().equalsIgnoreCase("FAILED"))
						{ 
							AlertDialog(wr_model.getError_msg(),context);
						}
						//Insufficient Wallet balance
						else if(wr_model.getStatus().equalsIgnoreCase("Insufficient Wallet Balance"))
						{ 
							AlertDialog(wr_model.getError_msg(),context);
						}
						else if(wr_model.getStatus().equalsIgnoreCase("WARNING"))
						{ 
							AlertDialog(wr_model.getError_msg(),context);
						}
						
						else if(wr_model.getStatus().equalsIgnoreCase("SUCCESS"))
						{ 
							// For example, an amount of 100 reads "Your Recharge of amount Rs.100
							// is Successful" followed by the transaction id.
							AlertDialog("Congratulations!! \n"+"Your Recharge of amount Rs."+
											wr_model.getAmount()+" is Successful \n Transaction ID : "+wr_model.getTransact_id(),context);
						}
						else
						{
							AlertDialog("Sorry Your Transaction could not be completed at the moment!", context);
						}
					} else if (wr_model.getAuth_status().equals(false)){
						
						// The fragment is the alert's listener, so pressing OK runs onOk and logs
						// the user out.
						new AlertBox(getActivity(), "OK", wr_model.getMessage(), MobileFragment.this);
					}
				}
			
			}
	} catch (Exception e) {
		// Any exception while reading a reply is only printed; the user sees nothing further.
		e.printStackTrace();
	}

		
		
	}
	
		@Override
		public void onOk(){
			// Clears stored preferences, opens LoginActivity with CLEAR_TOP and NEW_TASK, and
			// finishes the host activity so back does not return to it.
			pref.clearPrefrences();
			Intent intent=new Intent(getActivity(),LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			getActivity().finish();
			}

	/**
	 * Response headers are ignored for both requests.
	 */
	@Override
	public void onResponseHeaders(Map map, int id) {

	}


}
