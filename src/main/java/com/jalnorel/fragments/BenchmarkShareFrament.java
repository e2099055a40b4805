/*
 * Offers ways to share a benchmark result together with a coupon code. When the view is created,
 * it shows the coupon already stored in preferences and then requests fresh share texts. A
 * successful response stores the coupon and the per-channel texts in preferences and updates the
 * label. A false auth status shows an alert instead, and its OK handler clears preferences and
 * returns to login. The share buttons read those stored texts when tapped, so a tap made before
 * the response arrives uses whatever an earlier response saved. Every image share attaches the
 * same file Uri, built once in onCreateView.
 */
package com.jalnorel.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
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
import com.jalnorel.ui.AnalyticsA;
import com.jalnorel.ui.BenchmarkReportActivity;
import com.jalnorel.ui.BenchmarkShareContactsActivity;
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

public class BenchmarkShareFrament extends Fragment implements View.OnClickListener, Response.Listener, Response.ErrorListener, OnAlertListener {

    ImageView facebook_share, twitter, sms, exit, share_message;
    TextView share_txt, copy_text;
    PreferenceUtils pref;
    String share_whatsapp, share_twitter, share_facebook;
    File imagePath;
    Context context;
    Uri uri;
    private Tracker mTracker;
    /**
     * Request code for the storage request made by the sms_frag button. That request goes through
     * the activity, so its result does not reach this fragment.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Matched in onRequestPermissionsResult to recognise the contacts request made from this
     * fragment.
     */
    private static final int PERMISSIONS_REQUEST_READ_CONTACTS =100;
    /**
     * Both storage permissions are asked for together when the sms_frag share finds write access
     * missing.
     */
    private static String[] PERMISSIONS_STORAGE = {android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_share, container, false);
        mTracker = AnalyticsA.getTracker();
        mTracker.setScreenName("ShareFragment");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // A fixed path in the root of external storage. The Uri built from it is attached as
        // EXTRA_STREAM by the three image shares below.
        imagePath = new File(Environment.getExternalStorageDirectory() + "/screenshot.png");
        uri = Uri.fromFile(imagePath);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be set before callCouponCode and getCouponCode below, which both read from it.
        this.pref = new PreferenceUtils(getActivity());

        facebook_share = view.findViewById(R.id.facebook_frag);
        twitter = view.findViewById(R.id.twitter_frag);
        share_message = view.findViewById(R.id.message_share_frag);
        sms = view.findViewById(R.id.sms_frag);
        exit = view.findViewById(R.id.exit);
        share_txt= view.findViewById(R.id.share_marks);
        copy_text = view.findViewById(R.id.copy);
        callCouponCode();
        // Read before the request returns, so the label first shows whatever coupon preferences
        // already hold. onResponse replaces it once fresh data arrives.
        String sharevalue = pref.getCouponCode();
        verifyStoragePermissions(getActivity());

