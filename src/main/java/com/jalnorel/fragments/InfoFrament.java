/*
 * Shows a server-provided list of wallet information entries and offers an exit button.
 * onViewCreated wires the exit view and posts the wallet info request. onResponse copies the
 * returned entries into a new list, binds it through RewardManualAdapter and passes the ListView
 * to Helper.getListViewSize. Exit finishes the whole host activity.
 */
package com.jalnorel.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.helper.Attributes;
import com.jalnorel.helper.Helper;
import com.jalnorel.adapter.RewardManualAdapter;
import com.jalnorel.ui.AnalyticsA;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.WalletBalanceModel;
import com.jalnorel.webservice.model.WalletBalanceModel.WalletContentResponse;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InfoFrament extends Fragment implements
OnClickListener,Response.Listener,Response.ErrorListener{
	ListView info_list;
	ImageView exit;
	Context context;
	PreferenceUtils pref;
	RewardManualAdapter reward_adapter;
	/**
	 * Recreated on each successful response, so the list always reflects only the latest reply.
	 */
	ArrayList<WalletContentResponse> manual_resp;
	private Tracker mTracker;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.info_frag, container, false);
		mTracker= AnalyticsA.getTracker();
		mTracker.setScreenName("InfoFragment");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		pref=new PreferenceUtils(getActivity());
		info_list=(ListView) view.findViewById(R.id.info_list);
		exit=(ImageView) view.findViewById(R.id.exit);
		// The fragment is its own click listener, and onClick dispatches on the clicked view's id.
		exit.setOnClickListener(this);
		callWalletInfo();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exit:
			// This finishes the host activity, not just this fragment.
			getActivity().finish();
			break;
		}
	}
	
	private void callWalletInfo() {
		Log.e("callCouponCode", "service called");
		Map<String, String> params = new HashMap<String, String>();
		// The only parameter is the request type "getWalletInfo"; no user or session data is sent.
		params.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_REQUESTTYPE, "getWalletInfo");
		Log.e("callOperator", params.toString());

		if (NetworkUtils.isOnline(getActivity())) {
			EntityRequest<WalletBalanceModel> request = new EntityRequest<WalletBalanceModel>(
					Request.Method.POST, Attributes.Webservices.GetInfoWS.KEY_SERVICE_URL,
					InfoFrament.this, InfoFrament.this,
					Attributes.Webservices.ServiceCodes.KEY_WALLET_INFO,
					WalletBalanceModel.class);
			request.setShouldCache(false);
			request.setParams(params);
			// 30-second timeout, 3 retries and backoff multiplier 1, giving up to 4 attempts of 30
			// s each.
			request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3, 1));
			CommonUtils.showProgressDialog(getActivity());
			VollyRequest.getRequestQueue(getActivity()).add(request);
		} else {
			CommonUtils.Alert("Connect your internet", getActivity());
		}
	}
	
	@Override
	public void onErrorResponse(VolleyError error, int requestCode) {
		// On failure only the dialog closes and the list keeps no new adapter.
		CommonUtils.closeProgressDialog();
	}

	@Override
	public void onResponse(Object response, int requestCode) {
		// The dialog is closed before the request code is checked, so it closes for any code
		// delivered here.
		CommonUtils.closeProgressDialog();
		if(requestCode==Attributes.Webservices.ServiceCodes.KEY_WALLET_INFO){
			if (response != null) {
				// A null content list or a failed cast is printed and swallowed, leaving the
				// ListView as it was.
				try{
					WalletBalanceModel walletModel = (WalletBalanceModel) response;
					manual_resp = new ArrayList<WalletContentResponse>();
					for(int i=0;i<walletModel.getContent().size();i++){
						WalletContentResponse model=walletModel.getContent().get(i);
						manual_resp.add(model);
					}
					reward_adapter = new RewardManualAdapter(getActivity(),manual_resp);
					info_list.setAdapter(reward_adapter);
					Helper.getListViewSize(info_list);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onResponseHeaders(Map headers, int requestCode) {
		
	}

}
