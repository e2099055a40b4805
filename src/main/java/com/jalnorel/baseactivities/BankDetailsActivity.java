/*
 * Collects a user's bank account details, loads any already saved and posts the completed form to
 * a web service. onCreate builds the views, reads the chosen bank from the launching intent, asks
 * for saved details and watches the IFSC suffix field so a complete code is looked up. The three
 * POST requests share this activity as listener and are told apart by request code in onResponse
 * and onErrorResponse, whose retry dialog reissues the failed call. validatefields fills the
 * fields callBankDetailsWS later sends, and the server's bank_edit flag locks the form once a bank
 * is added.
 */
package com.jalnorel.baseactivities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.helper.Attributes;
import com.jalnorel.model.IFSCModel;
import com.jalnorel.webservice.model.OtpModel;
import com.jalnorel.model.ProfileUpdateModel;
import com.jalnorel.utils.CommonMethods;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BankDetailsActivity extends Activity implements Response.Listener, Response.ErrorListener, View.OnClickListener
{
	/**
	 * For a listed bank the IFSC is split in two: edt_ifsc holds the four-character prefix
	 * supplied with the bank and edt_ifsc_code the seven typed characters; for "other" the whole
	 * eleven-character code goes in other_ifsc_code.
	 */
	private EditText edt_bank_name, edt_ifsc_code, edt_holder_name, edt_acc_no, edt_ifsc,other_ifsc_code;
	/**
	 * Filled by validatefields and read later by callBankDetailsWS; ifsc_code is also set by the
	 * IFSC watcher before callIFSCWS sends it.
	 */
	private String bank_name, ifsc_code, holder_name, acc_no;
	String reg;
	private Button submit;
	private Context context;
	private ProgressDialog dialog;
	private PreferenceUtils pref;
	private static android.app.AlertDialog.Builder builder;
	private EditText  txt_bank_name;
	/**
	 * True when the server reports a bank already added; it locks the form in setEdit and stops
	 * the watcher from starting IFSC lookups.
	 */
	private boolean bank_edit;
	/**
	 * Sent as the bank id; it stays "" unless the intent or the saved details supply one, and an
	 * intent id of "0" is sent as "other".
	 */
	private String bankID="";
	private static final int RESULT_GALLERY_PC = 102;
	private int REQUEST_APP_SETTINGS=168;
	final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE=123;


	public BankDetailsActivity() {
		// Every IFSC must match this before lookup or saving; String.matches needs the whole code
		// to fit: four characters from the first class, a literal 0, then six from the second, so
		// "ABCD0123456" passes and "ABCD1123456" fails on its fifth character.
		reg = "[A-Z|a-z]{4}[0][\\d | A-Z]{6}$";

	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		try
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_bank_details);
			pref = new PreferenceUtils(this);
			context=this;
			pref = new PreferenceUtils(this);
			// initialise must come first because it finds the views the saved-details response
			// writes into, and pref must exist since that request sends pref.getUserId().
			initialise();
			callGetSavedBankDetails();

		edt_ifsc_code.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				// The lookup fires only while editing is allowed and the suffix holds exactly
				// seven characters, which with the LengthFilter of 7 is the moment the last one is
				// typed; for example prefix "ABCD" plus typed "0123456" gives "ABCD0123456".
				if ((!bank_edit)&&edt_ifsc_code.getText().toString().trim().length()==7&&s.length() ==7)
				{
					ifsc_code = edt_ifsc.getText().toString()+edt_ifsc_code.getText().toString();
					if (ifsc_code.matches(reg)) {
						callIFSCWS();
					}else{
						// A complete code that fails the pattern shows the error alert without any
						// network call.
						ifscError();
					}
				}
			}

			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {}

			public void onTextChanged(CharSequence s, int start,
									  int before, int count) {
			}
		});

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void listener()
	{
		submit.setOnClickListener(this);
		txt_bank_name.setOnClickListener(this);
	}
	private void initialise()
	{
		edt_bank_name = (EditText)  findViewById(R.id.bank_name);
		edt_ifsc_code = (EditText)  findViewById(R.id.ifsc_code);
		edt_ifsc = (EditText)  findViewById(R.id.ifsc);
		other_ifsc_code = (EditText)findViewById(R.id.other_ifsc_code);
		edt_holder_name = (EditText)  findViewById(R.id.account_name);
		edt_acc_no = (EditText)  findViewById(R.id.acc_no);
		submit = (Button) findViewById(R.id.imgcontinue);
		txt_bank_name = (EditText) findViewById(R.id.txt_bank_name);
		// AllCaps upper-cases typed letters, and the lengths 7 and 11 match the suffix and
		// full-code sizes the pattern expects.
		edt_ifsc_code.setFilters(new InputFilter[]{new InputFilter.AllCaps(),
				new InputFilter.LengthFilter(7)});
		other_ifsc_code.setFilters(new InputFilter[]{new InputFilter.AllCaps(),
				new InputFilter.LengthFilter(11)});
		listener();
		Intent i= getIntent();
		String bankName=i.getStringExtra("bankName");
		try {
			// An id of "0" becomes "other"; a missing bankID extra makes equals throw
			// NullPointerException, which is caught, so bankID stays "".
			bankID=i.getStringExtra("bankID").equals("0")?"other":i.getStringExtra("bankID");
		}catch (Exception e){
			e.printStackTrace();

		}
		// With no bankName extra the fields keep the visibility the layout gives them.
		if(bankName != null) {
			txt_bank_name.setText(bankName);
			// "other" in any letter case switches to a free-text bank name and the full IFSC
			// field; a listed bank shows the split fields with its prefix from the ifsc extra.
			if (bankName.equalsIgnoreCase("other")) {
				edt_bank_name.setVisibility(View.VISIBLE);
				other_ifsc_code.setVisibility(View.VISIBLE);
				edt_ifsc.setVisibility(View.GONE);
				edt_ifsc_code.setVisibility(View.GONE);
			}else{
				edt_bank_name.setVisibility(View.GONE);
				other_ifsc_code.setVisibility(View.GONE);
				edt_ifsc.setVisibility(View.VISIBLE);
				edt_ifsc_code.setVisibility(View.VISIBLE);
				edt_ifsc.setText(i.getStringExtra("ifsc"));

			}
		}
	}



	/**
	 * Locks every input and hides submit when a bank is already added; otherwise unlocks them all
	 * except edt_ifsc, whose prefix comes with the chosen bank in both cases.
	 */
	private void setEdit() {
		if(bank_edit){
			submit.setVisibility(View.GONE);
			txt_bank_name.setEnabled(false);
			edt_ifsc.setEnabled(false);
			edt_ifsc_code.setEnabled(false);
			edt_bank_name.setEnabled(false);
			edt_holder_name.setEnabled(false);
			edt_acc_no.setEnabled(false);
			other_ifsc_code.setEnabled(false);
		}else{
			submit.setVisibility(View.VISIBLE);
			txt_bank_name.setEnabled(true);
			edt_ifsc.setEnabled(false);
			edt_ifsc_code.setEnabled(true);
			edt_bank_name.setEnabled(true);
			edt_holder_name.setEnabled(true);
			edt_acc_no.setEnabled(true);
			other_ifsc_code.setEnabled(true);
		}
	}
	private void openIFSCDetailsDialog(String branch,String district,String city,String state,String address,String bank,String bankcode,String ifsc,String contact) {

		// Cancelable dialog that shows the lookup result, each value placed after " : ".
		final Dialog dialog = new Dialog(BankDetailsActivity.this,
				R.style.cust_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_ifsc_details);
		dialog.setCancelable(true);
		TextView txt_bank=(TextView)dialog.findViewById(R.id.bank);
		TextView bank_code=(TextView)dialog.findViewById(R.id.bank_code);
		TextView branch_name=(TextView)dialog.findViewById(R.id.branch);
		TextView txt_district=(TextView)dialog.findViewById(R.id.district);
		TextView txt_city=(TextView)dialog.findViewById(R.id.city);
		TextView txt_state=(TextView)dialog.findViewById(R.id.state);
		TextView txt_address=(TextView)dialog.findViewById(R.id.bank_address);

		 txt_bank.setText(" : "+bank);
		bank_code.setText(" : "+bankcode);
		branch_name.setText(" : " + branch);
		txt_district.setText(" : "+district);
		txt_city.setText(" : "+city);
		txt_state.setText(" : "+state);
		txt_address.setText(" : " + address);
		dialog.show();

	}


	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.imgcontinue:
				validatefields();
				break;

			case R.id.txt_bank_name:
				// Choosing a bank opens BankNameListActivity and finishes this screen; offline,
				// only the no-internet alert shows.
				if (NetworkUtils.isOnline(BankDetailsActivity.this)) {
					Intent in=new Intent(BankDetailsActivity.this,BankNameListActivity.class);
					startActivity(in);
					finish();
				} else {
					CommonUtils.Alert(getResources().getString(
							R.string.no_internet_available), BankDetailsActivity.this);
				}
				break;


		}

	}

	/**
	 * Checks run in order: a bank is chosen, for "other" a bank name is typed, then validate
	 * checks the IFSC, holder name and account number; the first failure shows one message and
	 * nothing is sent.
	 */
	public void validatefields()
	{

		String other_name=edt_bank_name.getText().toString();
		holder_name = edt_holder_name.getText().toString();
		acc_no = edt_acc_no.getText().toString();
		bank_name = txt_bank_name.getText().toString();

		if(bank_name.length()>0)
		{
			if(!bank_name.equalsIgnoreCase("other"))
			{
				// A listed bank's code is the prefix plus the typed suffix; for "other" it is the
				// full code as typed.
				ifsc_code = edt_ifsc.getText().toString()+edt_ifsc_code.getText().toString();
			    validate(ifsc_code);
			}
			else if(bank_name.equalsIgnoreCase("other")&& other_name.length()>0)
			{
				ifsc_code =other_ifsc_code.getText().toString();
				validate(ifsc_code);
			}

			else
			{
				// A duration of 1 is Toast.LENGTH_LONG.
				Toast.makeText(BankDetailsActivity.this,"Please Enter The Bank Name",1).show();
			}
		}
		else
		{
			Toast.makeText(BankDetailsActivity.this,"Please Select The Bank Name",1).show();
		}
	}

    private void validate(String ifsc_code)
	{
		if(ifsc_code != null && ifsc_code.length()>0)
		{
			if(ifsc_code.matches(reg)) {
				if (holder_name.length() > 0) {
					if (acc_no.length() > 0) {
						callBankDetailsWS();
					} else {
						Toast.makeText(BankDetailsActivity.this, "Please Enter Your Account no.", 1).show();
					}
				} else {
					Toast.makeText(BankDetailsActivity.this, "Please Enter Account holder's name", 1).show();
				}
			}else{
				// A pattern mismatch marks the field the user typed in: the suffix field for a
				// listed bank, the full-code field for "other".
				CommonMethods.setError(!bank_name.equalsIgnoreCase("other")?edt_ifsc_code :other_ifsc_code, "Please check your IFSC code!");
			}
		}
		else
		{
			Toast.makeText(BankDetailsActivity.this,"Please Enter The IFSC Code",1).show();
		}
	}


	/**
	 * Sends the user id with type GetBankDetails; onResponse fills the form from the reply.
	 */
	public void callGetSavedBankDetails() {

		try {
			HashMap<String, String> savedDetailsParams = new HashMap<String, String>();
			savedDetailsParams.put(Attributes.Webservices.CompleteProfileWS.KEY_COMPLETE_PROFILE_TYPE,"GetBankDetails");
			savedDetailsParams.put("user_id", pref.getUserId());
			Log.e("otpparams", savedDetailsParams.toString());
			if (NetworkUtils.isOnline(this)) {
				// request code KEY_FETCH_BANK_DETAILS: load saved bank details
				EntityRequest<ProfileUpdateModel> httpRequest = new EntityRequest<ProfileUpdateModel>(
						Request.Method.POST, Attributes.Webservices.CompleteProfileWS.KEY_SERVICE_URL,
						BankDetailsActivity.this, BankDetailsActivity.this,
						Attributes.Webservices.ServiceCodes.KEY_FETCH_BANK_DETAILS,
						ProfileUpdateModel.class);
				httpRequest.setShouldCache(false);
				httpRequest.setParams(savedDetailsParams);
				// Each request waits 30 s and then retries once; with the default backoff
				// multiplier of 1 the retry waits 30000 + 30000 × 1 = 60000 ms, so an error can
				// take about 90 s to arrive.
				httpRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1,
						DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
				// The progress dialog opened here is closed by onResponse or onErrorResponse;
				// offline, no dialog opens and only an alert shows.
				CommonUtils.showProgressDialog(BankDetailsActivity.this);
				VollyRequest.getRequestQueue(this).add(httpRequest);

			} else {
				CommonUtils.Alert(getResources().getString(
						R.string.no_internet_available), BankDetailsActivity.this);

			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sends whatever ifsc_code holds at call time, so a retry resends the last code built by the
	 * watcher or validatefields.
	 */
	private void callIFSCWS() {

		try {
			HashMap<String, String> ifscParams = new HashMap<String, String>();
			ifscParams.put("ifsc", ifsc_code);
			ifscParams.put("user_id", pref.getUserId());
			Log.e("IFSCWS", ifscParams.toString());
			if (NetworkUtils.isOnline(this)) {
				// request code KEY_FETCH_IFSC_DETAILS: IFSC lookup
				EntityRequest<IFSCModel> httpRequest = new EntityRequest<IFSCModel>(
						Request.Method.POST, "https://www.app-host.example/studyzone/Cron/GetIfsc.php",
						BankDetailsActivity.this, BankDetailsActivity.this,
						Attributes.Webservices.ServiceCodes.KEY_FETCH_IFSC_DETAILS,
						IFSCModel.class);
				httpRequest.setShouldCache(false);
				httpRequest.setParams(ifscParams);
				httpRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1,
						DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
				CommonUtils.showProgressDialog(BankDetailsActivity.this);
				VollyRequest.getRequestQueue(this).add(httpRequest);

			} else {
				CommonUtils.Alert(getResources().getString(
						R.string.no_internet_available), BankDetailsActivity.this);

			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}

	}
	public void callBankDetailsWS() {

		try {
			HashMap<String, String> bankDetailsParams = new HashMap<String, String>();
			bankDetailsParams.put(Attributes.Webservices.Step1WS.task, "SaveBankDetails");
			bankDetailsParams.put(Attributes.Webservices.Step1WS.option, "User");
			bankDetailsParams.put(Attributes.Webservices.Step1WS.KEY_ACCOUNT_NO, acc_no);
			bankDetailsParams.put(Attributes.Webservices.Step1WS.KEY_BANK_ID,bankID);
			// For "other" the typed bank name is sent instead of the word "other".
			bankDetailsParams.put(Attributes.Webservices.Step1WS.KEY_BANK_NAME, bank_name.equalsIgnoreCase("other")?edt_bank_name.getText().toString():bank_name);
			bankDetailsParams.put(Attributes.Webservices.Step1WS.KEY_HOLDER_NAME, holder_name);
			bankDetailsParams.put(Attributes.Webservices.Step1WS.KEY_IFSC_CODE, ifsc_code);
			bankDetailsParams.put("user_id", pref.getUserId());
			// only parameter names are logged, the values hold bank account data
			Log.e("callBankDetailsWS", bankDetailsParams.keySet().toString());
			if (NetworkUtils.isOnline(this)) {
				// request code KEY_BANK_DETAILS: save bank details
				EntityRequest<OtpModel> httpRequest = new EntityRequest<OtpModel>(
						Request.Method.POST, Attributes.Webservices.Step1WS.KEY_SERVICE_URL,
						BankDetailsActivity.this, BankDetailsActivity.this,
						Attributes.Webservices.ServiceCodes.KEY_BANK_DETAILS,
						OtpModel.class);
				httpRequest.setShouldCache(false);
				httpRequest.setParams(bankDetailsParams);
				httpRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1,
						DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
				CommonUtils.showProgressDialog(BankDetailsActivity.this);
				VollyRequest.getRequestQueue(this).add(httpRequest);

			} else {
				CommonUtils.Alert(getResources().getString(
						R.string.no_internet_available), BankDetailsActivity.this);

			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onErrorResponse(VolleyError error, int RequestCode) {
		error.printStackTrace();
		// Nothing is shown once the activity is finishing, so no dialog is attached to a window
		// that is going away.
		if (!isFinishing()) {
			CommonUtils.closeProgressDialog();
			// In Volley NoConnectionError extends NetworkError, so it must be tested before
			// NetworkError or its own message would never appear.
			if (error instanceof TimeoutError) {
				AlertRetry(getResources().getString(R.string.timeout_error),
						BankDetailsActivity.this, RequestCode);
			} else if (error instanceof NoConnectionError) {
				AlertRetry(getResources().getString(R.string.no_connection),
						BankDetailsActivity.this, RequestCode);
			} else if (error instanceof AuthFailureError) {
				AlertRetry(getResources().getString(R.string.auth_failure),
						BankDetailsActivity.this, RequestCode);
			} else if (error instanceof ServerError) {
				AlertRetry(getResources().getString(R.string.server_eror),
						BankDetailsActivity.this, RequestCode);
			} else if (error instanceof NetworkError) {
				AlertRetry(getResources().getString(R.string.netowork_error),
						BankDetailsActivity.this, RequestCode);
			} else {
				AlertRetry(getResources().getString(R.string.webservice_error),
						BankDetailsActivity.this, RequestCode);
			}
		}
	}

	/**
	 * Cancelable alert whose Retry button resends by request code; dismissing it without retrying
	 * sends nothing.
	 */
	private void AlertRetry(String message, final Activity activity,
							final int RequestCode) {

		new android.app.AlertDialog.Builder(activity,
				AlertDialog.THEME_HOLO_LIGHT)
				.setMessage(message)
				.setTitle("Alert !")
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setCancelable(true)
				.setNeutralButton(R.string.retry,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Retry reissues the request whose code failed: KEY_FETCH_BANK_DETAILS reloads, KEY_FETCH_IFSC_DETAILS
								// looks up, KEY_BANK_DETAILS saves. The codes are distinct, so at most one call
								// runs.
								if (RequestCode == Attributes.Webservices.ServiceCodes.KEY_BANK_DETAILS) {
									callBankDetailsWS();
								} else if (RequestCode == Attributes.Webservices.ServiceCodes.KEY_FETCH_BANK_DETAILS) {
									callGetSavedBankDetails();
								}
								if (RequestCode == Attributes.Webservices.ServiceCodes.KEY_FETCH_IFSC_DETAILS) {
									callIFSCWS();
								}
								dialog.dismiss();
							}
						}).show();
	}
	@Override
	public void onResponse(Object response, int RequestCode) {
		try {

			// Save reply: status "true" shows the message and closes the screen, "false" shows it
			// and keeps the form; any other status only closes the progress dialog.
			if (RequestCode == Attributes.Webservices.ServiceCodes.KEY_BANK_DETAILS) {
				if (response != null) {
					OtpModel model = (OtpModel) response;

					if (model.getStatus().equalsIgnoreCase("true")) {
						CommonMethods.toastMsg(this,
								model.getMsg());
						finish();
					} else if (model.getStatus().equalsIgnoreCase("false")) {
						CommonMethods.toastMsg(this,
								model.getMsg());
					}
				}
				CommonUtils.closeProgressDialog();
			} else if (RequestCode == Attributes.Webservices.ServiceCodes.KEY_FETCH_BANK_DETAILS) {
				ProfileUpdateModel model = null;
				if (response != null) {
					model = (ProfileUpdateModel) response;
					// The form is filled only when the server returns a non-empty bank name.
					if(!model.getBank_name().isEmpty()){
						// bank_edit is set and setEdit run before the IFSC text is written, so the
						// watcher sees the locked state; with editing allowed, a seven-character
						// suffix written here starts a lookup.
						bank_edit=model.isIs_bank_added();
						setEdit();
						txt_bank_name.setText(model.getBank_name());
						edt_acc_no.setText(model.getAcc_no());
						edt_holder_name.setText(model.getHolder_name());
						if(!model.getIfsc_code().isEmpty()) {
							String ifsc = model.getIfsc_code();
							// The saved code is split back at four characters, e.g. "ABCD0123456"
							// into "ABCD" and "0123456"; a code shorter than four throws
							// StringIndexOutOfBoundsException, which the catch below handles.
							edt_ifsc.setText(ifsc.substring(0, 4));
							edt_ifsc_code.setText(ifsc.substring(4));
						}
						// The name also goes into the free-text field used when the bank is
						// "other".
						edt_bank_name.setText(model.getBank_name());
						bankID=model.getBank_id();
					}
				}
				CommonUtils.closeProgressDialog();

			}
			if (RequestCode == Attributes.Webservices.ServiceCodes.KEY_FETCH_IFSC_DETAILS) {
				if (response != null) {
					IFSCModel model = (IFSCModel) response;
					// Only a "valid" message goes on; any other message just closes the progress
					// dialog.
					if(model.getMessage().equalsIgnoreCase("valid")){
						if(!model.getContent().isEmpty()) {
							// The content is parsed as a JSON object; a missing key throws
							// JSONException, so the catch closes the progress dialog and no
							// details dialog appears.
							JSONObject ifscDetails=new JSONObject(model.getContent());
							openIFSCDetailsDialog(ifscDetails.getString("BRANCH"),ifscDetails.getString("DISTRICT"),ifscDetails.getString("CITY"),ifscDetails.getString("STATE"),ifscDetails.getString("ADDRESS"),ifscDetails.getString("BANK"),ifscDetails.getString("BANKCODE"),ifscDetails.getString("IFSC"),ifscDetails.getString("CONTACT"));
						}else{
							ifscError();
						}
					}
					}
				CommonUtils.closeProgressDialog();
			}
		}
		catch(Exception e)
		{
			// Closing here keeps the progress dialog from staying open after a failed parse or
			// cast.
			e.printStackTrace();
			CommonUtils.closeProgressDialog();
		}
	}

	private void ifscError() {
		CommonMethods.Alert(getResources().getString(
				R.string.error_title), "Please enter valid IFSC Code.",this);
	}

	@Override
	public void onResponseHeaders(Map headers, int RequestCode) {

	}

	/**
	 * The action-bar home button acts as back and closes this screen.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * These lifecycle overrides only call through to Activity.
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}



}