        facebook_share.setOnClickListener(this);
        twitter.setOnClickListener(this);
        sms.setOnClickListener(this);
        share_message.setOnClickListener(this);
        exit.setOnClickListener(this);
        copy_text.setOnClickListener(this);
        share_txt.setOnClickListener(this);
        share_txt.setText(sharevalue);
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            // Opens the report screen and finishes the host activity, so pressing back does not
            // return to this screen.
            case R.id.exit:
                startActivity(new Intent(getActivity(),BenchmarkReportActivity.class));
                getActivity().finish();
                break;
            case R.id.copy:
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the stored coupon. The ""+ concatenation turns a null coupon into the
                // text "null" rather than throwing.
                ClipData clip = ClipData.newPlainText("label", ""+pref.getCouponCode());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getActivity(), "Copied", Toast.LENGTH_SHORT).show();
                break;
            case R.id.facebook_frag:
                // Targets the Facebook app's package directly. If it is not installed,
                // startActivity throws ActivityNotFoundException, and the catch opens the website
                // through ACTION_VIEW with the same extras.
                try {
                    Intent facebookIntent = new Intent();
                    facebookIntent.setPackage("com.facebook.katana");
                    facebookIntent.setAction(Intent.ACTION_SEND);
                    facebookIntent.setType("image/jpeg");
                    facebookIntent.putExtra(Intent.EXTRA_TEXT, pref.getSFacebook());
                    facebookIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(facebookIntent);
                } catch (Exception e) {
                    Intent facebookWebIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/"));
                    facebookWebIntent.putExtra(Intent.EXTRA_TEXT, pref.getSFacebook());
                    facebookWebIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(facebookWebIntent);
                }
                break;
            case R.id.twitter_frag:
                // Unlike the Facebook case, a missing Twitter app leads only to a toast, with no
                // browser alternative.
                try {
                    Intent twitterIntent = new Intent();
                    twitterIntent.setPackage("com.twitter.android");
                    twitterIntent.setAction(Intent.ACTION_SEND);
                    twitterIntent.setType("image/jpeg");
                    twitterIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    twitterIntent.putExtra(Intent.EXTRA_TEXT, pref.getSTwitter());
                    startActivity(twitterIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Kindly install Twitter first", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.sms_frag:
                // Storage access is requested through ActivityCompat on the activity, so the
                // result goes to the activity rather than to onRequestPermissionsResult here.
                // After granting, the user must tap the button again to share.
                if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                    break;
                } else {
                    Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                    whatsappIntent.setType("image/jpeg");
                    // Restricted to the WhatsApp package; when it is not installed, the catch
                    // below shows a toast.
                    whatsappIntent.setPackage("com.whatsapp");
                    whatsappIntent.putExtra(Intent.EXTRA_TEXT, pref.getSWhatsapp());
                    whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    Log.e("Whatsapp", "" + QuizResultActivity.score);
                    try {
                        startActivity(whatsappIntent);
                    } catch (android.content.ActivityNotFoundException ex) {
                        Toast.makeText(getActivity(), "Kindly install Whatsapp first", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.message_share_frag:
                try {
                    // On Lollipop and later without READ_CONTACTS, the request goes through the
                    // fragment so the result reaches onRequestPermissionsResult below, where a
                    // grant opens the contacts screen. With the permission held, it opens at once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                            && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{android.Manifest.permission.READ_CONTACTS}, PERMISSIONS_REQUEST_READ_CONTACTS);
                    }else {
                        startActivity(new Intent(getActivity(), BenchmarkShareContactsActivity.class));
                        // Finishing the host activity means pressing back from the contacts screen
                        // does not return here.
                        getActivity().finish();
                    }
                }catch (ActivityNotFoundException e){
                    // ignored
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes are ignored here.
        if (requestCode == PERMISSIONS_REQUEST_READ_CONTACTS) {
            // An empty grantResults array, as from a cancelled request, is treated the same as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(getActivity(), BenchmarkShareContactsActivity.class));
                getActivity().finish();
            } else {
                // On denial the user stays on this screen with a toast, and a later tap asks
                // again.
                CommonUtils.toastMsg(getActivity(), "Until you grant the permission, we canot display the names");
            }
        }
    }

    public static void verifyStoragePermissions(Activity activity) {
    }

    /**
     * Posts the share-text request for this user, exam and builder value. When offline it only
     * shows an alert, and the label keeps the stored coupon.
     */
    private void callCouponCode() {
        Log.e("callCouponCode", "service called");
        Map<String, String> params = new HashMap<String, String>();
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION, "Studyzone");
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK, "get_share_texts");
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_USER_ID, pref.getUserId());
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_EXAMID, pref.getbenchmarkExamID());
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_BUILDER, pref.getBuilder());
        Log.e("callOperator", params.toString());
        if (NetworkUtils.isOnline(getActivity())) {
            // KEY_QUIZ_COUPON_CODE is the service code that onResponse checks before casting the
            // body to ShareFragmentModel.
            EntityRequest jsonRequestPost = new EntityRequest<ShareFragmentModel>(Request.Method.POST, Attributes.Webservices.IndexWS.KEY_SERVICE_URL, this, this, Attributes.Webservices.ServiceCodes.KEY_QUIZ_COUPON_CODE, ShareFragmentModel.class);
            // Caching is off, so each visit asks the server for current share texts.
            jsonRequestPost.setShouldCache(false);
            jsonRequestPost.setParams(params);
            jsonRequestPost.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));

            // The dialog is closed at the start of onResponse or in onErrorResponse.
            CommonUtils.showProgressDialog(getActivity());
            VollyRequest.getRequestQueue(getActivity()).add(jsonRequestPost);
        } else {
            CommonUtils.Alert("Connect your internet", getActivity());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, int serviceCode) {
        CommonUtils.closeProgressDialog();
        // The fragment may be detached by the time the error arrives, and the alert needs a live
        // activity.
        if (getActivity() != null) {
            CommonUtils.Alert("Could not load the share details. Please try again.", getActivity());
        }
    }

    @Override
    public void onResponse(Object response, int requestCode) {
        // Closes the dialog first, whatever the request code or result.
        CommonUtils.closeProgressDialog();
        if (requestCode == Attributes.Webservices.ServiceCodes.KEY_QUIZ_COUPON_CODE) {
            if (response != null) {
                try {
                    ShareFragmentModel shareFragment = (ShareFragmentModel) response;
                    // Compares the auth status with true and false. True stores the texts, false
                    // shows the server message, and any other value does nothing. A null status
                    // throws inside the try and is only printed.
                    if((shareFragment.getAuth_status()).equals(true)){
                        // These preferences feed the copy button and the three share buttons on
                        // later taps.
                        pref.setCouponCode(shareFragment.getCode());
                        pref.setSWhatsapp(shareFragment.getWhatsapp_s());
                        pref.setSFacebook(shareFragment.getFacebook_s());
                        pref.setSTwitter(shareFragment.getTwitter_s());
                        share_txt.setText(shareFragment.getCode());
                    }else if((shareFragment.getAuth_status()).equals(false)){
                        // This fragment is passed as the OnAlertListener, so onOk below handles
                        // the alert's button.
                        AlertBox alertBox = new AlertBox(getActivity(),"OK",shareFragment.getMessage().toString(),this);
                    }
                } catch (Exception e) {
                    // Any failure in this block, such as a null message, is printed and leaves the
                    // screen as it was.
                    e.printStackTrace();
                }
            }
        }
    }
    @Override
    public void onResponseHeaders(Map headers, int serviceCode) {

    }
    @Override
    public void onOk() {
        pref.clearPrefrences();
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        getActivity().finish();
    }
}
