/*
 * Thin Gson wrapper that decodes JSON into one model, or into an array when given the array class.
 */
package com.android.volley.extensions;

import com.google.gson.Gson;

public class GsonParser<T extends WebResponse<T>> {

	Gson gson = new Gson();

	public T parseWebServiceResponse( String json, Class<T> model ) {

		return gson.fromJson( json, model );

	}

	public T[] parseWebServiceResponseAsArray( String json, Class<T[]> models ) {

		return gson.fromJson( json, models );

	}
}
