/*
 * Loads one tutor's profile and fills a set of text fields and a photo with it. When the view is
 * created, onViewCreated looks up the views and then posts the stored tutor ID and area ID to the
 * profile web service through the shared Volley queue. onResponse writes each profile field into
 * its TextView and loads the photo with Picasso. The request is sent once per view creation, not
 * on each resume. A progress dialog is shown from the send until either callback closes it.
 */
package com.jalnorel.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.helper.Attributes;
import com.jalnorel.helper.GlobalData;
import com.jalnorel.ui.AnalyticsA;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.TutorProfileModel;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TutorProfileFragment extends Fragment implements Response.Listener,Response.ErrorListener {

	PreferenceUtils pref;
	/**
	 * These fields are assigned in onViewCreated before the request is sent, so they are set by
	 * the time onResponse writes to them.
	 */
	TextView txtTutorName, txtTutorAboutMe, 
	txtTutorClass, txtTutorSubjects, txtTutorAwards, txtTutorExp,  
	txtTutorBoard, txtTutorEducation, txtTutorOtherAreas, txtTutorLocation;
	ImageView tutorPhoto;
	ImageView imgFB, imgTwitter, imgGPlus, imgLinkedin, imgPhone, imgEmail;
	private Tracker mTracker;
	
	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                             Bundle savedInstanceState) {
	        View rootView = inflater.inflate(R.layout.activity_tutor_profile, container, false);
	        
	     // Get tracker.
            mTracker = AnalyticsA.getTracker();

            // Set screen name.
            mTracker.setScreenName("TutorProfileFragment");

            // Send a screen view.
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	        
	        return rootView;
}

	 @Override
	    public void onViewCreated(View view, Bundle savedInstanceState) {
	        
		// Any exception from setup or from sending the request lands here. It is passed, with the
		// activity's string form, to GlobalData.PrintStackTrace, and the fragment keeps its
		// freshly inflated layout.
		try {
			super.onViewCreated(view, savedInstanceState);
	        
	        pref = new PreferenceUtils(getActivity());
	       
	        JSONObject json = new JSONObject();
			try {
				json.put("Username", pref.getUserName());
			} catch (JSONException e) {
			}
			
			tutorPhoto = (ImageView) view.findViewById(R.id.tutorPhoto);
			txtTutorName = (TextView) view.findViewById(R.id.txtTutorName);
			txtTutorLocation = (TextView) view.findViewById(R.id.txtTutorLocation);
			txtTutorExp = (TextView) view.findViewById(R.id.txtTutorExp);	
			txtTutorAboutMe = (TextView) view.findViewById(R.id.txtTutorAboutMe);
			txtTutorBoard = (TextView) view.findViewById(R.id.txtTutorBoard);
			txtTutorClass = (TextView) view.findViewById(R.id.txtTutorClass);
			txtTutorSubjects = (TextView) view.findViewById(R.id.txtTutorSubjects);
			txtTutorEducation = (TextView) view.findViewById(R.id.txtTutorEducation);
			txtTutorOtherAreas = (TextView) view.findViewById(R.id.txtTutorOtherAreas);
			txtTutorAwards = (TextView) view.findViewById(R.id.txtTutorAwards);
			
			// The request is sent last, so every view field is assigned before a response can
			// write to it.
			callGetTutorProfileWs();		
			
		} catch (Exception e) {
			GlobalData.PrintStackTrace(e, getActivity().toString());
		}
        
	}
	 
	//get tutor profile web service
    public void callGetTutorProfileWs(){
        String url = Attributes.Webservices.GetTutorProfileNewWS.KEY_SERVICE_URL;
            Log.e("TutorProfileWS","service called");
            int id = Attributes.Webservices.ServiceCodes.KEY_GET_TUTORPROFILE;
            
            Map<String , String> params = new HashMap<String,String>();
            // Both values come from PreferenceUtils, so the fragment shows whichever tutor and
            // area were stored before it opened.
            params.put(Attributes.Webservices.GetTutorProfileWS.KEY_GETPROFILE_TUTORID,pref.getTutorID());
            params.put(Attributes.Webservices.GetTutorProfileWS.KEY_GETPROFILE_AREA,pref.getTutorAreaID());
            Log.e("TutorProfileWSParams", params.toString());
            
            if (NetworkUtils.isOnline(getActivity())) {
            	EntityRequest<TutorProfileModel> tutorProfileNewRequest = new EntityRequest<TutorProfileModel>(
						EntityRequest.Method.POST, url, this,
						this, id, TutorProfileModel.class);
            	
        	tutorProfileNewRequest.setShouldCache(false);
        	tutorProfileNewRequest.setParams(params);
        	// The policy gives a 30 s first timeout and 3 retries. With a multiplier of 1, Volley
        	// doubles the timeout on each retry, giving 30, 60, 120 and 240 seconds.
        	tutorProfileNewRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1f));
			CommonUtils.showProgressDialog(getActivity());
        	VollyRequest.getRequestQueue(getActivity()).add(tutorProfileNewRequest);
            
            }else {
                CommonUtils.Alert("Connect your internet",getActivity());
            }
           
        }

    @Override
    public void onErrorResponse(VolleyError error, int requestCode) {

    	// This only closes the dialog; the fields stay as inflated.
    	CommonUtils.closeProgressDialog();
    }

    @SuppressWarnings("rawtypes")
	@Override
    public void onResponse(Object response, int requestCode) {
    	CommonUtils.closeProgressDialog();
    	// A response can arrive after the fragment is detached. getActivity() is then null and
    	// Picasso.with needs a context, so the update is skipped. The dialog is closed first so
    	// that it is dismissed in either case.
    	if (getActivity() == null) {
    		return;
    	}
    	if (requestCode == Attributes.Webservices.ServiceCodes.KEY_GET_TUTORPROFILE) {
    		if (response != null) {
    			
    			TutorProfileModel profile = (TutorProfileModel) response;
    			
    			txtTutorName.setText(profile.getName());
    			txtTutorLocation.setText(profile.getArea());
    			// Years and months are joined into one string; for example, 2 and 6 give "2 Years
    			// 6 Months".
    			txtTutorExp.setText(profile.getExpYear() + " Years " + profile.getExpMonth() + " Months" );
    			
    			txtTutorAboutMe.setText(profile.getAbout());
    			txtTutorBoard.setText(profile.getBoards());
    			txtTutorClass.setText(profile.getClasses());
    			txtTutorSubjects.setText(profile.getSubjects());
    			txtTutorEducation.setText(profile.getEducation());
    			txtTutorOtherAreas.setText(profile.getOtherArea());
    			txtTutorAwards.setText(profile.getAwards());
    			// Picasso loads the photo URL asynchronously and scales it to 60 by 60 pixels
    			// before setting it on the ImageView.
    			Picasso.with(getActivity()).load(profile.getPhoto()).resize(60, 60).into(tutorPhoto);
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
