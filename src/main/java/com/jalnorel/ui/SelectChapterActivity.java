/*
 * Lists the chapters of the subject stored in preferences and either opens a free or already-paid
 * chapter or adds a locked one to the cart. onCreate reads the board, class and classID extras and
 * calls callGetChaptersWS; the chapter response fills the list and installs the click handler.
 * Tapping a chapter whose paid flag is "free" or "true" stores it in preferences and opens
 * ChooseMaterialActivity; any other flag shows a buy dialog whose confirm sets selectedChapter and
 * calls callAddToCartWS. Both requests report to the same onResponse, split by request code, and a
 * successful cart add saves the order id and opens CartActivity.
 */
package com.jalnorel.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.baseactivities.BaseActivity;
import com.jalnorel.helper.Attributes;
import com.jalnorel.helper.ChapterListAdapter;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.AddToCartModel;
import com.jalnorel.webservice.model.GetChapterModel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectChapterActivity extends BaseActivity implements Response.Listener, Response.ErrorListener{

	ListView listChapters;
	PreferenceUtils pref;
	ArrayList<GetChapterModel.ChapterResponseModel> chapterList;
	ChapterListAdapter adapter;

	/**
	 * selectedChapter is set by the click handler just before callAddToCartWS reads it; classID,
	 * board and className come from the launching intent.
	 */
	String selectedChapter, classID, board, className;

	private Tracker mTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_chapter);
		
		mTracker = AnalyticsA.getTracker();
		mTracker.setScreenName("SelectChapterActivity");
		mTracker.send(new HitBuilders.ScreenViewBuilder()
		.build());


		// The extras are read without checks, so any missing one stays null and is passed on as
		// null.
		board = getIntent().getStringExtra("board");
		className = getIntent().getStringExtra("class");
		classID = getIntent().getStringExtra("classID");

		getActionBar().setTitle("Select Chapter");

		pref = new PreferenceUtils(SelectChapterActivity.this);

		listChapters = (ListView) findViewById(R.id.listChapters);

		callGetChaptersWS();

	}

	//	Web service for getting Chapter details

	public void callGetChaptersWS(){
		Log.e("getChapWS", "ChapWS called");    	

		Map<String, String> mParams = new HashMap<String, String>();

		mParams.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_REQUESTTYPE, "LoadChapters");
		// The subject id comes from preferences, not from this intent; the user id key is left out
		// entirely when no user id is stored.
		mParams.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_SUBJECTID, pref.getSubject());
		if(pref.getUserId() != null){
			mParams.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_USER_ID, pref.getUserId());
		}  

		Log.e("chapterParams", mParams.toString());
		if(NetworkUtils.isOnline(this)){
			EntityRequest<GetChapterModel> mRequest =new EntityRequest<GetChapterModel>(Method.POST,
					Attributes.Webservices.GetInfoWS.KEY_SERVICE_URL, this,
					this, Attributes.Webservices.ServiceCodes.KEY_GET_INFO, GetChapterModel.class);


			mRequest.setShouldCache(false);
			mRequest.setParams(mParams);
			mRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
					3,
					1.0f));
			CommonUtils.showProgressDialog(SelectChapterActivity.this);
			VollyRequest.getRequestQueue(this).add(mRequest);
		}else{
			CommonUtils.Alert("Connect your internet", SelectChapterActivity.this);
		}
	}

	//	Web service for adding Chapter to cart

	public void callAddToCartWS(){
		Log.e("addToCartWS", "service called");    	

		Map<String, String> mParams = new HashMap<String, String>();

		mParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION, "Purchase");
		mParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK, "addToCart");
		// The stored user id is sent as is, with no empty-string fallback.
		mParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_USER_ID, pref.getUserId());
		mParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_PRODUCT_TYPE, "online");
		mParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_PRODUCT, "chapter");
		mParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_CLASS_ID, classID);
		mParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_SUBJECTID, pref.getSubject());
		mParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_CHAPTERID, selectedChapter);

		// An order id saved by an earlier successful cart add is sent again; with none stored, an
		// empty string is sent.
		if(pref.getOrderId()!= null && pref.getOrderId().length()>=0) {
			mParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_ORDER_ID, pref.getOrderId());

		} else {
			mParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_ORDER_ID, "");

		}

		Log.e("adsToCartParams", mParams.toString());
		if(NetworkUtils.isOnline(this)){
			EntityRequest<AddToCartModel> mRequest =new EntityRequest<AddToCartModel>(Method.POST,
					Attributes.Webservices.IndexWS.KEY_SERVICE_URL, this,
					this, Attributes.Webservices.ServiceCodes.KEY_INDEX,AddToCartModel.class);


			mRequest.setShouldCache(false);
			mRequest.setParams(mParams);
			// Same retry policy as the chapter request: 30 s first timeout, doubled on each of up
			// to 3 retries.
			mRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
					3,
					1.0f));
			CommonUtils.showProgressDialog(SelectChapterActivity.this);
			VollyRequest.getRequestQueue(this).add(mRequest);
		}else{
			CommonUtils.Alert("Connect your internet", SelectChapterActivity.this);
		}
	}

	@Override
	public void onErrorResponse(VolleyError error, int requestCode) {
		// Errors only close the dialog; the user gets no message and the list keeps its previous
		// contents.
		CommonUtils.closeProgressDialog();
	}

	@Override
	public void onResponse(Object response, int requestCode) {
		CommonUtils.closeProgressDialog();

		if(requestCode == Attributes.Webservices.ServiceCodes.KEY_GET_INFO)
		{
			if(response!=null)
			{
				final GetChapterModel mResponse = (GetChapterModel) response;

				// The list and adapter are replaced on each chapter response, and the click
				// handler reads from this new list.
				chapterList = new ArrayList<GetChapterModel.ChapterResponseModel>();
				chapterList.addAll(mResponse.getChapter());

				adapter = new ChapterListAdapter(SelectChapterActivity.this, chapterList);
				listChapters.setAdapter(adapter);

				listChapters.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?>parent, View view, final int position,
							long id) {

						// The paid flag is compared exactly and case-sensitively, so "free" or
						// "true" opens the chapter while a value such as "false" or "TRUE" leads
						// to the buy dialog.
						if(chapterList.get(position).getPaid().equals("free") || chapterList.get(position).getPaid().equals("true")) {
							selectedChapter = chapterList.get(position).getId();

							Log.e("selected chapter", chapterList.get(position).getChapterName());
							Log.e("selected chapterID", chapterList.get(position).getId());

							// The chapter id and name are passed only through preferences; the
							// next activity receives just board and class as extras.
							pref.setChapter(selectedChapter);
							pref.setChapterName(chapterList.get(position).getChapterName());
							Log.e("savedchapter", pref.getChapter());

							JSONObject selectChapObject = new JSONObject();
							try {
								selectChapObject.put("Board", board);
								selectChapObject.put("Class", className);
								selectChapObject.put("Subject Name", pref.getSubjectName());
								// The sub-subject is added only when its stored name is non-empty.
								if(pref.getSubSubjectName().length() > 0) {
									selectChapObject.put("Sub Subject",pref.getSubSubjectName());
								}
								selectChapObject.put("Chapter Name", chapterList.get(position).getChapterName());
								selectChapObject.put("Username", pref.getUserName());
							} catch (JSONException e) {
							}
							Intent intent = new Intent(SelectChapterActivity.this, ChooseMaterialActivity.class);
							intent.putExtra("board", board);
							intent.putExtra("class", className);
							// This activity is not finished, so going back returns to the chapter
							// list.
							startActivity(intent);
						} else {
							AlertDialog.Builder adb=new AlertDialog.Builder(SelectChapterActivity.this);
							adb.setIcon(android.R.drawable.ic_dialog_alert);
							adb.setMessage("You must buy this chapter to access its contents");
							// Confirming records the tapped chapter and starts the cart request;
							// position is final so this later callback can still use it.
							adb.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {

									JSONObject buyObject = new JSONObject();
									try {
										buyObject.put("UserName", pref.getUserName());
										buyObject.put("Subject", pref.getSubjectName());
										if(pref.getSubSubjectName().length() > 0) {
											buyObject.put("SubSubject",pref.getSubSubjectName());
										}
									} catch (JSONException e) {
									}
									selectedChapter = chapterList.get(position).getId();
									callAddToCartWS();

								}});
							// Declining only closes the dialog; nothing is sent.
							adb.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();

								}});    

							adb.show();
						}							
					}				
				});
			}

		}else if(requestCode == Attributes.Webservices.ServiceCodes.KEY_INDEX){
			if(response!=null){

				AddToCartModel mResponse = (AddToCartModel) response;

				// A result of 1 means the chapter was added; the returned order id is stored so
				// the next add sends the same order.
				if(mResponse.getResult() == 1){

					pref.setOrderId(mResponse.getOrderID());
					startActivity(new Intent(SelectChapterActivity.this, CartActivity.class));
				} else {
					// Any other result shows the server's message and stays on the list.
					Toast.makeText(SelectChapterActivity.this, mResponse.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

	/**
	 * Response headers are not used by this screen.
	 */
	@Override
	public void onResponseHeaders(Map headers, int requestCode) {

	}

	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(SelectChapterActivity.this).reportActivityStart(SelectChapterActivity.this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(SelectChapterActivity.this).reportActivityStop(SelectChapterActivity.this);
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
