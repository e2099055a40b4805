/*
 * Fragment that, once its view exists, posts a Volley request for the current subject's sample
 * papers and fills a ListView with the entries that come back. Tapping an entry either asks a
 * logged-out user to log in, or posts a progress-tracking request and opens the entry's link in
 * WebViewActivity, passing the link through preferences. Both requests report back to this
 * fragment's own onResponse and onErrorResponse, told apart by service code, and only the list
 * response is acted on. A nested AsyncTask can save a remote file to external storage and open it
 * as a PDF, passing its outcome to onPostExecute through the params, length and finalPath fields.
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
import android.support.v4.content.FileProvider;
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
import com.jalnorel.helper.SamplePaperAdapter;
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
 * Serves as both success and error listener for its own requests, so every result arrives here
 * tagged with the service code it was queued under.
 */
public class SamplePapersFragment extends Fragment implements Response.Listener, Response.ErrorListener
{
	ListView list_studyMaterial;
	String extStorageDirectory = Environment.getExternalStorageDirectory()
			.toString();
	/**
	 * Outcome flags for DownloadFile: params is false when the URL argument was empty, and length
	 * is true only when the server reported a positive content length and the copy finished
	 * without an IOException.
	 */
	boolean params,length;
	Context context;
	/**
	 * Absolute path of the file DownloadFile created; onPostExecute uses it only when length is
	 * true.
	 */
	String finalPath;
	SamplePaperAdapter adapter;
	private Tracker mTracker;
	TextView txtNoDataFound;
	PreferenceUtils pref;
	/**
	 * Replaced with a new list on each list response; the adapter wraps this same instance, so a
	 * click position indexes straight into it.
	 */
	ArrayList<StudyMaterialListModel.StudyMaterialResponse> samplePapersList;
	TextView txtheading;
	/**
	 * Constructor for Fragment
	 */

	public SamplePapersFragment()
	{
	}

