/*
 * Volley request that decodes a JSON array body into T[] with Gson and hands the array to the
 * listener along with the request code. The body is decoded using the charset named in the
 * response headers, and an unsupported charset becomes a ParseError.
 */
package com.android.volley.extensions;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class EntityArrayRequest<T extends WebResponse<T>> extends Request<T[]> {

	Response.Listener respoListener;
	Class<T[]> models;
	Map<String, String> params;

	public EntityArrayRequest(int method, String url, Response.Listener<T> respoListener, Response.ErrorListener listener, int request_code,
			Class<T[]> model) {
		super(method, url, listener, request_code);
		this.respoListener = respoListener;
		this.models = model;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Response<T[]> parseNetworkResponse(NetworkResponse response) {
		try {

			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

			// The array class, such as Foo[].class, goes to Gson, and the cache headers from the
			// response let Volley cache the result.
			return (Response<T[]>) Response.success(new GsonParser<T>().parseWebServiceResponseAsArray(json, models),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T[] response) {
		// Passing the constructor's request code back lets one listener tell its requests apart.
		respoListener.onResponse(response, mRequestCode);

	}

	@Override
	public byte[] getBody() throws AuthFailureError {

		return super.getBody();
	}

	/**
	 * If setParams was never called this returns null, and Volley's default getBody then sends no
	 * form body.
	 */
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return params;
	}

}
