/*
 * Fetches a chapter's study material list with a POST request, shows it in a ListView, and on a
 * tap either asks the user to log in or records progress and opens the item's link in a web view
 * screen. onViewCreated queues the list request, and Volley reports back through onResponse or
 * onErrorResponse on this fragment, which tells the two requests it sends apart by service code.
 * The inner DownloadFile task saves a remote file under external storage and opens it as a PDF. It
 * passes its outcome to the UI thread through the params, length and finalPath fields, and view
 * hands a local file to an external PDF viewer.
 */
package com.jalnorel.fragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.baseactivities.WebViewActivity;
import com.jalnorel.helper.Attributes;
import com.jalnorel.helper.StudyMaterialAdapter;
import com.jalnorel.ui.AnalyticsA;
import com.jalnorel.ui.LoginActivity;
import com.jalnorel.utils.CommonMethods;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.StudyMaterialListModel;
import com.jalnorel.webservice.model.TrackProgressModel;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StudyMaterialFragment extends Fragment implements Response.Listener, Response.ErrorListener {

    /**
     * The params and length flags and finalPath are written by DownloadFile's background step and
     * read in its onPostExecute on the UI thread; params and length together decide whether the
     * PDF is opened or an error toast is shown.
     */
    PreferenceUtils pref;
    StudyMaterialAdapter adapter;
    ListView list_studyMaterial;
    TextView txtNoDataFound;
    ArrayList<StudyMaterialListModel.StudyMaterialResponse>materialList;
    Context context;
    String finalPath;
    File pdfFile;
    boolean params;
    boolean length;
    private Tracker mTracker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A screen-view hit is sent each time the view is inflated, so recreating the view logs
        // another hit.
        View rootInfalte=inflater.inflate(R.layout.activity_study_material,container,false);
        mTracker = AnalyticsA.getTracker();
        mTracker.setScreenName("StudyMaterialFragment");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        return rootInfalte;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // pref must exist before the request is built, because callGetStudyMaterialWS reads the
        // chapter id from it.
        pref=new PreferenceUtils(getActivity());
        callGetStudyMaterialWS();
        // The response callback uses context, list_studyMaterial and txtNoDataFound, so these
        // fields are assigned here while the request is still in flight.
        context=getActivity();
        list_studyMaterial=(ListView)view.findViewById(R.id.list_studyMaterial);
        txtNoDataFound=(TextView)view.findViewById(R.id.txtNoDataFound);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Sends the option, task, type and the chapter id stored in preferences; when offline it only
     * shows an alert and no progress dialog is opened.
     */
    public void callGetStudyMaterialWS() {
        Log.e("setupStudyMAterialWS","service called");

        Map<String, String> params = new HashMap<>();
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION, "Studyzone");
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK, "getContent");
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_TYPE, "study");
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_CHAPTERID,pref.getChapter());
        Log.e("setupParams",params.toString());
        if(NetworkUtils.isOnline(getActivity()))
        {
            EntityRequest<StudyMaterialListModel> request = new EntityRequest<>(Request.Method.POST,
                    Attributes.Webservices.IndexWS.KEY_SERVICE_URL, this, this,
                    Attributes.Webservices.ServiceCodes.KEY_INDEX, StudyMaterialListModel.class);

            request.setShouldCache(false);
            request.setParams(params);
            // The timeout starts at 30 seconds with up to 3 retries, and each retry adds the
            // current timeout times the default multiplier, so with a multiplier of 1 the waits
            // grow 30, 60, 120, 240 seconds.
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The dialog opened here is closed in onResponse on either message branch, or in
            // onErrorResponse.
            CommonUtils.showProgressDialog(getActivity());
            VollyRequest.getRequestQueue(getActivity()).add(request);
        }
        else
        {
            CommonUtils.Alert("Connect your internet",getActivity());
        }


    }
    @Override
    public void onResponseHeaders(Map headers, int serviceCode) {

    }

    @Override
    public void onResponse(Object response, int serviceCode) {
        // Both the list request and the track-progress request use this fragment as listener, and
        // only the list response (KEY_INDEX) is acted on here; track-progress replies are ignored.
        if (serviceCode == Attributes.Webservices.ServiceCodes.KEY_INDEX) {
            if (response != null) {

                StudyMaterialListModel materialModel = (StudyMaterialListModel) response;
                 // The list is rebuilt on every response, and the click listener below indexes
                 // into this same list by row position.
                 materialList=new ArrayList<>();
                 // Only the message "books found", in any letter case, fills the list; any other
                 // message shows "Coming Soon" instead.
                 if(materialModel.getMessage().equalsIgnoreCase("books found"))
                 {
                     materialList.addAll(materialModel.getBooklist());

                     adapter=new StudyMaterialAdapter(context,materialList);
                     list_studyMaterial.setAdapter(adapter);
                     CommonUtils.closeProgressDialog();
                     list_studyMaterial.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                         @Override
                         public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                             // A null user id means no one is logged in; Yes opens LoginActivity,
                             // and No just dismisses the dialog.
                             if (pref.getUserId() == null) {

                                 new AlertDialog.Builder(getActivity())
                                         .setIcon(android.R.drawable.ic_dialog_alert)
                                         .setMessage("You have to login to access this feature")
                                         .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                             public void onClick(DialogInterface dialog, int which) {
                                                 Intent i=new Intent(getActivity(),LoginActivity.class);
                                                 startActivity(i);
                                             }
                                         })
                                         .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                             public void onClick(DialogInterface dialog, int which) {
                                                 dialog.dismiss();

                                             }
                                         })
                                         .show();
                             } else {
                                 // Progress is recorded before the link is checked, so a tap on an
                                 // item with an empty link still sends a track-progress request.
                                 callTrackProgressWS();
                                 JSONObject obj=new JSONObject();
                                 try {
                                     obj.put("Username",pref.getUserName());

                                 }
                                 catch (JSONException e)
                                 {

                                 }
                                 String book_URL=materialList.get(position).getNewlink();
                                 if(!book_URL.isEmpty())
                                 {
                                     // The link travels through preferences, while the item name
                                     // is the parameter passed with the WebViewActivity intent.
                                     pref.setURL(book_URL);
                                     CommonMethods.IntentActivityWithParam(getActivity(), WebViewActivity.class,materialList.get(position).getName());
                                 }else
                                 {
                                     CommonMethods.toastMsg(getActivity(), "Content not available");
                                 }
                             }
                         }
                     });

                 }
                 else{
                     CommonUtils.closeProgressDialog();
                     txtNoDataFound.setVisibility(View.VISIBLE);
                     txtNoDataFound.setText("Coming Soon");
                 }
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, int serviceCode) {
        // Only a failed list request closes the dialog and shows a toast; track-progress failures
        // pass without any message.
        if (serviceCode == Attributes.Webservices.ServiceCodes.KEY_INDEX) {
            CommonUtils.closeProgressDialog();
            Toast.makeText(context, "Oops! Some Error occurred. Please try again.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Takes one URL argument, downloads it into the StudyMaterial folder on external storage, and
     * opens the result as a PDF when the download produced data.
     */
    public class DownloadFile extends AsyncTask<String, Void, Void> {

        String name;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtils.showProgressDialog(getActivity());
        }

        @Override
        protected Void doInBackground(String... params) {

            // An empty URL string sets params to false, which leads onPostExecute to the error
            // toast.
            if (params[0].length() > 0) {
                StudyMaterialFragment.this.params = true;

                File file = null;
                HttpURLConnection connection = null;
                FileOutputStream fileOutput = null;
                InputStream inputStream = null;
                try {
                    String fileUrl = params[0];
                    String base = Environment
                            .getExternalStorageDirectory()
                            + "/.jalnorel/"
                            + "StudyMaterial";
                    File studyMaterialDir = new File(base);
                    // The result of mkdirs is not checked; an existing folder is simply reused.
                    studyMaterialDir.mkdirs();
                    // A URL that is not http or https sets length to false and returns before any
                    // connection is opened.
                    if (fileUrl == null || !URLUtil.isNetworkUrl(fileUrl)) {
                        StudyMaterialFragment.this.length = false;
                        return null;
                    }
                    URL u = new URL(fileUrl);
                    connection = (HttpURLConnection) u
                            .openConnection();
                    connection.connect();

                    String urlPath = u.getPath();
                    // The last path segment becomes the file name, e.g. "/docs/ch1.pdf" gives
                    // "ch1.pdf"; split drops trailing empty strings, so "/docs/" gives "docs".
                    String[] segments = urlPath.split("/");

                    name = segments[segments.length - 1];
                    // getContentLength returns -1 when the server sends no length; that leaves an
                    // empty file and length false, so the error toast is shown.
                    int length = connection.getContentLength();

                    Log.e("name", name);
                    file = new File(studyMaterialDir, name);

                    fileOutput = new FileOutputStream(file);
                    inputStream = connection.getInputStream();
                    // this is the total size of the file which we are
                    // downloading
                    if (length > 0) {
                        StudyMaterialFragment.this.length = true;
                        // The buffer is sized to the whole content length, e.g. 2 MB for a 2 MB
                        // file, and the loop writes whatever each read returns until read reports
                        // end of stream with -1.
                        byte[] buffer = new byte[length];

                        int bufferLength = 0;

                        while ((bufferLength = inputStream.read(buffer)) > 0) {
                            fileOutput.write(buffer, 0, bufferLength);
                        }

                    } else {
                        StudyMaterialFragment.this.length = false;

                    }
                    // close the output stream when complete //
                    fileOutput.flush();
                    fileOutput.close();
                    inputStream.close();

                } catch (final IOException e) {
                    // Any IOException during connect, read or write marks the download as failed,
                    // while the finally block still releases the streams and the connection.
                    StudyMaterialFragment.this.length = false;
                    Log.e("DownloadFile", "Download failed", e);
                } finally {
                    closeQuietly(fileOutput);
                    closeQuietly(inputStream);
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // finalPath is set whenever a File object was created, even after a failure, but
                // onPostExecute reads it only when length is true.
                if (file != null) {
                    finalPath = file.getAbsolutePath();
                }

            } else {
                StudyMaterialFragment.this.params = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Runs on the UI thread after doInBackground, so the flags it reads already hold this
            // run's result; each branch closes the progress dialog opened in onPreExecute.
            if (StudyMaterialFragment.this.params) {
                if (StudyMaterialFragment.this.length) {
                    CommonUtils.closeProgressDialog();
                    Toast.makeText(context, "Please wait while the PDF reader starts", Toast.LENGTH_LONG).show();
                    Log.e("pATH",finalPath.toString());
                    // The file is opened through the FileProvider authority
                    // "com.jalnorel.fileprovider".
                    CommonUtils.openPDF(finalPath, getActivity(), "com.jalnorel.fileprovider");
                }
                else
                {
                    CommonUtils.closeProgressDialog();
                    Toast.makeText(context, "Oops! Some Error occurred. Please try again.", Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                CommonUtils.closeProgressDialog();
                Toast.makeText(context, "Oops! Some Error occurred. Please try again.", Toast.LENGTH_SHORT).show();
            }


        }
    }
    /**
     * Reports that study material was opened, sending user, class, subject and chapter ids from
     * preferences; it shows no progress dialog, so nothing has to close one when the reply comes
     * back.
     */
    public void callTrackProgressWS()
    {
        Log.e("trackProgressWS","service called");
        Map<String, String> params = new HashMap<>();
        params.put(Attributes.Webservices.TrackProgressWS.KEY_TRACK_PROGRESS_USER_ID,pref.getUserId());
        params.put(Attributes.Webservices.TrackProgressWS.KEY_TRACK_PROGRESS_CLASS_ID,pref.getTempClass());
        params.put(Attributes.Webservices.TrackProgressWS.KEY_TRACK_PROGRESS_SUBJECTID,pref.getSubject());
        params.put(Attributes.Webservices.TrackProgressWS.KEY_TRACK_PROGRESS_CHAPTERID,pref.getChapter());
        params.put(Attributes.Webservices.TrackProgressWS.KEY_TRACK_PROGRESS_TYPE,"studymaterial");
        Log.e("trackProgressParams",params.toString());
        if(NetworkUtils.isOnline(getActivity()))
        {
            EntityRequest<TrackProgressModel> request = new EntityRequest<>(Request.Method.POST,
                    Attributes.Webservices.TrackProgressWS.KEY_SERVICE_URL, this, this,
                    Attributes.Webservices.ServiceCodes.KEY_TRACK_PROGRESS, TrackProgressModel.class);

            request.setShouldCache(false);
            request.setParams(params);
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            VollyRequest.getRequestQueue(getActivity()).add(request);
        }
        else
        {
            CommonUtils.Alert("Connect your internet",getActivity());
        }


    }
    private static final int MEGABYTE = 1048576;

    /**
     * Null is ignored and an IOException from close is swallowed, so it can run in finally blocks
     * on streams that may never have been opened or are already closed.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Sends a file URI with the PDF MIME type to any installed viewer; when none can handle it,
     * ActivityNotFoundException is caught and a toast is shown instead.
     */
    public void view(File file) {
        Uri path = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(path, "application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No application installed that can view PDFs

            Toast.makeText(getActivity(), "No Application available to view PDF", Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