	/**
	 * method for creating a fragment view
	 * <p/>
	 * inflate layout here
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.activity_study_material,
				container, false);
		// A screen-view hit is sent each time the view is created, not only on first display.
		mTracker = AnalyticsA.getTracker();
		mTracker.setScreenName("SamplePapersFragment");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		pref = new PreferenceUtils(getActivity());
		// pref must be set first because the request reads the subject from it. Volley delivers
		// results later on the main thread, so onResponse runs only after the lines below have set
		// context and the views it uses.
		callGetSamplePaperWS();
		context = getActivity();
		list_studyMaterial = (ListView) view
				.findViewById(R.id.list_studyMaterial);
		txtheading = (TextView) view
				.findViewById(R.id.txtheading);
		txtNoDataFound=(TextView)view.findViewById(R.id.txtNoDataFound);
		 txtheading.setText("Past years' questions papers for exam preparation");
	}

	/**
	 * Method to call WS to set sample question paper
	 */
	public void callGetSamplePaperWS()
	{
		Log.e("setupSamplePAPerWS", "service called");
		// Option, task and type select sample-paper content, and the subject id comes from
		// preferences.
		Map<String, String> setupParams = new HashMap<String, String>();
		setupParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION,
				"Studyzone");
		setupParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK,
				"getContent");
		setupParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_TYPE,
				"sample");
		setupParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_SUBJECTID,pref.getSubject());
		Log.e("setupParams", setupParams.toString());
		// When offline only an alert is shown: nothing is queued, no progress dialog opens, and
		// the list stays empty.
		if (NetworkUtils.isOnline(getActivity()))
		{
			EntityRequest<StudyMaterialListModel> request = new EntityRequest<>(
					Request.Method.POST, Attributes.Webservices.IndexWS.KEY_SERVICE_URL, this, this,
					Attributes.Webservices.ServiceCodes.KEY_INDEX,
					StudyMaterialListModel.class);
			request.setShouldCache(false);
			request.setParams(setupParams);
			// 30 s first timeout with up to 3 retries; a multiplier of 1 doubles the timeout on
			// each retry (30, 60, 120, 240 s), so a failure can take about 450 s to report.
			request.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1f));
			// The dialog opens only when a request is really queued; onResponse or onErrorResponse
			// closes it.
			CommonUtils.showProgressDialog(getActivity());
			VollyRequest.getRequestQueue(getActivity()).add(request);
		} else
		{
			CommonUtils.Alert("Connect your internet", getActivity());
		}
	}/*
	 * Calling the Track Progress Webservice
	   *
	 */

	public void callTrackProgressWS()
	{
		Log.e("trackProgressParams", "service called");
		Map<String, String> trackProgressParams = new HashMap<String, String>();
		trackProgressParams.put(Attributes.Webservices.TrackProgressWS.KEY_TRACK_PROGRESS_USER_ID,
				pref.getUserId());
		trackProgressParams.put(Attributes.Webservices.TrackProgressWS.KEY_TRACK_PROGRESS_CLASS_ID,
				pref.getTempClass());
		trackProgressParams.put(Attributes.Webservices.TrackProgressWS.KEY_TRACK_PROGRESS_SUBJECTID,
				pref.getSubject());
		trackProgressParams.put(Attributes.Webservices.TrackProgressWS.KEY_TRACK_PROGRESS_CHAPTERID,
				pref.getChapter());
		trackProgressParams.put(Attributes.Webservices.TrackProgressWS.KEY_TRACK_PROGRESS_TYPE, "sample_paper");

		Log.e("signupParams", trackProgressParams.toString());
		if (NetworkUtils.isOnline(getActivity()))
		{
			EntityRequest<TrackProgressModel> request = new EntityRequest<>(
					Request.Method.POST, Attributes.Webservices.TrackProgressWS.KEY_SERVICE_URL, this, this,
					Attributes.Webservices.ServiceCodes.KEY_TRACK_PROGRESS, TrackProgressModel.class);
			request.setShouldCache(false);
			request.setParams(trackProgressParams);
			request.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1f));
			VollyRequest.getRequestQueue(getActivity()).add(request);
		} else
		{
			CommonUtils.Alert("Connect your internet", getActivity());
		}
	}

	@Override
	public void onErrorResponse(VolleyError error, int serviceCode)
	{
		// Closes the dialog for either request, but shows no message, so a failed list load leaves
		// the screen empty.
		CommonUtils.closeProgressDialog();
	}

	@Override
	public void onResponse(Object response, int serviceCode) {
		if (serviceCode == Attributes.Webservices.ServiceCodes.KEY_INDEX) {
			CommonUtils.closeProgressDialog();
			if (response != null) {

				final StudyMaterialListModel stmodel = (StudyMaterialListModel) response;
                samplePapersList=new ArrayList<>();
				// Messages are compared ignoring case. Any message other than these two leaves
				// both the list and the "no data" text untouched.
				if (stmodel.getMessage().equalsIgnoreCase("books found")) {
					samplePapersList.addAll(stmodel.getBooklist());
					 adapter = new SamplePaperAdapter(context, samplePapersList);
					list_studyMaterial.setAdapter(adapter);
					list_studyMaterial.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

							// A null user id is treated as logged out; the dialog's positive
							// button opens LoginActivity.
							if (pref.getUserId() == null) {
								new AlertDialog.Builder(getActivity())
										.setIcon(android.R.drawable.ic_dialog_alert)
										.setMessage("You have to login to access this feature")
										.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												Intent i = new Intent(getActivity(), LoginActivity.class);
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
							} else {
								// Progress is posted before the link is checked, so taps on
								// entries without content are still reported.
								callTrackProgressWS();

								JSONObject jsonparampost = new JSONObject();
								try {
									jsonparampost.put("Username", pref.getUserName());
								} catch (JSONException e) {

								}

								// The link reaches WebViewActivity through preferences; only the
								// entry name goes as the intent parameter.
								String path = samplePapersList.get(position).getNewlink();
								if (!path.isEmpty()) {
									pref.setURL(path);
									CommonMethods.IntentActivityWithParam(getActivity(), WebViewActivity.class, samplePapersList.get(position).getName());
								} else {
									CommonMethods.toastMsg(getActivity(), "Content not available");
								}
							}

						}
					});
				} else if (stmodel.getMessage().equalsIgnoreCase("Sorry, No books found")) {
					// The list is not cleared here, so with no earlier adapter set it simply stays
					// empty under the "Coming Soon" text.
					txtNoDataFound.setVisibility(View.VISIBLE);
					txtNoDataFound.setText("Coming Soon");
				}

			}

		}

			}

	/**
	 * View pdf file
	 *
	 * @param pdfFile the PDF file to open
	 */
	public void view(File pdfFile)
	{
		// The authority must match a FileProvider declared for this package, or getUriForFile
		// throws IllegalArgumentException.
		Uri output = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", pdfFile);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(output, "application/pdf");
		// setFlags replaces every flag, so it has to come before addFlags; in the other order the
		// read grant the viewer needs for the content URI would be lost.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		try
		{
			startActivity(intent);
		}

		catch (ActivityNotFoundException e)
		{
			Toast.makeText(context,
					"No Application available to view PDF", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();

	}

	@Override
	public void onStop()
	{
		super.onStop();

	}

	@Override
	public void onResponseHeaders(Map map, int i)
	{

	}

	/**
	 * Enclosed Class for AsyncTask
	 */
	private class DownloadFile extends AsyncTask<String, Void, Void>
	{
		/**
		 * Stays null when the URL check fails before a target file is created, which keeps
		 * finalPath unchanged.
		 */
		File pdfFile;
		String name;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Runs on the main thread before doInBackground; onPostExecute closes the same dialog.
			CommonUtils.showProgressDialog(getActivity());
		}

		@Override
		protected Void doInBackground(String... urls)
		{

			// An empty first URL sets params to false, and onPostExecute then shows the error
			// toast.
			if (urls[0].length() > 0)
			{
				params=true;
				int count;
				FileOutputStream outStream = null;
				InputStream is = null;
				HttpURLConnection ucon = null;
				try
				{
					String fileURL = urls[0];
					String dirPath = Environment.getExternalStorageDirectory()
							+ "/.jalnorel/SamplePapers";

					File directory = new File(dirPath);
					directory.mkdirs();


					// A null or non-http(s) URL sets length to false and returns through the
					// finally block without creating a file.
					if (fileURL == null || !URLUtil.isNetworkUrl(fileURL))
					{
						length=false;
						return null;
					}
					URL url = new URL(fileURL);
					ucon = (HttpURLConnection) url
							.openConnection();
					ucon.connect();

					// The file is named after the last path segment, so ".../papers/maths.pdf" is
					// saved as "maths.pdf" in the hidden folder and overwrites any earlier file of
					// that name.
					String[] bits = url.getPath().split("/");
					String nameFile = bits[bits.length - 1];
					int contentLength = ucon.getContentLength();

					name=nameFile;
					pdfFile = new File(directory, nameFile);

					outStream = new FileOutputStream(pdfFile);
					is = ucon.getInputStream();

					// The buffer is sized to the reported length, for example 2048 bytes for a
					// 2048-byte file, and the loop copies until read returns no data. An unknown
					// length (-1) copies nothing, leaving an empty file with length false.
					if (contentLength > 0)
					{
						length=true;
						byte data[] = new byte[contentLength];
						while ((count = is.read(data)) > 0)
						{
							outStream.write(data, 0, count);
						}
					}
					else
					{
						length=false;
					}
					outStream.flush();
					outStream.close();
					is.close();

				}
				catch (IOException e)
				{
					Log.e("DownloadFile", "Download failed", e);
					length=false;
				}
				finally
				{
					// The finally block closes streams and disconnects even after an IOException
					// or the early return above.
					try
					{
						if (outStream != null) outStream.close();
					}
					catch (IOException e)
					{
					}
					try
					{
						if (is != null) is.close();
					}
					catch (IOException e)
					{
					}
					if (ucon != null) ucon.disconnect();
				}
				// Set even when the copy failed, provided the file object exists; onPostExecute
				// ignores it unless length is true.
				if (pdfFile != null)
				{
					finalPath = pdfFile.getAbsolutePath();
				}

			}
			else
			{
				params=false;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			CommonUtils.closeProgressDialog();
			// An empty URL, a bad URL, an unknown length and an I/O failure all end in the same
			// error toast.
			if(params)
			{
				if(length)
				{
					Toast.makeText(context,"Please wait while the PDF reader starts",Toast.LENGTH_LONG).show();
					CommonUtils.openPDF(finalPath, context,
							"com.jalnorel.fileprovider");
				}
				else
				{
					Toast.makeText(context,"Oops! Some Error occurred. Please try again.",Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				Toast.makeText(context,"Oops! Some Error occurred. Please try again.",Toast.LENGTH_SHORT).show();
			}
		}
	}
}
