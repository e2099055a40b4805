/*
 * Plain stand-in for the YouTube Android Player API's base activity (the player service is not
 * rebuilt here). Activities that hold a YouTubePlayerView extend it.
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
