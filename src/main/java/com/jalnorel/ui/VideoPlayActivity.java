/*
 * Plays one YouTube video, whose ID arrives as the "videoID" extra, in a player view initialized
 * with a key read from preferences. Initialization reports back either to onInitializationSuccess,
 * which loads the video, or to onInitializationFailure, which shows the reason. Any returned
 * activity result runs initialization again.
 */
package com.jalnorel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.jalnorel.R;
import com.jalnorel.utils.PreferenceUtils;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class VideoPlayActivity extends YouTubeBaseActivity implements
        YouTubePlayer.OnInitializedListener {

    PreferenceUtils pref;
    public String API_KEY;
    String URL;
    String videoID;
    String newURL;
    String[] urlSplit;
    YouTubePlayerView youTubePlayerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);

        pref = new PreferenceUtils(this);


        videoID = getIntent().getStringExtra("videoID");
        // The key must already be stored in preferences before this screen opens, since initialize
        // is given whatever value is there.
        API_KEY = pref.getYoutubeIntialiseKey();

        youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtube_player);
        youTubePlayerView.initialize(API_KEY, this);
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        Toast.makeText(this, result.toString(), Toast.LENGTH_LONG).show();
        Log.e("youtuebe error", result.toString());

    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // A restored player keeps its own video and position, so loading the video again is
        // skipped.
        if (!wasRestored) {

            player.loadVideo(videoID);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result, whatever its codes, restarts initialization with the same key and
        // listener.
        getYouTubePlayerProvider().initialize(API_KEY, this);
    }

    private YouTubePlayer.Provider getYouTubePlayerProvider() {
        // The player view itself serves as the Provider.
        return (YouTubePlayerView) findViewById(R.id.youtube_player);
    }


}
