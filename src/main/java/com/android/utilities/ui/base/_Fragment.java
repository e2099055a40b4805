/*
 * Abstract base fragment that declares the internet alert callbacks and leaves both for subclasses
 * to implement.
 */
package com.android.utilities.ui.base;

import android.support.v4.app.Fragment;

import com.android.utilities.broadcastreveivers.InternetAvailablityReceiver;

public abstract class _Fragment extends Fragment implements InternetAvailablityReceiver.InternetAlertReceiver {

}
