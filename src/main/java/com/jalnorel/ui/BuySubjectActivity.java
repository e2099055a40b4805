/*
 * Lets the user pick a board, class and subject and add that subject to the cart through web
 * service calls. Choosing a board requests its classes, and choosing a class requests its
 * subjects. Each reply rebuilds the next spinner and resets the selection further down the chain.
 * Every request names this activity as both listener and error listener, with a service code that
 * onResponse uses to tell the replies apart. The fields board, classID, className, subjectID and
 * subjectName hold the current selection, which onClick checks before the add-to-cart call is
 * sent.
 */
package com.jalnorel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.baseactivities.ExtendCartActivity;
import com.jalnorel.helper.Attributes;
import com.jalnorel.helper.ClassListAdapter;
import com.jalnorel.helper.SubSubjectPurchaseAdapter;
import com.jalnorel.helper.SubjectPurchaseAdapter;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.AddToCartModel;
import com.jalnorel.webservice.model.GetClassModel;
import com.jalnorel.webservice.model.PromoModelPictures;
import com.jalnorel.webservice.model.SubSubjectMainModel;
import com.jalnorel.webservice.model.SubjectMainModel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BuySubjectActivity extends ExtendCartActivity implements
		Response.Listener, Response.ErrorListener, View.OnClickListener {
	/**
	 * These form a chain: a board selection fills spinnerClass, and a class selection fills
	 * spinnerSubject.
	 */
	Spinner spinnerBoard, spinnerClass, spinnerSubject;
	TextView textView2, textView3;
	/**
	 * The three lists are replaced with new ones on each matching reply, so they always mirror the
	 * latest response for the current parent selection.
	 */
	private ArrayList<SubjectMainModel.SubjResponseModel> subjectList;
	private ArrayList<SubSubjectMainModel.SubSubjectResponseModel> subSubjectList;
	private ArrayList<GetClassModel.ClassResponseModel> classList;
	SubjectPurchaseAdapter subjAdapter;
	SubSubjectPurchaseAdapter subSubjAdapter;
	ClassListAdapter classAdapter;
	Context context;
	private Tracker mTracker;

	PreferenceUtils pref;
	/**
	 * Selection state read by onClick and sent by callAddToCartWS; classID and subjectID are set
	 * to null whenever a parent choice changes.
	 */
	String board, classID, className, subjectID, subjectName,
			subSubjectID;
	/**
	 * Display names for the board spinner; onItemSelected turns the chosen name into the lowercase
	 * key that is sent to the class service.
	 */
	String[] boards = { "CBSE", "ICSE", "RBSE", "UP Board" };

	Button btnAddToCart;
	TextView txtSubSubject, txtTandC;
	CheckBox checkBox1;
	ImageView subject_banner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception during setup is only printed, so the activity can still show with a partly
		// set-up screen.
		try {

			super.onCreate(savedInstanceState);
			setContentView(R.layout.frag_purchase_subject);
			pref = new PreferenceUtils(this);
			getActionBar().setTitle("Choose Subject");

			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("Username", pref.getUserName());
				jsonObject.put("Purchase Type", "Subject");

			} catch (JSONException e) {
			}

			spinnerBoard = (Spinner) findViewById(R.id.spinnerBoard);
			spinnerClass = (Spinner) findViewById(R.id.spinnerClass);
			spinnerSubject = (Spinner) findViewById(R.id.spinnerSubject);
			txtSubSubject = (TextView) findViewById(R.id.txtSubSubject);
			btnAddToCart = (Button) findViewById(R.id.btnAddToCart);
			checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
			subject_banner = (ImageView) findViewById(R.id.subject_banner);
			txtTandC = (TextView) findViewById(R.id.txtTandC);
			// Pre-checked, so onClick passes the terms check unless the user unchecks the box.
			checkBox1.setChecked(true);
			txtTandC
					.setText(Html
							.fromHtml("<a href=\"http://www.studyportal.example/terms-and-conditions/\">Terms & Conditions</a> "));
			// Without LinkMovementMethod the anchor built by Html.fromHtml would show as a link
			// but do nothing when tapped.
			txtTandC.setMovementMethod(LinkMovementMethod.getInstance());

			btnAddToCart.setOnClickListener(this);

			ArrayAdapter<String> boardAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, boards);
			boardAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerBoard.setAdapter(boardAdapter);
			spinnerBoard.setSelection(0);

			// Loads classes for position 0 at once, using the same key the board listener would
			// build for "CBSE".
			callClassWS("cbse");

			// The banner request runs alongside the class request, and each one shows the progress
			// dialog.
			callGetPromoPicWS();
			// board spinner listener
			spinnerBoard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					spinnerBoard.setSelection(position);
					// Example: position 1 gives "icse". Position 3 would give "up board", so the
					// next branch replaces it with "up-board".
					board = boards[position].toLowerCase();

					if (position == 3) {
						board = "up-board";
					}
					// Clearing both ids means onClick rejects the purchase until a new class and
					// subject arrive for this board.
					classID = null;
					subjectID = null;
					callClassWS(board);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Asks the info service for the subject promo picture; the reply, tagged KEY_PROMO_PICS, is
	 * loaded into subject_banner by onResponse.
	 */
	public void callGetPromoPicWS() {
		Log.e("callGetPromoPicWS", "service called");
		Map<String, String> params = new HashMap<String, String>();
		params.put(
				Attributes.Webservices.GetInfoWS.KEY_GETINFO_REQUESTTYPE,
				"PurchasePics");
		params.put(
				Attributes.Webservices.GetInfoWS.KEY_GETINFO_PRODUCT,
				"subject");

		Log.e("TutorProfileWSParams", params.toString());
		// When offline, no request is queued and no progress dialog is shown, so nothing is left
		// for a callback to close.
		if (NetworkUtils.isOnline(this)) {
			EntityRequest<PromoModelPictures> entityRequest = new EntityRequest<PromoModelPictures>(
					Request.Method.POST,
					Attributes.Webservices.GetInfoWS.KEY_SERVICE_URL,
					this,
					this,
					Attributes.Webservices.ServiceCodes.KEY_PROMO_PICS,
					PromoModelPictures.class);

			entityRequest.setShouldCache(false);
			entityRequest.setParams(params);
			// Volley's DefaultRetryPolicy with a 30000 ms timeout, 3 retries and a 1.0 multiplier
			// adds the current timeout to itself on each retry, giving up to four attempts with
			// 30, 60, 120 and 240 second timeouts.
			entityRequest.setRetryPolicy(new DefaultRetryPolicy(
					30000,
					3, 1.0f));
			// Opened here and closed in onResponse or onErrorResponse when this request finishes.
			CommonUtils.showProgressDialog(this);
			VollyRequest.getRequestQueue(this).add(entityRequest);

		} else
			CommonUtils.Alert("Connect your internet", this);
	}

	/**
	 * Requests the classes for a board key such as "cbse"; the KEY_GET_CLASS reply rebuilds
	 * spinnerClass and installs its listener.
	 */
	public void callClassWS(String board) {
		Log.e("classWS", "service called");
		Map<String, String> params = new HashMap<String, String>();
		params.put(
				Attributes.Webservices.GetInfoWS.KEY_GETINFO_REQUESTTYPE,
				"LoadClass");
		params.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_BOARDTYPE,
				board);
		params.put("is_purchase", "true");

		Log.e("classParams", params.toString());
		if (NetworkUtils.isOnline(this)) {
			EntityRequest<GetClassModel> entityRequest = new EntityRequest<GetClassModel>(
					Request.Method.POST,
					Attributes.Webservices.GetInfoWS.KEY_SERVICE_URL,
					this,
					this,
					Attributes.Webservices.ServiceCodes.KEY_GET_CLASS,
					GetClassModel.class);

			entityRequest.setShouldCache(false);
			entityRequest.setParams(params);
			entityRequest.setRetryPolicy(new DefaultRetryPolicy(
					30000,
					3, 1.0f));
			CommonUtils.showProgressDialog(this);
			VollyRequest.getRequestQueue(this).add(entityRequest);

		} else
			CommonUtils.Alert("Connect your internet", this);
	}

	/**
	 * Requests the main subjects of one class id; the KEY_GET_SUBJECT reply fills spinnerSubject
	 * and sets subjectID to its first entry.
	 */
	public void callGetSubjectWS(String classId) {
		Log.e("subjectWS", "service called");
		Map<String, String> params = new HashMap<String, String>();
		params.put(
				Attributes.Webservices.GetInfoWS.KEY_GETINFO_REQUESTTYPE,
				"LoadMainSubjects");
		params.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_CLASSID,
				classId);

		Log.e("classParams", params.toString());
		if (NetworkUtils.isOnline(this)) {
			EntityRequest<SubjectMainModel> entityRequest = new EntityRequest<SubjectMainModel>(
					Request.Method.POST,
					Attributes.Webservices.GetInfoWS.KEY_SERVICE_URL,
					this,
					this,
					Attributes.Webservices.ServiceCodes.KEY_GET_SUBJECT,
					SubjectMainModel.class);

			entityRequest.setShouldCache(false);
			entityRequest.setParams(params);
			entityRequest.setRetryPolicy(new DefaultRetryPolicy(
					30000,
					3, 1.0f));
			CommonUtils.showProgressDialog(this);
			VollyRequest.getRequestQueue(this).add(entityRequest);

		} else
			CommonUtils.Alert("Connect your internet", this);
	}

	// WS for adding the selected subject to the cart
	public void callAddToCartWS() {
		// Only onClick calls this, after it has checked board, class, subject and the terms box,
		// so classID and subjectID are non-empty here.
		Log.e("addToCartWS", "service called");
		Map<String, String> params = new HashMap<String, String>();
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION,
				"Purchase");
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK,
				"addToCart");
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_USER_ID,
				pref.getUserId());
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_PRODUCT_TYPE,
				"online");
		// product is subject in case of subject
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_PRODUCT,
				"subject");
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_CLASS_ID, classID);
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_SUBJECTID,
				subjectID);
		// An order id stored by an earlier successful add is sent again, so later items are tied
		// to that order. A null id is sent as an empty string instead.
		if (pref.getOrderId() != null && pref.getOrderId().length() >= 0) {
			params.put(Attributes.Webservices.IndexWS.KEY_INDEX_ORDER_ID,
					pref.getOrderId());
		} else {
			params.put(Attributes.Webservices.IndexWS.KEY_INDEX_ORDER_ID, "");
		}
		Log.e("adsToCartParams", params.toString());
		if (NetworkUtils.isOnline(this)) {
			EntityRequest<AddToCartModel> entityRequest = new EntityRequest<AddToCartModel>(
					Request.Method.POST,
					Attributes.Webservices.IndexWS.KEY_SERVICE_URL,
					this,
					this,
					Attributes.Webservices.ServiceCodes.KEY_INDEX,
					AddToCartModel.class);

			entityRequest.setShouldCache(false);
			entityRequest.setParams(params);
			entityRequest.setRetryPolicy(new DefaultRetryPolicy(
					30000,
					3, 1.0f));
			CommonUtils.showProgressDialog(this);
			VollyRequest.getRequestQueue(this).add(entityRequest);

		} else
			CommonUtils.Alert("Connect your internet", this);
	}

	/**
	 * Shared by all four requests. It ignores serviceCode, so a failed banner load shows the same
	 * message as a failed add to cart.
	 */
	@Override
	public void onErrorResponse(VolleyError volleyError, int serviceCode) {
		// On a failed request the dialog is closed and the user is told the request failed.
		CommonUtils.closeProgressDialog();
		Toast.makeText(BuySubjectActivity.this,
				"Something went wrong, please try again",
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Handles every reply by its service code, then closes the progress dialog at the end. An
	 * exception in any branch is only printed.
	 */
	@Override
	public void onResponse(Object response, int serviceCode) {
		try {
			if (serviceCode == Attributes.Webservices.ServiceCodes.KEY_GET_CLASS) {
				if (response != null) {
					Log.e("getclass", response.toString());
					GetClassModel classModel = (GetClassModel) response;
					if (classModel.getClasses() != null) {
						// A null class collection leaves the old adapter and listener in place.
						classList = new ArrayList<GetClassModel.ClassResponseModel>();

						for (int i = 0; i < classModel.getClasses().size(); i++) {
							GetClassModel.ClassResponseModel class1 = classModel
									.getClasses().get(i);
							classList.add(class1);
						}
						classAdapter = new ClassListAdapter(
								BuySubjectActivity.this, classList);
						spinnerClass.setAdapter(classAdapter);
						// A new listener is installed on every class reply, replacing the previous
						// one. Selecting a class stores its id and name and asks for that class's
						// subjects.
						spinnerClass.setSelection(0);

						spinnerClass
								.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
									@Override
									public void onItemSelected(
											AdapterView<?> parent, View view,
											int position, long id) {
										spinnerClass.setSelection(position);
										classID = ((GetClassModel.ClassResponseModel) spinnerClass
												.getItemAtPosition(position))
												.getId();
										className = ((GetClassModel.ClassResponseModel) spinnerClass
												.getItemAtPosition(position))
												.getName();

										// Cleared before the subject request so a subject from the
										// previous class cannot be added while the new list is
										// loading.
										subjectID = null;
										callGetSubjectWS(classID);
									}

									@Override
									public void onNothingSelected(
											AdapterView<?> parent) {
									}
								});
					}
				}
			} else if (serviceCode == Attributes.Webservices.ServiceCodes.KEY_GET_SUBJECT) {
				if (response != null) {
					Log.e("getsubject", response.toString());
					SubjectMainModel subjectModel = (SubjectMainModel) response;
					if (subjectModel.getSubjects() != null) {
						subjectList = new ArrayList<SubjectMainModel.SubjResponseModel>();

						for (int i = 0; i < subjectModel.getSubjects().size(); i++) {
							SubjectMainModel.SubjResponseModel subject = subjectModel
									.getSubjects().get(i);
							subjectList.add(subject);
						}
						subjAdapter = new SubjectPurchaseAdapter(
								BuySubjectActivity.this, subjectList);
						spinnerSubject.setAdapter(subjAdapter);
						spinnerSubject.setSelection(0);
						// subjectID is set straight from the first item so a purchase works
						// without touching the subject spinner. subjectName, though, is only set
						// by the listener below.
						subjectID = ((SubjectMainModel.SubjResponseModel) spinnerSubject
								.getItemAtPosition(0)).getId();

						spinnerSubject
								.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
									@Override
									public void onItemSelected(
											AdapterView<?> parent, View view,
											int position, long id) {
										spinnerSubject.setSelection(position);
										subjectID = ((SubjectMainModel.SubjResponseModel) spinnerSubject
												.getItemAtPosition(position))
												.getId();
										subjectName = ((SubjectMainModel.SubjResponseModel) spinnerSubject
												.getItemAtPosition(position))
												.getSubjectName();
									}

									@Override
									public void onNothingSelected(
											AdapterView<?> parent) {
									}
								});
					}
				}

			} else if (serviceCode == Attributes.Webservices.ServiceCodes.KEY_INDEX) {
				if (response != null) {
					AddToCartModel responseModel = (AddToCartModel) response;
					// A result of 1 means the add succeeded. Any other value shows the server's
					// message and stays on this screen.
					if (responseModel.getResult() == 1) {
						// Stored so the next callAddToCartWS sends this order id and adds to the
						// same order.
						pref.setOrderId(responseModel.getOrderID());
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("Username", pref.getUserName());
							jsonObject.put("Type", "Subject");
							jsonObject.put("Board", board);
							jsonObject.put("Class", className);
							jsonObject.put("Subject", subjectName);
						} catch (JSONException e) {
						}
						Toast.makeText(BuySubjectActivity.this,
								"Product successfully added to cart",
								Toast.LENGTH_SHORT).show();

						// Goes to the cart only after a successful add.
						startActivity(new Intent(this, CartActivity.class));
					} else {
						Toast.makeText(BuySubjectActivity.this,
								responseModel.getMessage(), Toast.LENGTH_SHORT)
								.show();
					}
				}
			} else if (serviceCode == Attributes.Webservices.ServiceCodes.KEY_PROMO_PICS) {
				if (response != null) {
					try {
						PromoModelPictures picturesModel = (PromoModelPictures) response;

						// Picasso loads the returned subject picture address into the banner in
						// the background. A failure here is caught locally, so the progress dialog
						// still closes.
						Picasso.with(BuySubjectActivity.this)
								.load(picturesModel.getSubject())
								.into(subject_banner);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Placed after the outer catch so the dialog closes for every service code, even when a
		// branch throws.
		CommonUtils.closeProgressDialog();
	}

	@Override
	public void onResponseHeaders(Map responseHeaders, int serviceCode) {

	}

	@Override
	public void onClick(View view) {

		// Checks run in order: board, class, subject, then the terms box. Only the first one that
		// fails is reported, each with its own message.
		if (board != null && board.length() > 0) {

			if (classID != null && classID.length() > 0
					&& className != null
					&& !className.equalsIgnoreCase("select")) {

				if (subjectID != null && subjectID.length() > 0) {

					if (checkBox1.isChecked()) {
						callAddToCartWS();
					} else {
						Toast.makeText(BuySubjectActivity.this,
								"Please agree to our terms and conditions",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(BuySubjectActivity.this,
							"Please select a subject", Toast.LENGTH_SHORT)
							.show();
				}

			} else {
				Toast.makeText(BuySubjectActivity.this, "Please select a class",
						Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(BuySubjectActivity.this, "Please select a board",
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with reportActivityStop in onStop, so Google Analytics records the time this
		// screen is visible.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	/**
	 * These lifecycle overrides only call through to the superclass; no selection state is saved
	 * or restored across recreation.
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
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

}
