/*
 * Lists the videos for the chapter stored in preferences and opens one for playback when tapped.
 * onViewCreated sends a POST to the index web service with fixed content parameters and that
 * chapter ID. onResponse reduces each returned URL to a video ID, shows the IDs through
 * VideoAdapter and installs a click listener. A tap asks a user with no stored ID to log in;
 * otherwise it starts VideoPlayActivity with the tapped ID. A progress dialog is shown from the
 * send until a callback closes it.
 */
package com.jalnorel.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.helper.Attributes;
import com.jalnorel.helper.VideoAdapter;
import com.jalnorel.ui.AnalyticsA;
import com.jalnorel.ui.LoginActivity;
import com.jalnorel.ui.VideoPlayActivity;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.VideoModel;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VideosFragment extends Fragment implements View.OnClickListener,Response.Listener,Response.ErrorListener { 
	
	ListView list_studyMaterial;
	TextView txtheading, txtNoDataFound;
	TextView txtvideo1, txtvideo2, txtvideo3;
	VideoAdapter adapter;
	ArrayList<String> videoList ;
	PreferenceUtils pref;
	/**
	 * These are working fields reused for each URL inside the response loop. Only the final ID
	 * from each pass is kept, in videoList.
	 */
	String url, newURL,videoID, videoIDNew;
	String [] urlSplit, urlSplitNew;
  	private Tracker mTracker;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_study_material, container, false);
        
     // Get tracker.
        mTracker = AnalyticsA.getTracker();

        // Set screen name.
        mTracker.setScreenName("VideosFragment");

        // Send a screen view.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        
        return rootView;
    }
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        pref = new PreferenceUtils(getActivity());
        
       // The request is sent before the views below are looked up. This works because Volley posts
       // its callbacks to the main thread, so onResponse cannot run until onViewCreated has
       // returned.
       callGetVideoWS();
       
       list_studyMaterial = (ListView) view.findViewById(R.id.list_studyMaterial);
       txtheading = (TextView) view.findViewById(R.id.txtheading);
       txtNoDataFound = (TextView) view.findViewById(R.id.txtNoDataFound);
       
      
       txtheading.setText("Curated topic wise videos for enhanced understanding of concepts");
        
	}

	//get videos ws
	public void callGetVideoWS(){
        String url = Attributes.Webservices.IndexWS.KEY_SERVICE_URL;
            Log.e("getVideoWS","service called");
            int id = Attributes.Webservices.ServiceCodes.KEY_INDEX;
            
            Map<String , String> params = new HashMap<String,String>();
            // The option, task and type values are fixed; only the chapter ID varies, and it is
            // read from preferences.
            params.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION,"Studyzone");
            params.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK, "getContent");
            params.put(Attributes.Webservices.IndexWS.KEY_INDEX_TYPE, "video");
            params.put(Attributes.Webservices.IndexWS.KEY_INDEX_CHAPTERID, pref.getChapter());
            Log.e("setupParams", params.toString());
                
            if (NetworkUtils.isOnline(getActivity())) {
            	EntityRequest<VideoModel> indexRequest = new EntityRequest<VideoModel>(
						EntityRequest.Method.POST, url, this,
						this, id, VideoModel.class);
            	
        	indexRequest.setShouldCache(false);
        	indexRequest.setParams(params);
        	// The policy gives a 30 s initial timeout and 3 retries. A multiplier of 1 doubles the
        	// timeout on each retry.
        	indexRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1f));
			CommonUtils.showProgressDialog(getActivity());
        	VollyRequest.getRequestQueue(getActivity()).add(indexRequest);
            
            }else {
                CommonUtils.Alert("Connect your internet",getActivity());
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
	    public void onErrorResponse(VolleyError error,int requestCode) {
	    	CommonUtils.closeProgressDialog();
	    }
	    
	    @SuppressWarnings("rawtypes")
		@Override
	    public void onResponse(Object response, int requestCode) {
	    	
	    	// Unlike the error callback, this callback closes the dialog at the end of the
	    	// matching branch, after the list is built. It also does so when the response is null.
	    	if (requestCode == Attributes.Webservices.ServiceCodes.KEY_INDEX) {
	    		if (response != null) {
	    			final VideoModel videoModel = (VideoModel) response;
	    			videoList =  new ArrayList<String>();
	    			
	    			// Only this message, compared without regard to case, counts as success. Any
	    			// other message shows the no-data text and leaves the list untouched.
	    			if(videoModel.getMessage().equalsIgnoreCase("Video found")){
	    				txtNoDataFound.setVisibility(View.GONE);
	    				for (int i=0; i<videoModel.getVideos().size(); i++){
	    					url = videoModel.getVideos().get(i);
	    					// newURL, which has its escaped slashes unescaped, is used only in the
	    					// log; the split below works on the raw url.
	    					newURL =url.replace("\\/", "/");
	    					 urlSplit = url.split("/");
	    					 Log.e("urlVIDEOID", newURL + "..." + urlSplit[4]);
	    					 videoID = urlSplit[4];
	    					 // split takes a regular expression, so the question mark has to be
	    					 // escaped.
	    					 urlSplitNew = videoID.split("\\?");
	    					 videoIDNew = urlSplitNew[0];
	    					videoList.add(videoIDNew);
	    					
	    					
	    				}
	    				adapter = new VideoAdapter(getActivity(),videoList);
	    				list_studyMaterial.setAdapter(adapter);
	    				// The listener is replaced on each response and reads videoList at tap
	    				// time, so pos maps to an ID from the latest response.
	    				list_studyMaterial.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							
							@Override
							public void onItemClick(AdapterView<?> a, View v, int pos,
									long id) {
								
								// A null user ID is treated as signed out. The dialog offers the
								// login screen instead of opening the video.
								if(pref.getUserId() == null){
									new AlertDialog.Builder(getActivity())
							        .setIcon(android.R.drawable.ic_dialog_alert)
							        .setMessage("You have to login to access this feature")
							        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

							            @Override
							            public void onClick(DialogInterface dialog, int which) {
							            	Intent i = new Intent(getActivity(),LoginActivity.class);
												// No result is awaited, so after logging in the user
												// has to tap the video again.
												startActivity(i);
							            }

							        })
							        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

							            @Override
							            public void onClick(DialogInterface dialog, int which) {
							                dialog.dismiss(); 
							            }
							        })
							        .show();
								}else{
								
					    				JSONObject json = new JSONObject();
									try {
										json.put("Username", pref.getUserName());
									} catch (JSONException e) {
									}
									
									Intent i = new Intent(getActivity(),VideoPlayActivity.class);
									// The extra holds only the extracted ID, not the full URL.
									i.putExtra("videoID", videoList.get(pos));
									getActivity().startActivity(i);
								}
								
							}
	    					
						});
	    			}else{
	    				txtNoDataFound.setVisibility(View.VISIBLE);
	    			}
	    		}
	    		
	    			
	    		CommonUtils.closeProgressDialog();
	    		
	    	}
	    	
	    }
	    
	    

		@Override
		public void onResponseHeaders(Map responseHeaders, int requestCode) {
			
		}

		@Override
		public void onClick(View view) {
			
		}
	    
	 
}
