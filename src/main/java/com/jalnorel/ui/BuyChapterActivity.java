/*
 * Lets a user pick a board, class, subject, optional sub-subject and chapter from cascading
 * spinners, then adds that chapter to the cart through a web service. Each selection clears the
 * IDs below it and fires the next Volley POST request. All requests report back to this activity,
 * and onResponse tells them apart by service code. The chosen IDs sit in shared fields that
 * onClick checks before callAddToCartWS sends them. A successful add-to-cart stores the returned
 * order ID in preferences and opens CartActivity, while a separate request loads a promo banner
 * with Picasso.
 */
package com.jalnorel.ui;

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
import com.jalnorel.helper.ChapterPurchaseAdapter;
import com.jalnorel.helper.ClassListAdapter;
import com.jalnorel.helper.SubSubjectPurchaseAdapter;
import com.jalnorel.helper.SubjectPurchaseAdapter;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.AddToCartModel;
import com.jalnorel.webservice.model.GetChapterModel;
import com.jalnorel.webservice.model.GetClassModel;
import com.jalnorel.webservice.model.PromoModelPictures;
import com.jalnorel.webservice.model.SubSubjectMainModel;
import com.jalnorel.webservice.model.SubjectMainModel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the one response, error and header listener for all six request types, and as the
 * click listener for the add-to-cart button.
 */
public class BuyChapterActivity extends ExtendCartActivity implements Response.Listener, Response.ErrorListener, View.OnClickListener{

	/**
	 * Spinner positions index into this array; the selected label, lower-cased, becomes the board
	 * code sent to the class service, with the last entry special-cased.
	 */
	String[] boards = {"CBSE","ICSE", "RBSE", "UP Board"};
	PreferenceUtils pref;
	Spinner spinnerBoard,spinnerClass,spinnerSubject,spinnerSubSubject,spinnerChapter;
	/**
	 * IDs start empty and are reset to empty whenever a higher level changes, and onClick treats
	 * an empty ID as nothing selected. Once a sub-subject is chosen, subjectID holds its ID. The
	 * name fields only feed the JSON built after a successful add-to-cart.
	 */
	String board="",classID="",subjectID="",subSubjectID,chapterID="",className,subjectName,subSubjName,chapterName;
	TextView textView2,textView3,txtSubSubject, txtTandC;
	Button btnAddToCart;
	CheckBox checkBox1;
	ClassListAdapter classAdapter;
	SubSubjectPurchaseAdapter subSubjAdapter;
	SubjectPurchaseAdapter subjAdapter;
	ChapterPurchaseAdapter chapAdapter;
	/**
	 * Each list is rebuilt from scratch on every matching response and handed to a fresh adapter.
	 */
	private ArrayList<GetClassModel.ClassResponseModel> classList;
	private ArrayList<SubjectMainModel.SubjResponseModel> subjectList;
	private ArrayList<SubSubjectMainModel.SubSubjectResponseModel> subSubjectList;
	private ArrayList<GetChapterModel.ChapterResponseModel> chapterList;
	ImageView chapter_banner;

