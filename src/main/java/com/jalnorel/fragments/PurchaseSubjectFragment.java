/*
 * Lets the user pick a board, a class and a subject and add that subject to the shopping cart,
 * then opens the cart screen. The board spinner uses a fixed list, and choosing a board requests
 * its classes. The class response fills the class spinner, whose selection requests subjects, and
 * the subject response fills the subject spinner. The button checks the choices and posts the
 * add-to-cart request. All three requests report back to this fragment, and onResponse tells them
 * apart by request code; each shows a progress dialog that the response or error callback closes.
 */
package com.jalnorel.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.helper.Attributes;
import com.jalnorel.helper.ClassListAdapter;
import com.jalnorel.helper.SubSubjectPurchaseAdapter;
import com.jalnorel.helper.SubjectPurchaseAdapter;
import com.jalnorel.ui.AnalyticsA;
import com.jalnorel.ui.CartActivity;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.AddToCartModel;
import com.jalnorel.webservice.model.GetClassModel;
import com.jalnorel.webservice.model.SubSubjectMainModel;
import com.jalnorel.webservice.model.SubjectMainModel;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseSubjectFragment extends Fragment implements Response.Listener<Object>, Response.ErrorListener, View.OnClickListener {
	
	private Tracker mTracker;
	Context context;
	PreferenceUtils pref;
	Spinner spinnerBoard,spinnerClass,spinnerSubject;
	TextView txtSubSubject,textView2,textView3,txtTandC;
	private ArrayList<GetClassModel.ClassResponseModel> classList;
	private ArrayList<SubjectMainModel.SubjResponseModel> subjectList;
	private ArrayList<SubSubjectMainModel.SubSubjectResponseModel> subSubjectList;
	ClassListAdapter classAdapter;
	SubjectPurchaseAdapter subjAdapter;
	SubSubjectPurchaseAdapter subSubjAdapter;
	/**
	 * classID and board start empty, so onClick rejects the purchase until the spinner listeners
	 * fill them. className starts null, but onClick only reads it after classID is non-empty, and
	 * the class listener sets both together.
	 */
	String classID="",board="",className;
	/**
	 * subjectID is set both when subjects load (to the first item) and on each later selection.
	 * subjectName is set only by the selection listener.
	 */
	String subjectID="",subjectName;
	String subSubjectID;
	Button btnAddToCart;
	CheckBox checkBox1;
	/**
	 * The order of this array matters, because the board listener maps position 3 to a special
	 * server value.
	 */
	String[] boards={"CBSE","ICSE","RBSE","UP Board"};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View v=inflater.inflate(R.layout.frag_purchase_subject, container, false);
		
		// Get tracker.
		mTracker = AnalyticsA.getTracker();
				
		// Set screen name.
		mTracker.setScreenName("PurchaseSubjectFragment");

		// Send a screen view.
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		
		return v;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The preferences and context are kept in fields because the response callbacks use them
		// later to build adapters and read user and order data.
		pref=new PreferenceUtils(getActivity());
		context=getActivity();
		try{
			JSONObject clickTracker=new JSONObject();
			clickTracker.put("Username", pref.getUserName());
			clickTracker.put("Purchase Type", "Subject");
		}catch(JSONException e){
			
		}

		spinnerBoard=(Spinner) view.findViewById(R.id.spinnerBoard);
		spinnerClass=(Spinner) view.findViewById(R.id.spinnerClass);
		spinnerSubject=(Spinner) view.findViewById(R.id.spinnerSubject);
		txtSubSubject=(TextView) view.findViewById(R.id.txtSubSubject);
		btnAddToCart=(Button) view.findViewById(R.id.btnAddToCart);
		checkBox1=(CheckBox) view.findViewById(R.id.checkBox1);
		txtTandC=(TextView) view.findViewById(R.id.txtTandC);
		txtTandC.setText(Html.fromHtml("<a href=\"http://www.learning-portal.example/terms-and-conditions/\">Terms & Conditions</a> "));
		// Without LinkMovementMethod the HTML link would be drawn but would not respond to taps.
		txtTandC.setMovementMethod(LinkMovementMethod.getInstance());
		
		btnAddToCart.setOnClickListener(this);
		ArrayAdapter<String> boardAdapter=new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item,boards);
		boardAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerBoard.setAdapter(boardAdapter);
		spinnerBoard.setSelection(0);
		// Classes for the first board are loaded straight away, with "cbse" as the lowercase form
		// of "CBSE" at position 0.
		callClassWS("cbse");
		
		spinnerBoard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View itemView, int pos,long id) {
				spinnerBoard.setSelection(pos);
				// Example: position 1 gives "ICSE", so "icse" is sent. Position 3 would give "up
				// board", which the next lines replace.
				board=boards[pos].toLowerCase();
				// the server expects a slug for "UP Board"
				if(pos==3)
					board="up-board";
				callClassWS(board);				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}
	
	/**
	 * Builds the LoadClass POST parameters for one board and queues the request under the
	 * KEY_GET_CLASS code when the device is online. The result returns to onResponse, which
	 * rebuilds the class spinner.
	 */
	public void callClassWS(String board){
		
			Log.e("classWS", "service called");
			Map<String, String> params=new HashMap<String, String>();
			params.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_REQUESTTYPE, "LoadClass");
			params.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_BOARDTYPE, board);
			params.put("is_purchase", "true");
			
			Log.e("classParams", params.toString());

			if(NetworkUtils.isOnline(getActivity()))
			{
				
				EntityRequest<GetClassModel> request=new EntityRequest<GetClassModel>(Request.Method.POST,
						Attributes.Webservices.GetInfoWS.KEY_SERVICE_URL,PurchaseSubjectFragment.this, 
						PurchaseSubjectFragment.this,Attributes.Webservices.ServiceCodes.KEY_GET_CLASS,GetClassModel.class);
				// With caching off, each board change reaches the server instead of reusing an
				// earlier response.
				request.setShouldCache(false);
				request.setParams(params);
				// The first attempt times out after 30 seconds, and up to 3 retries follow. With
				// multiplier 1.0, Volley's DefaultRetryPolicy adds the current timeout to itself
				// on each retry, so the attempts wait 30, 60, 120 and 240 seconds.
				DefaultRetryPolicy policy = new DefaultRetryPolicy(30000, 3, 1.0f);
				request.setRetryPolicy(policy);
				// The dialog is shown only once a request is actually queued; onResponse or
				// onErrorResponse closes it.
				CommonUtils.showProgressDialog(getActivity());
				
				VollyRequest.getRequestQueue(getActivity()).add(request);
			}
			else
			{
				// When offline, no request is sent and no dialog is shown, so the spinners keep
				// their current contents.
				CommonUtils.Alert("Connect your internet", getActivity());
			}

	}
	
	/**
	 * Requests the main subjects for one class id under the KEY_GET_SUBJECT code. It is called
	 * from the class spinner's selection listener, and its result fills the subject spinner in
	 * onResponse.
	 */
	public void callGetSubjectWS(String classID){
		
		Log.e("subjectWS", "service called");
		Map<String, String> params=new HashMap<String, String>();
		params.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_REQUESTTYPE, "LoadMainSubjects");
		params.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_CLASSID, classID);
		
		Log.e("classParams", params.toString());

		if(NetworkUtils.isOnline(getActivity()))
		{
			
			EntityRequest<SubjectMainModel> request=new EntityRequest<SubjectMainModel>(Request.Method.POST,
					Attributes.Webservices.GetInfoWS.KEY_SERVICE_URL,PurchaseSubjectFragment.this, 
					PurchaseSubjectFragment.this,Attributes.Webservices.ServiceCodes.KEY_GET_SUBJECT,SubjectMainModel.class);
			request.setParams(params);
			DefaultRetryPolicy policy = new DefaultRetryPolicy(30000, 3, 1.0f);
			request.setRetryPolicy(policy);
			CommonUtils.showProgressDialog(getActivity());
			
			VollyRequest.getRequestQueue(getActivity()).add(request);
		}
		else
		{
			CommonUtils.Alert("Connect your internet", getActivity());
		}

}

	/**
	 * Posts the currently chosen classID and subjectID along with the user id and the stored order
	 * id. onClick calls it only after every choice and the terms checkbox have passed their
	 * checks.
	 */
	public void callAddToCartWS(){
		
		Log.e("addToCartWS", "service called");
		Map<String, String> params=new HashMap<String, String>();
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION, "Purchase");
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK, "addToCart");
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_USER_ID,pref.getUserId());
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_PRODUCT_TYPE,"online");
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_PRODUCT,"subject");
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_CLASS_ID,classID);
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_SUBJECTID,subjectID);
		
		//adding order id
		if(pref.getOrderId() != null && pref.getOrderId().length() >= 0 )
		{
			params.put(Attributes.Webservices.IndexWS.KEY_INDEX_ORDER_ID, pref.getOrderId());
		}
		else
		{
			params.put(Attributes.Webservices.IndexWS.KEY_INDEX_ORDER_ID, "");
		}
		
		Log.e("adsToCartParams", params.toString());

		if(NetworkUtils.isOnline(getActivity()))
		{
			
			EntityRequest<AddToCartModel> request=new EntityRequest<AddToCartModel>(Request.Method.POST,
					Attributes.Webservices.IndexWS.KEY_SERVICE_URL,PurchaseSubjectFragment.this, 
					PurchaseSubjectFragment.this,Attributes.Webservices.ServiceCodes.KEY_INDEX,AddToCartModel.class);
			request.setShouldCache(false);
			request.setParams(params);
			DefaultRetryPolicy policy = new DefaultRetryPolicy(30000, 3, 1.0f);
			request.setRetryPolicy(policy);
			CommonUtils.showProgressDialog(getActivity());
			
			VollyRequest.getRequestQueue(getActivity()).add(request);
		}
		else
		{
			CommonUtils.Alert("Connect your internet", getActivity());
		}

}
	
	/**
	 * Casts the response to the model that matches its request code. The progress dialog is closed
	 * at the end for every code, including when the response is null.
	 */
	@Override
	
	public void onResponse(Object response, int requestCode) {
		
		if(requestCode==Attributes.Webservices.ServiceCodes.KEY_GET_CLASS){
			if(response!=null){
				Log.e("getclass", response.toString());
				GetClassModel getClassModel=(GetClassModel)response;
				if(getClassModel.getClasses()!=null){
					// The list is rebuilt on each response, so classes from a previously chosen
					// board are replaced rather than added to.
					classList=new ArrayList<GetClassModel.ClassResponseModel>();
					for(int i=0;i<getClassModel.getClasses().size();i++){
						GetClassModel.ClassResponseModel crmClass=getClassModel.getClasses().get(i);
						classList.add(crmClass);
					}
					
					classAdapter=new ClassListAdapter(context, classList);
					spinnerClass.setAdapter(classAdapter);
					spinnerClass.setSelection(0);
					// The listener is attached after the adapter is set. Each class selection
					// records the id and name and then triggers a subject request.
					spinnerClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent, View itemView, int pos,
								long id) {
							spinnerClass.setSelection(pos);
							classID=((GetClassModel.ClassResponseModel)spinnerClass.getItemAtPosition(pos)).getId();
							className=((GetClassModel.ClassResponseModel)spinnerClass.getItemAtPosition(pos)).getName();
							callGetSubjectWS(classID);
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
							
						}
					});
					
				}
			}
		}
		else if(requestCode==Attributes.Webservices.ServiceCodes.KEY_GET_SUBJECT){
			if(response!=null){
				Log.e("getsubject", response.toString());
				SubjectMainModel subjModel=(SubjectMainModel)response;
				if(subjModel.getSubjects()!=null){
					subjectList=new ArrayList<SubjectMainModel.SubjResponseModel>();
					for(int i=0;i<subjModel.getSubjects().size();i++){
						SubjectMainModel.SubjResponseModel srmClass=subjModel.getSubjects().get(i);
						subjectList.add(srmClass);
					}
					subjAdapter=new SubjectPurchaseAdapter(context, subjectList);
					spinnerSubject .setAdapter(subjAdapter);
					spinnerSubject.setSelection(0);
					// Presetting the first subject lets add-to-cart go ahead even if the user
					// never touches the subject spinner.
					subjectID=((SubjectMainModel.SubjResponseModel)spinnerSubject.getItemAtPosition(0)).getId();
					
					spinnerSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent, View itemView, int pos,
								long id) {
							spinnerSubject.setSelection(pos);
							subjectID=((SubjectMainModel.SubjResponseModel)spinnerSubject.getItemAtPosition(pos)).getId();
							subjectName=((SubjectMainModel.SubjResponseModel)spinnerSubject.getItemAtPosition(pos)).getSubjectName();
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
							
						}
					});
					
				}
			}
		}
		else if(requestCode==Attributes.Webservices.ServiceCodes.KEY_INDEX){
			if(response!=null){
				AddToCartModel addToCartModel= (AddToCartModel)response;
				// A result of 1 means success. The returned order id is saved so that later
				// add-to-cart calls send it back and the server can match them to the same order.
				if(addToCartModel.getResult()==1){
					pref.setOrderId(addToCartModel.getOrderID());
					JSONObject properties;
					try {
						properties = new JSONObject();
						properties.put("Username", pref.getUserName());
						properties.put("Type", "Subject");
						properties.put("Board", board);
						properties.put("Class", className);
						properties.put("Subject", subjectName);
				
					} catch (JSONException e) {
					}				
					// The activity can be gone by the time the response arrives. The check skips
					// the toast and navigation in that case.
					if(getActivity()!=null){
						Toast.makeText(getActivity(), "Product successfully added to cart", Toast.LENGTH_SHORT).show();
						Intent cart=new Intent(getActivity(), CartActivity.class);
						startActivity(cart);
					}
				}
				else{
					// For any result other than 1, the server's own message is shown, and the user
					// stays on this screen.
					Toast.makeText(getActivity(), addToCartModel.getMessage(), Toast.LENGTH_SHORT).show();

				}

			}
			
		}
		
		
		CommonUtils.closeProgressDialog();
	}

	@Override
	public void onErrorResponse(VolleyError error, int requestCode) {
		// Any failed request, whatever its code, closes the shared dialog. The generic message
		// appears only while the fragment is still attached.
		CommonUtils.closeProgressDialog();
		if(getActivity()!=null){
			Toast.makeText(getActivity(), "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Response headers are not used by this screen.
	 */
	@Override
	public void onResponseHeaders(Map headers, int requestCode) {
		
	}

	/**
	 * Checks run in a fixed order: board, then class (non-empty id and a name other than "select"
	 * in any case), then subject, then the terms checkbox. The first failure shows its message,
	 * and only a full pass sends the request. Example: with the class spinner left on an item
	 * named "Select", the user sees "Please select a class".
	 */
	@Override
	public void onClick(View v) {
			if(board.length()>0){
				if(classID.length()>0 && !className.equalsIgnoreCase("select")){
				
						if(subjectID.length()>0){
							
								if(checkBox1.isChecked()){
									callAddToCartWS();
								}	
								else{
									Toast.makeText(getActivity(), "Please agree to our terms and conditions", Toast.LENGTH_SHORT).show();
								}						
													
						}
						else{
							Toast.makeText(getActivity(), "Please select a subject", Toast.LENGTH_SHORT).show();
						}
					
				}				
				else{
					Toast.makeText(getActivity(), "Please select a class", Toast.LENGTH_SHORT).show();
				}
			}
			else{
				Toast.makeText(getActivity(), "Please select a board", Toast.LENGTH_SHORT).show();
			}
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
	}


}
