/*
 * Model contract for parsed responses: comparable to T, plus a getCompareField string accessor.
 */
package com.android.utilities.http;

public interface WebResponse<T> extends Comparable<T> {

    String getCompareField();
}
