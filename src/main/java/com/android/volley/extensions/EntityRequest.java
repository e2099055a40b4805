/*
 * Volley request that decodes a single JSON object into the model class. It logs each response
 * header and the body, and writes the raw body to a file before parsing. Response headers are kept
 * in a field and delivered to the listener before the parsed object. Extra request headers come
 * from addHeader and form parameters from setParams.
 */
package com.android.volley.extensions;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * T is the type the listener is declared for: the model itself, or a supertype such as Object for
 * screens that handle several models in one listener.
 */
public class EntityRequest<T> extends Request<T> {

	Response.Listener<? super T> respoListener;
	Class<? extends T> model;
	Map<String, String> params;
	Map<String,String>headers;
	Map<String,String> responseHeaders;
	/**
	 * File name used by the shorter constructor, while the longer constructor replaces it.
	 */
	String filename="defaultLogFile.txt";
	
	public EntityRequest(int method, String url, Response.Listener<? super T> respoListener, Response.ErrorListener listener, int request_code,
			Class<? extends T> model) {
		super(method, url, listener, request_code);
		this.respoListener = respoListener;
		this.model = model;
		// Both constructors create the map, so addHeader and getHeaders never see null.
		headers=new HashMap<String, String>();
	}
	
	public EntityRequest(int method, String url, Response.Listener<? super T> respoListener, Response.ErrorListener listener, int request_code,
			Class<? extends T> model, String filename) {
		super(method, url, listener, request_code);
		this.respoListener = respoListener;
		this.model = model;
		this.filename = filename; 
		headers=new HashMap<String, String>();
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}
	
	public void addHeader(String key,String value)
	{
		headers.put(key, value);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			Log.e("response headers count ....???///",""+response.headers.size()+"   11111111");
			Object [] array=response.headers.keySet().toArray();
			for ( Object key : array) {
				
				Log.e("response headers ....",key+"    --> "+response.headers.get(key));
	        }
			
			// Volley parses on a worker thread and delivers later on the main thread, so the
			// headers are carried across in this field for deliverResponse.
			responseHeaders = (response).headers;
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			Log.e("json respo", json);
			Log.e("json respo", json);
			// The raw body is written to filename before Gson parses it.
			FileHelper.writeFile(filename, json);
			// A raw GsonParser and raw Class sidestep GsonParser's WebResponse bound, which
			// Class<? extends T> cannot meet, and the result is then cast unchecked to T.
			return Response.success((T) new GsonParser().parseWebServiceResponse(json, (Class) model),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		// Headers go to the listener first and the parsed object second, both tagged with the same
		// request code.
		respoListener.onResponseHeaders(responseHeaders, mRequestCode);
		respoListener.onResponse(response, mRequestCode);

	}

	@Override
	public byte[] getBody() throws AuthFailureError {

		return super.getBody();
	}
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return params;
	}
	
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// Returns the map itself, so headers are sent only if addHeader was called before Volley
		// reads this map while performing the request.
		return headers;
	}

}
