/*
 * Shows three purchase choices (by chapter, by subject, by class), each reachable through both an
 * image and a text label, and fills the images with promotional pictures fetched from a web
 * service. onCreate binds the six views to this activity as click listener and then sends the
 * promo request. Volley later calls onResponse or onErrorResponse on this same activity, and both
 * close the progress dialog that was opened just before the request was queued. onStart and onStop
 * report the visible span of the screen to Google Analytics.
 */
package com.jalnorel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.baseactivities.ExtendCartActivity;
import com.jalnorel.helper.Attributes;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.PromoModelPictures;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class PurchaseOptionsActivity extends ExtendCartActivity implements
		View.OnClickListener, Response.Listener, Response.ErrorListener {
	
private TextView buy_chapter,buy_subject,buy_class;
/**
 * These images start with whatever the layout shows. Each is replaced by a promo picture only when
 * the response carries a non-empty URL for it.
 */
private ImageView chapter,subject,classes;

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_purchase_options);
	getActionBar().setTitle("Choose Product");
	
	chapter=(ImageView)findViewById(R.id.impOffer_chapters);
	subject=(ImageView)findViewById(R.id.impOffer_subject);
	classes=(ImageView)findViewById(R.id.impOffer_class);
	buy_chapter = (TextView) findViewById(R.id.book_chapters);
	buy_subject = (TextView) findViewById(R.id.book_subject);
	buy_class = (TextView) findViewById(R.id.book_class);
	chapter.setOnClickListener(this);
	subject.setOnClickListener(this);
	classes.setOnClickListener(this);
	buy_chapter.setOnClickListener(this);
	buy_subject.setOnClickListener(this);
	buy_class.setOnClickListener(this);
	callGetPromoPicWS();
}

@Override
public void onClick(View v) {
	// An image and its label lead to the same screen, so a tap on either chapter view opens
	// BuyChapterActivity, and the same holds for subject and class. Clicks from any other id fall
	// through and do nothing.
	switch (v.getId()) {
		case R.id.book_chapters:
			startActivity(new Intent(PurchaseOptionsActivity.this,
					BuyChapterActivity.class));
			break;
		case R.id.book_subject:
			startActivity(new Intent(PurchaseOptionsActivity.this,
					BuySubjectActivity.class));
			break;
		case R.id.book_class:
			startActivity(new Intent(PurchaseOptionsActivity.this,
					BuyClassActivity.class));
			break;
			
		case R.id.impOffer_chapters:
			startActivity(new Intent(PurchaseOptionsActivity.this,
					BuyChapterActivity.class));
			break;
		case R.id.impOffer_subject:
			startActivity(new Intent(PurchaseOptionsActivity.this,
					BuySubjectActivity.class));
			break;
		case R.id.impOffer_class:
			startActivity(new Intent(PurchaseOptionsActivity.this,
					BuyClassActivity.class));
			break;
	}
}

/**
 * Posts a single request-type parameter with the value PromoPics and tags the request with
 * KEY_PROMO_PICS so onResponse can recognise the reply. When offline it only shows an alert and
 * opens no dialog, so there is nothing to close later.
 */
public void callGetPromoPicWS() {

	Log.e("callGetPromoPicWS", "service called");

	Map<String, String> params = new HashMap<String, String>();
	params.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_REQUESTTYPE,
			"PromoPics");
	Log.e("TutorProfileWSParams", params.toString());

	if (NetworkUtils.isOnline(PurchaseOptionsActivity.this)) {

		// This activity is passed as both the error listener and the response listener, and the
		// response body is mapped into PromoModelPictures.
		EntityRequest<PromoModelPictures> request = new EntityRequest<PromoModelPictures>(Method.POST,
				Attributes.Webservices.GetInfoWS.KEY_SERVICE_URL, PurchaseOptionsActivity.this,
				this, Attributes.Webservices.ServiceCodes.KEY_PROMO_PICS,
				PromoModelPictures.class);

		request.setShouldCache(false);
		request.setParams(params);
		// DefaultRetryPolicy adds timeout times multiplier after each failed try. With 30 s, 3
		// retries and a multiplier of 1, the four attempts wait 30, 60, 120 and 240 s before the
		// error callback fires.
		request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3, 1f));

		CommonUtils.showProgressDialog(PurchaseOptionsActivity.this);

		VollyRequest.getRequestQueue(this).add(request);

	} else {
		CommonUtils.Alert("Connect your internet",
				PurchaseOptionsActivity.this);
	}
}

@Override
public void onErrorResponse(VolleyError error, int serviceCode) {
	// An error only dismisses the dialog, so all three images keep their layout defaults.
	CommonUtils.closeProgressDialog();
	
}

@Override
public void onResponse(Object responseObject, int statusCode) {

	CommonUtils.closeProgressDialog();

	// statusCode carries the service code given to the request constructor, not an HTTP status.
	switch (statusCode) {
	case Attributes.Webservices.ServiceCodes.KEY_PROMO_PICS:

		if (responseObject != null) {

			try {
				PromoModelPictures response = (PromoModelPictures) responseObject;
				
				
				
				// Picasso rejects an empty path, so a blank URL is skipped and that image keeps
				// its default. A null getter throws here instead, and the catch below then skips
				// every later image.
				if(!(response.getChapter().equalsIgnoreCase("")))
					{
					Picasso.with(PurchaseOptionsActivity.this)
							   .load(response.getChapter())
							   .into(chapter);
					}
				
				if(!(response.getSubject().equalsIgnoreCase("")))
				{
				Picasso.with(PurchaseOptionsActivity.this)
						   .load(response.getSubject())
						   .into(subject);
				}
				
				if(!(response.getClass_promo().equalsIgnoreCase("")))
				{
					Picasso.with(PurchaseOptionsActivity.this)
							   .load(response.getClass_promo())
							   .into(classes);
				}

			} catch (Exception e) {

				e.printStackTrace();
			}
		}

		break;

	default:
		break;
	}

}

@Override
public void onResponseHeaders(Map headers, int serviceCode) {
	
}

@Override
protected void onStart() {
    super.onStart();
    // Paired with reportActivityStop in onStop so Analytics sees both when the screen becomes
    // visible and when it stops.
    GoogleAnalytics.getInstance( this ).reportActivityStart( this );
}

@Override
protected void onStop() {
    super.onStop();
    GoogleAnalytics.getInstance( this ).reportActivityStop( this );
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
