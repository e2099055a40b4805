/*
 * Shows the batches linked to the stored tutor and user in a list. Each time the fragment resumes,
 * it posts the two IDs from PreferenceUtils to the batch web service through the shared Volley
 * queue, with this fragment as both the success and the error listener. onResponse then copies the
 * returned batches into a new list and replaces the ListView adapter. onViewCreated runs before
 * onResume, so pref and listChapters already exist when the request is built and answered. A
 * progress dialog stays up from the send until either callback closes it.
 */
package com.jalnorel.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.helper.Attributes;
import com.jalnorel.helper.TutorBatchAdapter;
import com.jalnorel.ui.AnalyticsA;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.TutorBatchModel;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TutorConnectFragment extends Fragment implements Response.Listener,Response.ErrorListener {

	ListView listChapters;
	TutorBatchAdapter adapter;
	ArrayList<TutorBatchModel.ConnectResponseModel> batch;
    PreferenceUtils pref;
    private Tracker mTracker;
	
	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                             Bundle savedInstanceState) {
	        // The view is inflated without being attached to container because the fragment
	        // manager adds the returned view itself. The analytics screen view is sent once per
	        // view creation, not once per resume.
	        View rootView = inflater.inflate(R.layout.frag_free_demo, container, false);
	       
	        // Get tracker.
            mTracker = AnalyticsA.getTracker();

            // Set screen name.
            mTracker.setScreenName("TutorConnectFragment");

            // Send a screen view.
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	      
	        return rootView;
	    }
	 
	 @Override
	    public void onViewCreated(View view, Bundle savedInstanceState) {
	        super.onViewCreated(view, savedInstanceState);
	        pref = new PreferenceUtils(getActivity());
	        
	        listChapters = (ListView) view.findViewById(R.id.list_purchased_packages);
					
	    }
	 
	 @Override
		public void onResume() {
			super.onResume();
						
			// The fetch is placed in onResume rather than onViewCreated, so the list is fetched
			// again each time the fragment returns to the foreground, for example after another
			// activity closes.
			callGetTutorBatchWS();
		}
	 
	    public void callGetTutorBatchWS(){
	        String url = Attributes.Webservices.GetTutorDemoListWS.KEY_SERVICE_URL;
	            Log.e("TutorBatchWS","service called");
	            // The request carries this code, and onResponse compares against it, so a response
	            // with any other code changes nothing.
	            int id = Attributes.Webservices.ServiceCodes.KEY_GET_TUTORBATCH;
	            
	            Map<String , String> params = new HashMap<String,String>();
	            params.put(Attributes.Webservices.GetTutorDemoListWS.KEY_GETBATCH_TUTORID,pref.getTutorID());
	            params.put(Attributes.Webservices.GetTutorDemoListWS.KEY_GETBATCH_STUDENTID,pref.getUserId());
	            Log.e("TutorProfileWSParams", params.toString());
	            
	            if (NetworkUtils.isOnline(getActivity())) {
	            	EntityRequest<TutorBatchModel> tutorBatchNewRequest = new EntityRequest<TutorBatchModel>(
							EntityRequest.Method.POST, url, this,
							this, id, TutorBatchModel.class);
	            	
	            	tutorBatchNewRequest.setShouldCache(false);
	            	tutorBatchNewRequest.setParams(params);
	            	// The request has a 30000 ms initial timeout and 3 retries. A backoff
	            	// multiplier of 1 makes Volley double the timeout on each retry, so the
	            	// attempts wait 30, 60, 120 and 240 seconds before onErrorResponse is called.
	            	tutorBatchNewRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1f));
        			// The dialog is shown only on the online path, just before queueing, and both
        			// callbacks close it.
        			CommonUtils.showProgressDialog(getActivity());
	            	VollyRequest.getRequestQueue(getActivity()).add(tutorBatchNewRequest);
	            
	            }else {
	                // When offline, nothing is sent and no dialog is shown, so the list keeps its
	                // previous adapter.
	                CommonUtils.Alert("Connect your internet",getActivity());
	            }
	           
	        }

	    @Override
	    public void onErrorResponse(VolleyError error, int requestCode) {

	    	// This only dismisses the dialog: no message is shown, and the list keeps whatever it
	    	// showed before.
	    	CommonUtils.closeProgressDialog();
	    }

	    @SuppressWarnings("rawtypes")
		@Override
	    public void onResponse(Object response, int requestCode) {
	    	CommonUtils.closeProgressDialog();
	    	if (requestCode == Attributes.Webservices.ServiceCodes.KEY_GET_TUTORBATCH) {
	    		if (response != null) {
	    			TutorBatchModel batchModel = (TutorBatchModel) response;
	    			batch = new ArrayList<TutorBatchModel.ConnectResponseModel>();
	    			// An empty batch list still produces a new adapter, which clears any rows
	    			// shown by an earlier response.
	    			for(int i=0; i<batchModel.getBatches().size();i++){
	    				TutorBatchModel.ConnectResponseModel single = batchModel.getBatches().get(i);
	    				batch.add(single);
	    			}
	    			
	    			adapter = new TutorBatchAdapter(getActivity(),batch);
	    			listChapters.setAdapter(adapter);
	    			
	    		}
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

		@Override
		public void onResponseHeaders(Map responseHeaders, int requestCode) {
		}
}
