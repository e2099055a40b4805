/*
 * Lists the sections of the user's benchmark exam that the server reports as strong. onViewCreated
 * sets up preferences and posts the request. onResponse either fills the list through
 * BenchmarkStrongAdapter or, when the result is empty, shows a message instead. Tapping any row
 * opens subject selection and finishes the host activity.
 */
package com.jalnorel.fragments;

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
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.helper.Attributes;
import com.jalnorel.helper.BenchmarkStrongAdapter;
import com.jalnorel.ui.AnalyticsA;
import com.jalnorel.ui.SelectSubjectActivity;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.BenchmarkStrongModel;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BenchmarkStrongFragment extends Fragment implements Response.ErrorListener, Response.Listener {

    PreferenceUtils pref;
    ListView listBenchmarkSection;
    TextView txtMessage;
    /**
     * Rebuilt on each response; it holds the rows handed to adapter.
     */
    ArrayList<BenchmarkStrongModel.StrongResponseModel> chapterList;
    BenchmarkStrongAdapter adapter;
    private Tracker mTracker;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_benchmark_weak_sections, container, false);
        mTracker = AnalyticsA.getTracker();
        mTracker.setScreenName("BenchmarkStrongFragment");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        return rootView;
    }

    /**
     * Requests the SW_section report, narrowed to strong sections by the extra section field. When
     * offline it shows an alert instead, and no callback runs.
     */
    public void callStrongSectionWS() {
        Log.e("callStrongSectionWS", "service called");
        Map<String, String> params = new HashMap<String, String>();
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION, "Studyzone");
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK, "getUserBenchmarkExamReport");
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_TYPE, "SW_section");
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_USER_ID, pref.getUserId());
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_EXAMID, pref.getbenchmarkExamID());
        params.put("section", "strong");
        Log.e("callStrongSectionParams", params.toString());

        if (NetworkUtils.isOnline(getActivity())) {


            // Uses KEY_INDEX as the service code, which onResponse checks before casting the body
            // to BenchmarkStrongModel.
            EntityRequest jsonRequestPost = new EntityRequest<BenchmarkStrongModel>(Request.Method.POST, Attributes.Webservices.IndexWS.KEY_SERVICE_URL, this, this, Attributes.Webservices.ServiceCodes.KEY_INDEX, BenchmarkStrongModel.class);
            jsonRequestPost.setShouldCache(false);
            jsonRequestPost.setParams(params);
            // Same policy as the other report requests: a 30 s first timeout and 3 retries, with
            // the timeout doubling on each retry.
            jsonRequestPost.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
            CommonUtils.showProgressDialog(getActivity());
            VollyRequest.getRequestQueue(getActivity()).add(jsonRequestPost);
        } else {
            CommonUtils.Alert("Connect your internet", getActivity());
        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be set before callStrongSectionWS, which reads the user id and exam id from it.
        this.pref = new PreferenceUtils(getActivity());
        // Sent before the views are found. The callbacks arrive only after this method returns, so
        // listBenchmarkSection and txtMessage are set by then.
        callStrongSectionWS();
        listBenchmarkSection = view.findViewById(R.id.listBenchmarkSection);
        txtMessage = view.findViewById(R.id.txtMessage);
    }
    @Override
    public void onResponse(Object response, int requestCode) {
        if (requestCode == Attributes.Webservices.ServiceCodes.KEY_INDEX) {
            if (response != null) {
                BenchmarkStrongModel strongResponse = (BenchmarkStrongModel) response;
                // A new list on each response, so a repeated call replaces the rows rather than
                // adding to them.
                chapterList = new ArrayList<BenchmarkStrongModel.StrongResponseModel>();
                // An empty strong list takes the message branch. getStrong() must not return null,
                // or this line throws.
                if(strongResponse.getStrong().size() > 0){
                    for (int i = 0; i < strongResponse.getStrong().size(); i++) {
                        BenchmarkStrongModel.StrongResponseModel responseModel = strongResponse.getStrong().get(i);
                        chapterList.add(responseModel);
                    }
                    adapter = new BenchmarkStrongAdapter(getActivity(), chapterList);
                    listBenchmarkSection.setAdapter(adapter);
                    // Every row opens the same screen; position and id are not used.
                    listBenchmarkSection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            Intent intentSelectSubject = new Intent(getActivity(), SelectSubjectActivity.class);
                            startActivity(intentSelectSubject);
                            getActivity().finish();
                        }
                    });
                }else{
                    // Made visible only here, when the server returns no strong sections.
                    txtMessage.setVisibility(View.VISIBLE);
                    txtMessage.setText(" You need to work hard for all the concepts. Start practicing with JalnorelStudents.com");
                }
                CommonUtils.closeProgressDialog();
            }
        }
    }
    @Override
    public void onResponseHeaders(Map headers, int serviceCode) {
    }
    @Override
    public void onErrorResponse(VolleyError error, int serviceCode) {
        CommonUtils.closeProgressDialog();
        // The fragment may already be detached when the error arrives, and the alert needs a live
        // activity.
        if (getActivity() != null) {
            CommonUtils.Alert("Unable to load strong sections. Please try again.", getActivity());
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
