/*
 * Callback contract receiving an integer request code plus an untyped payload object.
 */
package com.android.utilities;

public interface ActionReceiver {
	void onAction(int request_code, Object payload);
}
