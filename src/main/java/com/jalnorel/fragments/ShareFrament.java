/*
 * Fragment that shows a quiz share coupon code and buttons that pass a stored text plus a
 * screenshot file to other apps. When its view is created it posts a request for the current
 * user's and quiz's share texts, saves the code and the per-channel texts in preferences, and
 * shows the code. Each share button builds an ACTION_SEND intent aimed at one app package, reading
 * its text from preferences, so a share before the response arrives uses whatever was saved
 * earlier. The contacts button first needs READ_CONTACTS and continues in
 * onRequestPermissionsResult. A false auth status shows an alert whose OK clears preferences and
 * restarts at login.
 */
package com.jalnorel.fragments;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.helper.Attributes;
import com.jalnorel.helper.QuizListAdapter;
import com.jalnorel.ui.AnalyticsA;
import com.jalnorel.ui.FetchingFragmentContactsActivity;
import com.jalnorel.ui.LoginActivity;
import com.jalnorel.ui.QuizResultActivity;
import com.jalnorel.utils.AlertBox;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.OnAlertListener;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.ShareFragmentModel;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * One object takes button taps, Volley results and the alert's OK callback, so each handler below
 * is reached through these interfaces.
 */
public class ShareFrament extends Fragment implements View.OnClickListener, Response.Listener, Response.ErrorListener, OnAlertListener {
    ImageView facebook_share, twitter, share_message, sms;
    File imagePath;
    Uri uri;
    ImageView exit;
    TextView share_txt;
    TextView copy_text;
    Context context;
    private Tracker mTracker;
    PreferenceUtils pref;
    String share_facebook, share_twitter, share_whatsapp;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_share, container, false);
        mTracker = AnalyticsA.getTracker();
        mTracker.setScreenName("ShareFragment");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        imagePath = new File(Environment.getExternalStorageDirectory() + "/" + "screenshot" + ".png");
        uri = Uri.fromFile(imagePath);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pref = new PreferenceUtils(getActivity());
        facebook_share = (ImageView) view.findViewById(R.id.facebook_frag);
        twitter = (ImageView) view.findViewById(R.id.twitter_frag);
        share_message = (ImageView) view.findViewById(R.id.message_share_frag);
        sms = (ImageView) view.findViewById(R.id.sms_frag);
        exit = (ImageView) view.findViewById(R.id.exit);
        share_txt = (TextView) view.findViewById(R.id.share_marks);
        copy_text = (TextView) view.findViewById(R.id.copy);
        // The request is asynchronous, so the code read on the next line is the one saved by an
        // earlier response; onResponse later replaces the shown text with the fresh code.
        callCouponCode();
        String couponCode = pref.getCouponCode();

        facebook_share.setOnClickListener(this);
        twitter.setOnClickListener(this);
        sms.setOnClickListener(this);
        share_message.setOnClickListener(this);
        exit.setOnClickListener(this);
        copy_text.setOnClickListener(this);
        share_txt.setOnClickListener(this);
        share_txt.setText(couponCode);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.facebook_frag:
                try {
                    Intent intent;

                    intent = new Intent();
                    // Limiting the intent to one package makes startActivity throw
                    // ActivityNotFoundException when that app is missing, which leads to the catch
                    // below.
                    intent.setPackage("com.facebook.katana");
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("image/jpeg");
                    intent.putExtra(Intent.EXTRA_TEXT, pref.getSFacebook());
                    intent.putExtra(Intent.EXTRA_STREAM, uri);

                    startActivity(intent);

                } catch (Exception e) {
                    // Facebook app not available: open the Facebook website instead
                    Intent intent;

                    intent = new Intent(Intent.ACTION_SEND);
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/"));
                    intent.putExtra(Intent.EXTRA_TEXT, pref.getSFacebook());
                    intent.putExtra(Intent.EXTRA_STREAM, uri);

                    startActivity(intent);

                }

                break;
            case R.id.twitter_frag:
                // Any exception, including a missing app, ends in the toast rather than a web
                // fallback.
                try {
                    Intent intent2;

                    intent2 = new Intent();
                    intent2.setPackage("com.twitter.android");

                    intent2.setAction(Intent.ACTION_SEND);
                    intent2.setType("image/jpeg");
                    intent2.putExtra(Intent.EXTRA_STREAM, uri);
                    intent2.putExtra(Intent.EXTRA_TEXT, pref.getSTwitter());
                    startActivity(intent2);

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Kindly install Twitter first", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.message_share_frag:
                try {
                    // The contacts can only be read with READ_CONTACTS; the request's result
                    // reaches onRequestPermissionsResult below.
                    if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                        // The result arrives in onRequestPermissionsResult, which does not check
                        // the request code 100.
                        requestPermissions(new String[]{android.Manifest.permission.READ_CONTACTS}, 100);
                        // Exits the switch from inside the try, so the contacts activity starts
                        // only from the permission callback.
                        break;
                    }
                    final Intent intent = new Intent(getActivity(), FetchingFragmentContactsActivity.class);

                    startActivity(intent);
                    // Finishing the host activity means back navigation from the contacts screen
                    // does not return here.
                    getActivity().finish();
                } catch (ActivityNotFoundException ex) {
                }

                break;
            case R.id.sms_frag:
                // Sends the stored text and screenshot only to the package set below; a missing
                // app gives a toast instead of a crash.
                final Intent whatsApp_intent = new Intent(Intent.ACTION_SEND);
                whatsApp_intent.setType("image/jpeg");
                whatsApp_intent.setPackage("com.whatsapp");
                whatsApp_intent.putExtra(Intent.EXTRA_TEXT, pref.getSWhatsapp());
                whatsApp_intent.putExtra(Intent.EXTRA_STREAM, uri);
                Log.e("Whatsapp", "" + QuizResultActivity.score);

                try {
                    startActivity(whatsApp_intent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getActivity(), "Kindly install Whatsapp first", Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.exit:
                // Returns to the result screen and finishes the host activity, so it is not left
                // on the back stack.
                Intent i = new Intent(getActivity(), QuizResultActivity.class);
                startActivity(i);
                getActivity().finish();

                break;

            case R.id.copy:
                ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // The + "" turns a null stored code into the text "null" rather than throwing.
                ClipData clipData = ClipData.newPlainText("label", pref.getCouponCode() + "");
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(getActivity(), "Copied", Toast.LENGTH_SHORT).show();
                break;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, and a denial or an empty result (when the request is
        // cancelled) shows the toast.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(getActivity(), FetchingFragmentContactsActivity.class));
            getActivity().finish();
        } else {
            CommonUtils.toastMsg(getActivity(), "Until you grant the permission, we canot display the names");
        }
    }

    private void callCouponCode() {
        Log.e("callCouponCode", "service called");
        Map<String, String> couponCodeParams = new HashMap<String, String>();

        // Option and task ask for share texts, keyed by user id, the quiz id held statically in
        // QuizListAdapter, and the builder value from preferences.
        couponCodeParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION, "Quiz");
        couponCodeParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK, "get_share_texts");
        couponCodeParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_USER_ID, pref.getUserId());
        couponCodeParams.put("quiz_id", QuizListAdapter.quiz_id);
        couponCodeParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_BUILDER, pref.getBuilder());
        Log.e("callOperator", couponCodeParams.toString());
        if (NetworkUtils.isOnline(getActivity())) {
            EntityRequest<ShareFragmentModel> request = new EntityRequest<>(Request.Method.POST, Attributes.Webservices.IndexWS.KEY_SERVICE_URL, this, this, Attributes.Webservices.ServiceCodes.KEY_QUIZ_COUPON_CODE, ShareFragmentModel.class);
            request.setShouldCache(false);
            request.setParams(couponCodeParams);
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1f));
            // Closed in onResponse or onErrorResponse; when offline no dialog opens and only the
            // alert appears.
            CommonUtils.showProgressDialog(getActivity());
            VollyRequest.getRequestQueue(getActivity()).add(request);
        } else {
            CommonUtils.Alert("Connect your internet", getActivity());
        }

    }

    @Override
    public void onErrorResponse(VolleyError error, int serviceCode) {
        CommonUtils.closeProgressDialog();
        // The fragment may already be detached when a late error arrives, and then there is no
        // activity to show an alert on.
        if (getActivity() != null) {
            CommonUtils.Alert("Could not load the share details. Please try again.", getActivity());
        }
    }

    @Override
    public void onResponseHeaders(Map map, int i) {

    }

    @Override
    public void onResponse(Object response, int serviceCode) {
        // The dialog is closed before the service code is checked, so any response dismisses it.
        CommonUtils.closeProgressDialog();
        if (serviceCode == Attributes.Webservices.ServiceCodes.KEY_QUIZ_COUPON_CODE && response != null) {
            try {
                ShareFragmentModel shareModel = (ShareFragmentModel) response;
                // Only a true status saves the code and the three channel texts that the share
                // buttons later read from preferences. Any exception here is printed, and the
                // earlier saved values stay.
                if (shareModel.getAuth_status().equals(true)) {
                    pref.setCouponCode(shareModel.getCode());
                    pref.setSWhatsapp(shareModel.getWhatsapp_s());
                    pref.setSFacebook(shareModel.getFacebook_s());
                    pref.setSTwitter(shareModel.getTwitter_s());



                    share_txt.setText(shareModel.getCode());

                } else if (shareModel.getAuth_status().equals(false)) {
                    // Passing this as listener routes the alert's OK button to onOk.
                    new AlertBox(getActivity(), "OK", shareModel.getMessage()
                            .toString(), this);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    @Override
    public void onOk() {
        // Every saved preference is cleared, login starts with NEW_TASK and CLEAR_TOP, and the
        // host activity is finished so that back does not return to this screen.
        pref.clearPrefrences();
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().finish();
    }


}