	private Tracker mTracker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception thrown during setup is caught and printed, and the activity stays open.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.frag_purchase_chapter);

			// Obtain the shared Tracker instance.
			mTracker = AnalyticsA.getTracker();
			mTracker.setScreenName("PurchaseChapterFragment");
			mTracker.send(new HitBuilders.ScreenViewBuilder().build());

			getActionBar().setTitle("Choose Chapter");
			pref = new PreferenceUtils(BuyChapterActivity.this);
			JSONObject json = new JSONObject();

			try {
				json.put("Username", pref.getUserName());
				json.put("Purchase Type", "Chapter");
			} catch (JSONException je) {
			}


			spinnerBoard =(Spinner)findViewById(R.id.spinnerBoard);
			spinnerClass =(Spinner)findViewById(R.id.spinnerClass);
			spinnerSubject =(Spinner)findViewById(R.id.spinnerSubject);
			spinnerSubSubject =(Spinner)findViewById(R.id.spinnerSubSubject);
			spinnerChapter =(Spinner)findViewById(R.id.spinnerChapter);
			txtSubSubject =(TextView)findViewById(R.id.txtSubSubject);
			btnAddToCart =(Button)findViewById(R.id.btnAddToCart);
			checkBox1 =(CheckBox)findViewById(R.id.checkBox1);
			txtTandC =(TextView)findViewById(R.id.txtTandC);
			chapter_banner =(ImageView)findViewById(R.id.chapter_banner);
			// The terms box starts checked, so onClick's last check passes unless the user unticks
			// it.
			checkBox1.setChecked(true);
			txtTandC.setText(Html.fromHtml("<a href=\"http://www.learnhub.example/terms-and-conditions/\">Terms & Conditions</a> "));
			// LinkMovementMethod makes the anchor in the HTML text respond to taps.
			txtTandC.setMovementMethod(LinkMovementMethod.getInstance());

			btnAddToCart.setOnClickListener(this);

			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(BuyChapterActivity.this, android.R.layout.simple_spinner_item, boards);
			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerBoard.setAdapter(dataAdapter);
			spinnerBoard.setSelection(0);
			// Classes for the first board load straight away, but the board field stays empty
			// until the selection listener runs and sets it; onClick refuses an empty board.
			callClassWS("cbse");
			spinnerBoard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
										   int arg2, long arg3) {
					spinnerBoard.setSelection(arg2);
					// The lower-cased label is the board code; for example, position 0 gives
					// "cbse", the same code as the initial request.
					board = boards[arg2].toLowerCase();

					// "UP Board" is sent to the service as "up-board"
					if(arg2==3){
						board = "up-board";
					}

					// Clearing the lower IDs stops onClick from submitting a subject or chapter
					// chosen under the previous board before the new lists arrive.
					classID = "";
					subjectID = "";
					chapterID = "";

					callClassWS(board);			
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});

			// The banner request is queued alongside the class request, and each one's reply is
			// handled on its own key.
			callGetPromoPicWS();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* To call Promo WS */
	public void callGetPromoPicWS() {
		Log.e("callGetPromoPicWS","service called");
		Map<String, String> params = new HashMap<String, String>();
		// The request type and product ask for the chapter banner; the reply is parsed into
		// PromoModelPictures and handled under KEY_PROMO_PICS.
		params.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_REQUESTTYPE,"PurchasePics");
		params.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_PRODUCT,"chapter");

		Log.e("TutorProfileWSParams", params.toString());

		if (NetworkUtils.isOnline(BuyChapterActivity.this)) {
			EntityRequest objRequest = new EntityRequest<>(
					Request.Method.POST,
					Attributes.Webservices.GetInfoWS.KEY_SERVICE_URL,
					this,
					this,
					Attributes.Webservices.ServiceCodes.KEY_PROMO_PICS,
					PromoModelPictures.class);
			objRequest.setShouldCache(false);
			objRequest.setParams(params);
			// The initial timeout is 30 s with up to 3 retries. With Volley's default multiplier
			// of 1, each retry doubles the timeout, so the four attempts wait 30, 60, 120 and 240
			// s.
			objRequest
					.setRetryPolicy(new DefaultRetryPolicy(30000,
							3,
							DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			// The dialog appears only when a request is actually queued, and onResponse or
			// onErrorResponse closes it. When offline, an alert is shown instead and no callback
			// follows.
			CommonUtils.showProgressDialog(BuyChapterActivity.this);
			VollyRequest.getRequestQueue(BuyChapterActivity.this).add(objRequest);
		} else {
			CommonUtils.Alert("Connect your internet",
					BuyChapterActivity.this);

		}
	}

	/**
	 * Fetches the classes of one board code; the reply arrives in onResponse under KEY_GET_CLASS,
	 * where selecting a class starts the subject request.
	 */
	public void callClassWS(String board){
		Log.e("classWS","service called");			
		Map<String, String> params = new HashMap<String, String>();
		params.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_REQUESTTYPE,"LoadClass");
		params.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_BOARDTYPE,board);
		params.put("is_purchase","true");
		Log.e("classParams", params.toString());

		if (NetworkUtils.isOnline(BuyChapterActivity.this)) {
			EntityRequest objRequest = new EntityRequest<>(
					Request.Method.POST,
					Attributes.Webservices.GetInfoWS.KEY_SERVICE_URL,
					this,
					this,
					Attributes.Webservices.ServiceCodes.KEY_GET_CLASS,
					GetClassModel.class);
			objRequest.setShouldCache(false);
			objRequest.setParams(params);
			objRequest
					.setRetryPolicy(new DefaultRetryPolicy(30000,
							3,
							DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			CommonUtils.showProgressDialog(BuyChapterActivity.this);
			VollyRequest.getRequestQueue(BuyChapterActivity.this).add(objRequest);
		} else {
			CommonUtils.Alert("Connect your internet",
					BuyChapterActivity.this);

		}	
	}

	/**
	 * Fetches the main subjects of a class; the KEY_GET_SUBJECT branch then decides whether
	 * sub-subjects or chapters come next.
	 */
	public void callGetSubjectWS(String classID){
		Log.e("subjectWS","service called");			
		Map<String, String> params = new HashMap<String, String>();
		params.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_REQUESTTYPE,"LoadMainSubjects");
		params.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_CLASSID,classID);

		Log.e("classParams", params.toString());

		if (NetworkUtils.isOnline(BuyChapterActivity.this)) {
			EntityRequest objRequest = new EntityRequest<>(
					Request.Method.POST,
					Attributes.Webservices.GetInfoWS.KEY_SERVICE_URL,
					this,
					this,
					Attributes.Webservices.ServiceCodes.KEY_GET_SUBJECT,
					SubjectMainModel.class);
			objRequest.setShouldCache(false);
			objRequest.setParams(params);
			objRequest
					.setRetryPolicy(new DefaultRetryPolicy(30000,
							3,
							DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			CommonUtils.showProgressDialog(BuyChapterActivity.this);
			VollyRequest.getRequestQueue(BuyChapterActivity.this).add(objRequest);
		} else {
			CommonUtils.Alert("Connect your internet",
					BuyChapterActivity.this);

		}	
	}

	/**
	 * Fetches the sub-subjects under a subject ID; when one is selected, its ID replaces
	 * subjectID.
	 */
	public void callGetSubSubjectWS(String subjectID){
		Log.e("subjectWS","service called");			
		Map<String, String> params = new HashMap<String, String>();
		params.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_REQUESTTYPE,"LoadSubSubjects");
		params.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_SUBJECTID,subjectID);

		Log.e("classParams", params.toString());

		if (NetworkUtils.isOnline(BuyChapterActivity.this)) {
			EntityRequest objRequest = new EntityRequest<>(
					Request.Method.POST,
					Attributes.Webservices.GetInfoWS.KEY_SERVICE_URL,
					this,
					this,
					Attributes.Webservices.ServiceCodes.KEY_GET_SUB_SUBJECT,
					SubSubjectMainModel.class);
			objRequest.setShouldCache(false);
			objRequest.setParams(params);
			objRequest
					.setRetryPolicy(new DefaultRetryPolicy(30000,
							3,
							DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			CommonUtils.showProgressDialog(BuyChapterActivity.this);
			VollyRequest.getRequestQueue(BuyChapterActivity.this).add(objRequest);
		} else {
			CommonUtils.Alert("Connect your internet",
					BuyChapterActivity.this);

		}	
	}

	/**
	 * Called with either a main subject ID or a sub-subject ID, depending on the branch taken in
	 * the subject listener.
	 */
	public void callChapterWS(String subjectID){
		Log.e("getChapWS","ChapWS called");			
		Map<String, String> params = new HashMap<String, String>();
		params.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_REQUESTTYPE,"LoadChapters");
		params.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_SUBJECTID,subjectID);
		params.put("is_purchase","true");

		Log.e("chapterParams", params.toString());

		if (NetworkUtils.isOnline(BuyChapterActivity.this)) {
			EntityRequest objRequest = new EntityRequest<>(
					Request.Method.POST,
					Attributes.Webservices.GetInfoWS.KEY_SERVICE_URL,
					this,
					this,
					Attributes.Webservices.ServiceCodes.KEY_GET_CHAPTER,
					GetChapterModel.class);
			objRequest.setShouldCache(false);
			objRequest.setParams(params);
			objRequest
					.setRetryPolicy(new DefaultRetryPolicy(30000,
							3,
							DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			CommonUtils.showProgressDialog(BuyChapterActivity.this);
			VollyRequest.getRequestQueue(BuyChapterActivity.this).add(objRequest);
		} else {
			CommonUtils.Alert("Connect your internet",
					BuyChapterActivity.this);

		}	
	}


	/**
	 * Sends the current class, subject and chapter IDs. onClick calls this only once all three are
	 * non-empty and the terms box is checked.
	 */
	public void callAddToCartWS(){
		Log.e("addToCartWS","service called");		
		Map<String, String> params = new HashMap<String, String>();
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION, "Purchase");
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK, "addToCart");
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_USER_ID, pref.getUserId());
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_PRODUCT_TYPE, "online");	
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_PRODUCT, "chapter");
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_CLASS_ID, classID);	
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_SUBJECTID, subjectID);
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_CHAPTERID, chapterID);	

		// The order ID saved by an earlier successful add-to-cart reply is sent back with this
		// request.
		if (pref.getOrderId() != null && pref.getOrderId().length() >= 0) {        	
			params.put(Attributes.Webservices.IndexWS.KEY_INDEX_ORDER_ID, pref.getOrderId());
		} else {
			params.put(Attributes.Webservices.IndexWS.KEY_INDEX_ORDER_ID, "");

		}	

		Log.e("adsToCartParams", params.toString());

		if (NetworkUtils.isOnline(BuyChapterActivity.this)) {
			// Goes to the index service URL rather than the get-info one, and its reply is matched
			// by KEY_INDEX.
			EntityRequest objRequest = new EntityRequest<>(
					Request.Method.POST,
					Attributes.Webservices.IndexWS.KEY_SERVICE_URL,
					this,
					this,
					Attributes.Webservices.ServiceCodes.KEY_INDEX,
					AddToCartModel.class);
			objRequest.setShouldCache(false);
			objRequest.setParams(params);
			objRequest
					.setRetryPolicy(new DefaultRetryPolicy(30000,
							3,
							DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			CommonUtils.showProgressDialog(BuyChapterActivity.this);
			VollyRequest.getRequestQueue(BuyChapterActivity.this).add(objRequest);
		} else {
			CommonUtils.Alert("Connect your internet",
					BuyChapterActivity.this);

		}	
	}

	/**
	 * This is the single dispatcher for every request. The key is the service code given to the
	 * EntityRequest, and obj is already the parsed model class named there, so each branch casts
	 * to that class. A null obj or a null list leaves the UI unchanged.
	 */
	@Override
	public void onResponse(Object obj, int key) {
		if (key == Attributes.Webservices.ServiceCodes.KEY_GET_CLASS) {
			if (obj != null) {
				Log.e("getclass", obj.toString());
				GetClassModel classModel = (GetClassModel) obj;

				if (classModel.getClasses() != null) {
					// Items are copied one by one into a new ArrayList, so the adapter gets a list
					// object owned by this activity.
					classList = new ArrayList<GetClassModel.ClassResponseModel>();
					for (int i = 0; i < classModel.getClasses().size(); i++) {
						GetClassModel.ClassResponseModel classResponseModel = classModel.getClasses().get(i);
						classList.add(classResponseModel);
					}

					classAdapter = new ClassListAdapter(this, classList);
					spinnerClass.setAdapter(classAdapter);
					spinnerClass.setSelection(0);

					// A new listener replaces the old one on each reply. Selecting a class records
					// its ID and name, clears subject and chapter, and requests that class's
					// subjects.
					spinnerClass
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(
								AdapterView<?> parentView, View selectedItemView,
								int position, long id) {
							spinnerClass
							.setSelection(position);
							// The cast relies on the adapter returning the ClassResponseModel at
							// each position.
							classID = ((GetClassModel.ClassResponseModel)spinnerClass.getItemAtPosition(position)).getId(); 
							className = ((GetClassModel.ClassResponseModel)spinnerClass.getItemAtPosition(position)).getName(); 
							subjectID = "";
							chapterID = "";

							callGetSubjectWS(classID);
						}
						@Override
						public void onNothingSelected(AdapterView<?> parentView) {
						}
					});	

				}

			}
		}else if (key == Attributes.Webservices.ServiceCodes.KEY_GET_SUBJECT) {
			if (obj != null) {
				Log.e("getsubject", obj.toString());
				SubjectMainModel subjectModel = (SubjectMainModel) obj;

				if (subjectModel.getSubjects() != null) {
					subjectList = new ArrayList<SubjectMainModel.SubjResponseModel>();
					for (int i = 0; i < subjectModel.getSubjects().size(); i++) {
						SubjectMainModel.SubjResponseModel subjResponseModel = subjectModel.getSubjects().get(i);
						subjectList.add(subjResponseModel);
					}

					subjAdapter = new SubjectPurchaseAdapter(this, subjectList);
					spinnerSubject.setAdapter(subjAdapter);
					spinnerSubject.setSelection(0);

					spinnerSubject
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(
								AdapterView<?> parentView, View selectedItemView,
								int position, long id) {
							spinnerSubject
							.setSelection(position);
							subjectID = ((SubjectMainModel.SubjResponseModel)spinnerSubject.getItemAtPosition(position)).getId();
							subjectName = ((SubjectMainModel.SubjResponseModel)spinnerSubject.getItemAtPosition(position)).getSubjectName();
							chapterID = "";

							// Chooses the next level. Subjects with sub-subjects show the
							// sub-subject spinner and load it; others hide it, clear subSubjName
							// and go straight to chapters.
							if(((SubjectMainModel.SubjResponseModel)spinnerSubject.getItemAtPosition(position)).isHasSubSubject()){
								spinnerSubSubject.setVisibility(View.VISIBLE);
								txtSubSubject.setVisibility(View.VISIBLE);
								callGetSubSubjectWS(subjectID);
							}else{
								spinnerSubSubject.setVisibility(View.GONE);
								txtSubSubject.setVisibility(View.GONE);	
								subSubjName="";
								callChapterWS(subjectID);
							}
						}
						@Override
						public void onNothingSelected(AdapterView<?> parentView) {
						}
					});	
				}
			}
		}else if (key == Attributes.Webservices.ServiceCodes.KEY_GET_SUB_SUBJECT) {
			if (obj != null) {
				Log.e("getsubject", obj.toString());
				SubSubjectMainModel subSubjectModel = (SubSubjectMainModel) obj;

				if (subSubjectModel.getSubSubjects() != null) {
					subSubjectList = new ArrayList<SubSubjectMainModel.SubSubjectResponseModel>();
					for (int i = 0; i < subSubjectModel.getSubSubjects().size(); i++) {
						SubSubjectMainModel.SubSubjectResponseModel subjResponseModel = subSubjectModel.getSubSubjects().get(i);
						subSubjectList.add(subjResponseModel);
					}

					subSubjAdapter = new SubSubjectPurchaseAdapter(this, subSubjectList);
					spinnerSubSubject.setAdapter(subSubjAdapter);
					spinnerSubSubject.setSelection(0);

					spinnerSubSubject
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(
								AdapterView<?> parentView, View selectedItemView,
								int position, long id) {
							spinnerSubSubject
							.setSelection(position);
							// The sub-subject ID overwrites subjectID, so both the chapter request
							// and the add-to-cart request use it, while subjectName keeps the
							// parent subject's name.
							subjectID = ((SubSubjectMainModel.SubSubjectResponseModel)spinnerSubSubject.getItemAtPosition(position)).getId();
							subSubjName=((SubSubjectMainModel.SubSubjectResponseModel)spinnerSubSubject.getItemAtPosition(position)).getSubjectName();
							chapterID = "";
							callChapterWS(subjectID);
						}
						@Override
						public void onNothingSelected(AdapterView<?> parentView) {
						}
					});	
				}
			}
		}else if (key == Attributes.Webservices.ServiceCodes.KEY_GET_CHAPTER) {
			if (obj != null) {
				Log.e("getChAPTER", obj.toString());
				GetChapterModel getchapter = (GetChapterModel) obj;

				if (getchapter.getChapter() != null) {
					chapterList = new ArrayList<GetChapterModel.ChapterResponseModel>();
					for (int i = 0; i < getchapter.getChapter().size(); i++) {
						GetChapterModel.ChapterResponseModel chapResponse = getchapter.getChapter().get(i);
						chapterList.add(chapResponse);
					}

					chapAdapter = new ChapterPurchaseAdapter(this, chapterList);
					spinnerChapter.setAdapter(chapAdapter);
					spinnerChapter.setSelection(0);

					spinnerChapter
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(
								AdapterView<?> parentView, View selectedItemView,
								int position, long id) {
							spinnerChapter
							.setSelection(position);
							// Chapter is the last level: it fills the chapterID that onClick
							// requires and starts no further request.
							chapterID = ((GetChapterModel.ChapterResponseModel)spinnerChapter.getItemAtPosition(position)).getId();
							chapterName = ((GetChapterModel.ChapterResponseModel)spinnerChapter.getItemAtPosition(position)).getChapterName(); 
						}
						@Override
						public void onNothingSelected(AdapterView<?> parentView) {
						}
					});	
				}

			}
		}else if (key == Attributes.Webservices.ServiceCodes.KEY_INDEX) {
			if (obj != null) {
				AddToCartModel addToCart = (AddToCartModel) obj;

				// A result of 1 means success: the returned order ID is stored for the next
				// add-to-cart call and the cart screen opens. Any other result shows the server's
				// message.
				if (addToCart.getResult() == 1) {
					pref.setOrderId(addToCart.getOrderID());

					JSONObject json = new JSONObject();

					try {
						json.put("Username", pref.getUserName());
						json.put("Type", "Chapter");
						json.put("Board",board);	
						json.put("Class", className);
						json.put("Subject", subjectName);
						// SubSubject is included only when a sub-subject name was recorded; the
						// branch for subjects without sub-subjects sets the name to empty.
						if(subSubjName.length()>0){
							json.put("SubSubject", subSubjName);
						}
						json.put("Chapter", chapterName);

					} catch (JSONException je) {
					}

					Toast.makeText(BuyChapterActivity.this,"Product successfully added to cart", Toast.LENGTH_SHORT).show();
					startActivity(new Intent(BuyChapterActivity.this, CartActivity.class));
				} else {
					Toast.makeText(BuyChapterActivity.this,addToCart.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}else if (key == Attributes.Webservices.ServiceCodes.KEY_PROMO_PICS) {
			if (obj != null) {
				try {
					PromoModelPictures getPromoPics = (PromoModelPictures) obj;

					// Exceptions from the cast or the image load are caught and printed, so the
					// dialog close below still runs.
					String imgUrl = getPromoPics.getChapter();
					Picasso.with(BuyChapterActivity.this)
							.load(imgUrl)
							.into(chapter_banner);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}
		// Runs for every key, null replies included, matching the showProgressDialog call made
		// when each request was queued.
		CommonUtils.closeProgressDialog();
	}

	@Override
	public void onErrorResponse(VolleyError error, int key) {
		// An error for any key only closes the progress dialog. No message is shown, and the
		// selection fields keep their values.
		CommonUtils.closeProgressDialog();
	}

	/**
	 * Response headers are ignored for all requests.
	 */
	@Override
	public void onResponseHeaders(Map responseHeaders, int key) {
	}

	/**
	 * Checks run top-down and stop at the first missing level. For example, with a class chosen
	 * but subjectID still empty, the user sees "Please select a subject". A class entry named
	 * "select", in any case, counts as no class.
	 */
	@Override
	public void onClick(View v) {
		if(board.length()>0){
			if(classID.length()>0&&!className.equalsIgnoreCase("select")){	
				if(subjectID.length()>0){	
					if(chapterID.length()>0){
						if (checkBox1.isChecked()) {
							callAddToCartWS();
						}else{
							Toast.makeText(this,"Please agree to our terms and conditions", Toast.LENGTH_SHORT).show();											
						}
					}else{
						Toast.makeText(this,"Please select a chapter", Toast.LENGTH_SHORT).show();											
					}
				}else{
					Toast.makeText(this,"Please select a subject", Toast.LENGTH_SHORT).show();											
				}
			}else{
				Toast.makeText(this, "Please select a class", Toast.LENGTH_SHORT).show();				
			}
		}else{
			Toast.makeText(this, "Please select a board", Toast.LENGTH_SHORT).show();
		}	
	}

	/**
	 * Reports the activity's visible lifetime to Google Analytics; onStop reports the matching
	 * stop.
	 */
	@Override
	protected void onStart() {
	    super.onStart();
	    GoogleAnalytics.getInstance(BuyChapterActivity.this).reportActivityStart(this);
	}
	
	@Override
	protected void onStop() {
	    super.onStop();
	    GoogleAnalytics.getInstance(BuyChapterActivity.this).reportActivityStop(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * No selection is saved here, so a recreated activity runs onCreate again and rebuilds the
	 * cascade from the class request.
	 */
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
