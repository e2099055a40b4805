package com.android.volley.extensions;

/**
 * The models' reply type, the same interface as the utilities' one, so a model serves both
 * request stacks.
 */
public interface WebResponse<T> extends com.android.utilities.http.WebResponse<T> {
}
