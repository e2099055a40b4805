/*
 * Shows the sample papers for the subject stored in preferences and opens the one the user taps as
 * a PDF. onCreate posts a list request through Volley, and onResponse fills the list and attaches
 * the tap handler. When a logged-in user taps a row, the handler first posts a progress-tracking
 * request. It then takes a file name from the last segment of the link's path and either opens the
 * cached copy under .jalnorel/SamplePapers or runs DownloadFile, which saves the file there and
 * then opens it. Both requests report to the same listener methods, which tell them apart by the
 * service code they receive.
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
import android.support.v4.content.FileProvider;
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
import com.jalnorel.helper.SamplePaperAdapter;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.Utility;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.StudyMaterialListModel;
import com.jalnorel.webservice.model.TrackProgressModel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SamplePaperActivity extends BaseActivity implements
        Response.ErrorListener, Response.Listener {
    /**
     * Absolute path of the file DownloadFile wrote most recently. doInBackground sets it on the
     * worker thread, and onPostExecute reads it to open the PDF.
     */
    String finalPath;
    private Tracker mTracker;
    ListView list_studyMaterial;
    TextView txtheading;
    PreferenceUtils pref;
    /**
     * Rebuilt on each KEY_INDEX response. onItemClick indexes it by the tapped row position, so it
     * must keep the same order as the data given to the adapter.
     */
    ArrayList<StudyMaterialListModel.StudyMaterialResponse> samplePapersList;

    SamplePaperAdapter adapter;String extStorageDirectory = Environment
            .getExternalStorageDirectory().toString();
    /**
     * Set to false only when DownloadFile receives an empty link. onPostExecute then shows the
     * generic error toast without trying to open anything.
     */
    boolean hasUrl;
    /**
     * True only when the server sent a positive Content-Length and at least that many bytes
     * arrived. Whenever it ends up false, doInBackground deletes the file it started.
     */
    boolean hasContent;
    /**
     * Stays hidden until the server answers "Sorry, No books found", and then shows "Coming Soon".
     */
    TextView txtNoDataFound;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_material);
        // Must be created before callGetSamplePaperWS, because the request reads the subject id
        // from it.
        pref = new PreferenceUtils(SamplePaperActivity.this);
        mTracker = AnalyticsA.getTracker();
        mTracker.setScreenName("SamplePaperActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        list_studyMaterial = findViewById(R.id.list_studyMaterial);
        txtheading = findViewById(R.id.txtheading);
        txtNoDataFound = findViewById(R.id.txtNoDataFound);


        txtheading.setText("Past years' questions papers for exam preparation");
        callGetSamplePaperWS();

    }

    /**
     * Posts option "Studyzone", task "getContent", type "sample" and the subject id to the index
     * service. The parsed StudyMaterialListModel arrives in onResponse with code KEY_INDEX. When
     * offline, only an alert is shown and the list stays empty.
     */
    public void callGetSamplePaperWS() {

        Log.e("setupSamplePAPerWS", "service called");
        Map<String, String> params = new HashMap<String, String>();

        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION,
                "Studyzone");
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK, "getContent");
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_TYPE, "sample");
        // The subject id is read from preferences, so the list follows whatever subject was stored
        // last.
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_SUBJECTID, pref.getSubject());



        Log.e("setupParams", params.toString());



        if (NetworkUtils.isOnline(SamplePaperActivity.this)) {

            EntityRequest<StudyMaterialListModel> studyMaterialListModelEntityRequest = new EntityRequest<StudyMaterialListModel>(
                    Request.Method.POST,
                    Attributes.Webservices.IndexWS.KEY_SERVICE_URL,
                    SamplePaperActivity.this,
                    SamplePaperActivity.this,
                    Attributes.Webservices.ServiceCodes.KEY_INDEX,
                    StudyMaterialListModel.class);



            // Caching is off, so each visit fetches a fresh list from the server.
            studyMaterialListModelEntityRequest.setShouldCache(false);
            studyMaterialListModelEntityRequest.setParams(params);
            // Volley adds timeout × multiplier to the timeout on each retry, so with 1f the
            // timeout doubles: 30 s on the first try, then 60 s, 120 s and 240 s across the three
            // retries.
            studyMaterialListModelEntityRequest
                    .setRetryPolicy(new DefaultRetryPolicy(
                            30000, 3,
                            1f));

            // This dialog is closed in onResponse or onErrorResponse, only for KEY_INDEX.
            CommonUtils.showProgressDialog(SamplePaperActivity.this);

            VollyRequest.getRequestQueue(SamplePaperActivity.this).add(
                    studyMaterialListModelEntityRequest);
        } else {
            CommonUtils.Alert(
                    "Connect your internet",SamplePaperActivity.this);
        }
    }


    /**
     * Posts user, class, subject and chapter ids with type "sample_paper" to the track-progress
     * service. No progress dialog is shown. Both listener methods act only on KEY_INDEX, so the
     * KEY_TRACK_PROGRESS reply and any error for it are ignored.
     */
    public void callTrackProgressWS() {

        Log.e("trackProgressParams", "service called");
        Map<String, String> params = new HashMap<String, String>();

        params.put(Attributes.Webservices.TrackProgressWS.KEY_TRACK_PROGRESS_USER_ID,
                pref.getUserId());
        // The class id comes from getTempClass, not from a profile class value.
        params.put(Attributes.Webservices.TrackProgressWS.KEY_TRACK_PROGRESS_CLASS_ID,
                pref.getTempClass());
        params.put(Attributes.Webservices.TrackProgressWS.KEY_TRACK_PROGRESS_SUBJECTID,
                pref.getSubject());
        // The chapter id is read from preferences, where SamplePaperSelectChapterActivity stores
        // it before starting this activity.
        params.put(
                Attributes.Webservices.TrackProgressWS.KEY_TRACK_PROGRESS_CHAPTERID,
                pref.getChapter());

        params.put(
                Attributes.Webservices.TrackProgressWS.KEY_TRACK_PROGRESS_TYPE,
                "sample_paper");

        Log.e("signupParams", params.toString());

        if (NetworkUtils.isOnline(SamplePaperActivity.this)) {

            EntityRequest<TrackProgressModel> trackProgressModelEntityRequest = new EntityRequest<TrackProgressModel>(
                    Request.Method.POST,
                    Attributes.Webservices.TrackProgressWS.KEY_SERVICE_URL,
                    SamplePaperActivity.this,
                    SamplePaperActivity.this,
                    Attributes.Webservices.ServiceCodes.KEY_TRACK_PROGRESS,
                    TrackProgressModel.class);

            trackProgressModelEntityRequest.setShouldCache(false);
            trackProgressModelEntityRequest.setParams(params);
            trackProgressModelEntityRequest
                    .setRetryPolicy(new DefaultRetryPolicy(
                            30000, 3,
                            1f));

            VollyRequest.getRequestQueue(SamplePaperActivity.this).add(
                    trackProgressModelEntityRequest);
        } else {
            CommonUtils.Alert(
                    "Connect your internet",
                    SamplePaperActivity.this);
        }
    }

    /**
     * Only failures of the list request close the dialog and show a toast. Track-progress failures
     * pass without any message.
     */
    @Override
    public void onErrorResponse(VolleyError error, int requestCode) {
        if (requestCode == Attributes.Webservices.ServiceCodes.KEY_INDEX) {
            CommonUtils.closeProgressDialog();
            Toast.makeText(SamplePaperActivity.this, "Oops! Some Error occurred. Please try again.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(Object response, int responseCode) {
        // The dialog is closed before the null check, so it also closes when no model came back.
        if (responseCode == Attributes.Webservices.ServiceCodes.KEY_INDEX) {
            CommonUtils.closeProgressDialog();
            if (response != null) {
                StudyMaterialListModel listModel =(StudyMaterialListModel) response;
                // A fresh list is built for each response, so rows from an earlier response do not
                // carry over.
                samplePapersList = new ArrayList<StudyMaterialListModel.StudyMaterialResponse>();
                // The branch is chosen by the server's message text, compared ignoring case. Any
                // other message leaves both the list and the no-data text unchanged.
                if (listModel.getMessage().equalsIgnoreCase("books found")) {
                    for (int i = 0; i < listModel.getBooklist().size(); i++) {
                        StudyMaterialListModel.StudyMaterialResponse studyMaterial = listModel.getBooklist().get(i);
                        samplePapersList.add(studyMaterial);
                    }

                    adapter = new SamplePaperAdapter(SamplePaperActivity.this,samplePapersList);
                    list_studyMaterial.setAdapter(adapter);
                    // The tap handler is attached only when books were found, so an empty or
                    // "Coming Soon" screen has no click behaviour.
                    list_studyMaterial.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                            // A null user id is treated as logged out. The dialog offers to open
                            // LoginActivity, and nothing is tracked or downloaded.
                            if (pref.getUserId()== null) {
                                new AlertDialog.Builder(SamplePaperActivity.this)
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .setMessage("You have to login to access this feature")
                                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                Intent intent = new Intent(SamplePaperActivity.this, LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        })
                                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                dialog.dismiss(); }
                                        })
                                        .show();
                            } else {
                                    // The progress request is sent on every tap by a logged-in
                                    // user, before the file is looked up, whether or not a cached
                                    // copy exists.
                                    callTrackProgressWS();


                                JSONObject jEvent = new JSONObject();
                                try {
                                    jEvent.put("Username", pref.getUserName());
                                } catch (JSONException e) {

                                }

                                // i is the tapped row position, which matches an index in
                                // samplePapersList because the adapter was built from that list.
                                String url = samplePapersList.get(i).getLink();
                                // Turns each "/\" pair into "/", e.g. "a/\/b.pdf" becomes
                                // "a//b.pdf". The file name below uses this cleaned string only
                                // when the raw link is not a valid URL; the download gets the raw link.
                                String urlString = url.replace("/\\", "/");
                                Log.e("url",url);
                                Log.e("NEWurl",urlString);

                                // The last segment of the URL path becomes the cache file name, as
                                // in DownloadFile, e.g. ".../papers/maths.pdf" gives "maths.pdf".
                                String[] segments;
                                // If new URL rejects the raw link, for example because it has no
                                // scheme, the cleaned string is split instead, so
                                // "papers/maths.pdf" still yields "maths.pdf".
                                try {
                                    segments = new URL(url).getPath().split("/");
                                } catch (MalformedURLException e) {
                                    segments = urlString.split("/");
                                }
                                // split drops trailing empty strings, so a path such as "/papers/"
                                // yields "papers" rather than an empty name.
                                String name = segments[segments.length -1];
                                Log.e("name",name);
                                // This is the same folder DownloadFile writes to, so a paper
                                // downloaded once is found here on later taps and opened without
                                // the network.
                                File file = new File(Environment.getExternalStorageDirectory().getPath() +"/.jalnorel/SamplePapers/"+name);
                                if (file.exists() ){

                                    // Both branches go ahead only when Utility.checkPermission
                                    // returns true. Otherwise the tap ends after the progress
                                    // request.
                                    if (Utility.checkPermission(getApplicationContext())) {
                                        ReadPdf.ReadPdfFile(getApplicationContext(),
                                                Environment.getExternalStorageDirectory().getPath() + "/.jalnorel/SamplePapers/" + name);
                                    }
                                }else {

                                    if (Utility.checkPermission(getApplicationContext())) {
                                        // doInBackground reads only the first argument, the raw
                                        // link, and derives the file name again from the URL path.
                                        new DownloadFile().execute(samplePapersList.get(i).getLink(),name);
                                    }
                                }



                                }
                        }
                    });

                }else if (listModel.getMessage().equalsIgnoreCase("Sorry, No books found")){txtNoDataFound.setVisibility(View.VISIBLE);
                    // This shows only for the exact "no books" message, compared ignoring case.
                    txtNoDataFound.setText("Coming Soon");}
            }

        }
    }
    /**
     * Wraps the file in a FileProvider content URI with authority packageName + ".provider" and
     * asks another app to show it as application/pdf. If no app can handle the intent, the user
     * gets a toast instead.
     */
    public void view(File newfile) {
        Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", newfile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(contentUri, "application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Response headers are not needed by either request on this screen.
     */
    @Override
    public void onResponseHeaders(Map responseHeaders, int responseCode) {

    }
    @Override
    protected void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop so Google Analytics can measure the time this
        // activity is visible.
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
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
    /**
     * Downloads one PDF into .jalnorel/SamplePapers, then opens it. It reports through the outer
     * hasUrl, hasContent and finalPath fields, which stay set from one download to the next.
     */
    private class DownloadFile extends AsyncTask<String, Void, Void> {
        /**
         * Set in doInBackground to the last segment of the URL path.
         */
        String name;
        /**
         * Stays null until the connection succeeds. The finally block and the finalPath assignment
         * both check it, so a failed connection leaves no file to delete or open.
         */
        File pdfFile;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the UI thread before the download starts. onPostExecute closes the dialog on
            // every outcome.
            CommonUtils.showProgressDialog(SamplePaperActivity.this);

        }

        @Override
        protected Void doInBackground(String... strings) {
            String fileUrl;
            // An empty link skips the network entirely and only sets hasUrl to false.
            if (strings[0].length() > 0) {
                hasUrl = true;
                hasContent = false;
                HttpURLConnection connection = null;
                FileOutputStream output = null;
                InputStream input = null;
            try {
                fileUrl = strings[0];
                // mkdirs creates .jalnorel/SamplePapers and any missing parents, and does nothing
                // if the folder already exists.
                String extStorageDirectory = Environment.getExternalStorageDirectory() + "/.jalnorel/SamplePapers";
                File folder = new File(extStorageDirectory);
                folder.mkdirs();

                // URLUtil.isNetworkUrl accepts only http and https links. For any other link, the
                // task returns with hasUrl true and hasContent false, and onPostExecute shows the
                // error toast.
                if (fileUrl == null || !URLUtil.isNetworkUrl(fileUrl)) {
                    return null;
                }

// Download the PDF
                URL url = new URL(fileUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                // The name comes from the URL path, which leaves out any query string, the same
                // way onItemClick builds it.
                String[] segments = url.getPath().split("/");
                String myFileName = segments[segments.length - 1];
                // getContentLength returns -1 when the server sends no length. That case takes the
                // else branch, so the file just created is deleted in finally.
                int lengthOfFile = connection.getContentLength();
                name = myFileName;

// Output stream to write file

                pdfFile = new File(folder, myFileName);

                output = new FileOutputStream(pdfFile);
                input = connection.getInputStream();

                if (lengthOfFile > 0) {
                    hasContent = true;
                    // The buffer is sized to the whole file, for example 2 MB for a 2 MB paper,
                    // but each read may fill only part of it, so only count bytes are written each
                    // time.
                    byte data[] = new byte[lengthOfFile];

                    int count;
                    int total = 0;
                    while ((count = input.read(data)) > 0) {
                        output.write(data, 0, count);
                        total += count;
                    }
                    // For example, with Content-Length 5000 and only 4000 bytes received before
                    // end of stream, hasContent becomes false and the partial file is removed.
                    hasContent = total >= lengthOfFile;
                } else {
                    hasContent = false;
                }

                // These closes run only on success. The finally block closes the streams when an
                // exception skips these lines, and closing an already closed stream again has no
                // effect.
                output.flush();
                output.close();
                input.close();

            } catch (IOException e) {
                // MalformedURLException is a subclass of IOException, so bad URLs, connection
                // failures and write errors all land here.
                hasContent = false;
            } finally {
                if (output != null) try { output.close(); } catch (IOException ignored) { }
                if (input != null) try { input.close(); } catch (IOException ignored) { }
                if (connection != null) connection.disconnect();
                // Deleting an incomplete file keeps onItemClick from later finding it and opening
                // a truncated PDF as if it were cached.
                if (!hasContent && pdfFile != null) pdfFile.delete();
            }

                // The file is not created when the connection fails
                if (pdfFile != null) {
                    // finalPath is set even when the file was just deleted. onPostExecute uses it
                    // only when hasContent is true.
                    finalPath = pdfFile.getAbsolutePath();
                }

            }else {
                hasUrl = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog is closed before the outcome is checked, so it closes on success and on
            // both error paths.
            CommonUtils.closeProgressDialog();
            if (hasUrl) {
                if (hasContent) {
                    Toast.makeText(SamplePaperActivity.this, "Please wait while the PDF reader starts", Toast.LENGTH_LONG).show();
                    // "com.jalnorel.fileprovider" must match the FileProvider authority declared in
                    // the manifest.
                    CommonUtils.openPDF(finalPath,getApplicationContext(),"com.jalnorel.fileprovider");
                } else {
                    Toast.makeText(SamplePaperActivity.this, "Oops! Some Error occurred. Please try again.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(SamplePaperActivity.this, "Oops! Some Error occurred. Please try again.", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
