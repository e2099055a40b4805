/*
 * Lists the study material for the chapter stored in preferences and opens the chosen PDF.
 * onCreate posts a Studyzone getContent request. onResponse fills the list when the message is
 * "books found" and otherwise shows "Coming Soon". A tap by a logged-in user sends a
 * progress-tracking request, then opens the copy in external storage if a file with that name
 * exists, or else starts DownloadFile, which saves the file to the same folder and opens it. The
 * fields hasUrl, hasContent and finalPath carry the download result from the background step to
 * onPostExecute.
 */
package com.jalnorel.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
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
import com.jalnorel.baseactivities.BaseActivity;
import com.jalnorel.helper.Attributes;
import com.jalnorel.helper.ReadPdf;
import com.jalnorel.helper.StudyMaterialAdapter;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.Utility;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.StudyMaterialListModel;
import com.jalnorel.webservice.model.TrackProgressModel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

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

/**
 * Both Volley listeners point at this instance, so the material request and the tracking request
 * share onResponse and onErrorResponse.
 */
public class StudyMaterialActivity extends BaseActivity implements Response.ErrorListener, Response.Listener {

    PreferenceUtils pref;

    ListView list_studyMaterial;
    StudyMaterialAdapter adapter;

    ArrayList<StudyMaterialListModel.StudyMaterialResponse> materialList;
    TextView txtNoDataFound;
    private Tracker mTracker;
    File pdfFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_material);
        pref = new PreferenceUtils(StudyMaterialActivity.this);

        list_studyMaterial = (ListView) findViewById(R.id.list_studyMaterial);
        txtNoDataFound = (TextView) findViewById(R.id.txtNoDataFound);

        callGetStudyMaterialWS();
    }

    /**
     * Posts option Studyzone, task getContent and type study with the chapter id that
     * StudyMatSelectChapterActivity saved in preferences. When offline it only shows an alert, and
     * the list stays empty.
     */
    public void callGetStudyMaterialWS(){

        Log.e("setupStudyMAterialWS", "service called");

        Map<String, String> setupParams = new HashMap<String, String>();
        setupParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION,"Studyzone");
        setupParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK,"getContent");
        setupParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_TYPE,"study");
        setupParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_CHAPTERID,pref.getChapter());

        Log.e("setupParams", setupParams.toString());
        if (NetworkUtils.isOnline(StudyMaterialActivity.this)) {
            EntityRequest<StudyMaterialListModel> studyMaterialWebServiceRequest = new EntityRequest<StudyMaterialListModel>(Request
                    .Method.POST, Attributes.Webservices.IndexWS.KEY_SERVICE_URL, this, this, Attributes
                    .Webservices.ServiceCodes
                    .KEY_INDEX, StudyMaterialListModel.class);
            studyMaterialWebServiceRequest.setShouldCache(false);
            studyMaterialWebServiceRequest.setParams(setupParams);
            // Same Volley policy as the chapter request: a 30000 ms first timeout and up to 3
            // retries, each retry doubling the timeout.
            studyMaterialWebServiceRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1));
            // This dialog is closed in every branch of onResponse for KEY_INDEX and in
            // onErrorResponse.
            CommonUtils.showProgressDialog(StudyMaterialActivity.this);
            VollyRequest.getRequestQueue(StudyMaterialActivity.this).add(studyMaterialWebServiceRequest);
        } else {

            CommonUtils.Alert("Connect your internet", StudyMaterialActivity.this);

        }
    }

    @Override
    public void onErrorResponse(VolleyError error, int requestCode) {

        // Fires for any request this activity sends, including the tracking call, because
        // requestCode is not checked; both cases show the same alert text.
        CommonUtils.closeProgressDialog();
        CommonUtils.Alert("Unable to load study material. Please try again.", StudyMaterialActivity.this);

    }

    @Override
    public void onResponse(Object response, int requestCode) {
        // Only the material list is handled. Any other requestCode is ignored and closes no
        // dialog, which the tracking call does not need because it opens none.
        if (requestCode == Attributes.Webservices.ServiceCodes.KEY_INDEX) {
            if (response != null) {

                StudyMaterialListModel materialListModel = (StudyMaterialListModel) response;
                // Rebuilt on each response; the item listener indexes into it by list position.
                materialList =  new ArrayList<>();

                // The server message decides the branch and is compared without regard to case.
                if(materialListModel.getMessage().equalsIgnoreCase("books found")) {
                    for (int i = 0; i < materialListModel.getBooklist().size(); i++) {
                        StudyMaterialListModel.StudyMaterialResponse material = materialListModel.getBooklist().get(i);
                        materialList.add(material);
                    }

                    adapter = new StudyMaterialAdapter(StudyMaterialActivity.this, materialList);
                    list_studyMaterial.setAdapter(adapter);
                    CommonUtils.closeProgressDialog();

                    list_studyMaterial.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // A null user id counts as logged out. The dialog offers
                            // LoginActivity, and nothing is tracked or opened.
                            if (pref.getUserId() == null) {

                                new AlertDialog.Builder(StudyMaterialActivity.this)
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .setMessage("You have to login to access this feature")
                                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intent = new Intent(StudyMaterialActivity.this, LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        })
                                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .show();
                            }else {


                                // Progress is reported before the file is opened, whether or not
                                // opening later succeeds, and without a progress dialog.
                                callTrackProgressWS();

                                JSONObject json = new JSONObject();
                                try {
                                    json.put("Username", pref.getUserName());
                                } catch (JSONException e) {

                                }

                                String url = materialList.get(position).getLink();
                                String newurl = url.replace("/\\", "/");
                                Log.e("url", url);
                                Log.e("NEWurl", newurl);

                                // Drops the query and keeps the last path segment. The example
                                // gives fileName "ch1.pdf" and a localPath ending in
                                // /.jalnorel/StudyMaterial/ch1.pdf.
                                String parts[] = newurl.split("\\?")[0].split("/");
                                String fileName = parts[parts.length - 1];
                                String localPath = Environment.getExternalStorageDirectory().getPath() + "/.jalnorel/StudyMaterial/" + fileName;

                                // Open the local copy if it was downloaded before, otherwise download it
                                if (new File(localPath).exists()) {
                                    // If checkPermission returns false, the tap opens nothing.
                                    boolean result = Utility.checkPermission(getApplicationContext());

                                    if (result) {
                                        // A local copy opens through ReadPdf; a fresh download
                                        // opens through CommonUtils.openPDF in onPostExecute.
                                        ReadPdf.ReadPdfFile(getApplicationContext(), Environment.getExternalStorageDirectory().getPath() + "/.jalnorel/StudyMaterial/" + fileName);
                                    }

                                } else {
                                    boolean result1 = Utility.checkPermission(getApplicationContext());

                                    if (result1) {
                                        // DownloadFile reads only the link, paths[0], and names
                                        // the saved file after the last segment of that URL's
                                        // path.
                                        new DownloadFile().execute(materialList.get(position).getLink(), fileName);
                                    }
                                }
                            }

                        }
                    });

                }
                else{

                    // Shown for any message other than "books found"; the list gets no adapter and
                    // no item listener.
                    txtNoDataFound.setVisibility(View.VISIBLE);
                    txtNoDataFound.setText("Coming Soon");
                    CommonUtils.closeProgressDialog();

                }
            } else {
                // A null response only closes the dialog and leaves the screen blank.
                CommonUtils.closeProgressDialog();
            }
        }
    }

    /**
     * Reports that the user opened study material in this chapter, sending the user, class,
     * subject and chapter ids from preferences with the type studymaterial. When offline it shows
     * the same connect alert as the list request.
     */
    public void callTrackProgressWS(){

        Log.e("trackProgressWS", "service called");

        Map<String, String> trackProgressParams = new HashMap<String, String>();
        trackProgressParams.put(Attributes.Webservices.TrackProgressWS.KEY_TRACK_PROGRESS_USER_ID,pref.getUserId());
        trackProgressParams.put(Attributes.Webservices.TrackProgressWS.KEY_TRACK_PROGRESS_CLASS_ID,pref.getTempClass());
        trackProgressParams.put(Attributes.Webservices.TrackProgressWS.KEY_TRACK_PROGRESS_SUBJECTID,pref.getSubject());
        trackProgressParams.put(Attributes.Webservices.TrackProgressWS.KEY_TRACK_PROGRESS_CHAPTERID,pref.getChapter());
        trackProgressParams.put(Attributes.Webservices.TrackProgressWS.KEY_TRACK_PROGRESS_TYPE,"studymaterial");

        Log.e("trackProgressParams", trackProgressParams.toString());
        if (NetworkUtils.isOnline(StudyMaterialActivity.this)) {
            EntityRequest<TrackProgressModel> trackProgressWebServiceRequest = new EntityRequest<TrackProgressModel>(Request
                    .Method.POST, Attributes.Webservices.TrackProgressWS.KEY_SERVICE_URL, this, this, Attributes
                    .Webservices.ServiceCodes
                    .KEY_TRACK_PROGRESS, TrackProgressModel.class);
            trackProgressWebServiceRequest.setShouldCache(false);
            trackProgressWebServiceRequest.setParams(trackProgressParams);
            trackProgressWebServiceRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1));
            VollyRequest.getRequestQueue(StudyMaterialActivity.this).add(trackProgressWebServiceRequest);
        } else {

            CommonUtils.Alert("Connect your internet", StudyMaterialActivity.this);

        }
    }

    private static final int  MEGABYTE = 1024 * 1024;
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask makes the background writes
     * visible on the UI thread. finalPath keeps the path of the last successful download.
     */
    boolean hasUrl,hasContent;
    String finalPath;

    /**
     * Downloads one file on a background thread into .jalnorel/StudyMaterial in external storage.
     * The progress dialog stays up from onPreExecute until onPostExecute.
     */
    private class DownloadFile extends AsyncTask<String, Void,Void> {
        String name;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtils.showProgressDialog(StudyMaterialActivity.this);
        }

        @Override
        protected Void doInBackground(String... paths) {
            // An empty link sets hasUrl to false and skips the download; onPostExecute then shows
            // the error toast.
            if(paths[0].length() > 0)
            {
                hasUrl = true;
                File file = null;
                try {
                    String link = paths[0];
                    String path = Environment.getExternalStorageDirectory() + "/.jalnorel/StudyMaterial";
                    File directory = new File(path);
                    // Creates the folder and any missing parents. A folder that cannot be created
                    // shows up as an IOException when the output file is opened.
                    directory.mkdirs();

                    // Only http and https links are fetched. Any other link leaves hasUrl true and
                    // hasContent false, which leads to the error toast.
                    if (link == null || !URLUtil.isNetworkUrl(link)) {
                        hasContent = false;
                        return null;
                    }
                    URL url = new URL(link);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.connect();

                    // url.getPath() excludes the query, so a link ending in /ch1.pdf?v=2 is saved
                    // as ch1.pdf.
                    String[] parts = url.getPath().split("/");

                    name = parts[parts.length-1];

                    file = new File(directory, name);
                    try (FileOutputStream fileOutput = new FileOutputStream(file);
                         InputStream inputStream = urlConnection.getInputStream()) {
                        // getContentLength returns -1 when the server sends no length. In that
                        // case, and for 0, nothing is copied and hasContent is false.
                        int totalSize = urlConnection.getContentLength();

                        if (totalSize > 0) {
                            hasContent = true;
                            // Uses one buffer of the reported size and writes each chunk until
                            // read returns -1 at the end of the stream.
                            byte[] buffer = new byte[totalSize];
                            int bufferLength = 0;
                            while ((bufferLength = inputStream.read(buffer)) > 0) {
                                fileOutput.write(buffer, 0, bufferLength);
                            }
                        }else {
                            hasContent = false;
                        }

                        fileOutput.flush();
                    }
                } catch (IOException e) {
                    Log.e("DownloadFile", "download failed", e);
                    hasContent = false;
                    if (file != null) {
                        file.delete();
                        file = null;
                    }
                }

                if (file != null) {
                    finalPath = file.getAbsolutePath();
                }
            }
            else
            {
                hasUrl = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // There are three outcomes: an empty link, a failed or empty download, and success.
            // Only success opens the file, and every branch closes the dialog.
            if(hasUrl  == true)
            {
                if (hasContent == true)
                {
                    CommonUtils.closeProgressDialog();
                    Toast.makeText(StudyMaterialActivity.this, "Please wait while the PDF reader starts",
                            Toast.LENGTH_LONG).show();
                    Log.e("pATH",finalPath.toString());
                    // finalPath was set in this run whenever hasContent is true, because a later
                    // failure resets that flag and nulls file.
                    CommonUtils.openPDF(finalPath,getApplicationContext(),"com.jalnorel.fileprovider");

                }
                else
                {
                    CommonUtils.closeProgressDialog();
                    Toast.makeText(StudyMaterialActivity.this, "Oops! Some Error occurred. Please try again.",Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                CommonUtils.closeProgressDialog();
                Toast.makeText(StudyMaterialActivity.this, "Oops! Some Error occurred. Please try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens a file through a plain file URI with the PDF MIME type. setFlags replaces any other
     * flags with FLAG_ACTIVITY_CLEAR_TOP, and a missing viewer app gives a toast instead of an
     * exception.
     */
    public void view(File file) {
        Uri path=Uri.fromFile(file);
        Intent in=new Intent(Intent.ACTION_VIEW);
        in.setDataAndType(path, "application/pdf");
        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try{
            startActivity(in);
        }
        catch(ActivityNotFoundException ex){
            Toast.makeText(StudyMaterialActivity.this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponseHeaders(Map responseHeaders, int requestCode) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop, so analytics sees when this screen becomes
        // visible and when it is hidden.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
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
