/*
 * Shows a page in a WebView with JavaScript enabled beside a right-edge navigation drawer whose
 * entries come from a string array resource. The action bar's title and icon are replaced by a
 * custom view whose options image opens and closes that drawer.
 */
package com.jalnorel.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalnorel.R;

public class MainActivity extends Activity {

	WebView wvStudyMaterial;
	private String[] navMenuTitles;
	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;
	private ListView mDrawerList;
	private ArrayAdapter<String> mAdapter;
	ImageView imgOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Drawer rows are the nav_drawer_items array, in order.
		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);

		// =============Navigation drawer=====================
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
		wvStudyMaterial = (WebView) findViewById(R.id.wvStudyMaterial);
		wvStudyMaterial.getSettings().setJavaScriptEnabled(true);

		wvStudyMaterial
				.loadUrl("https://www.studyhub.example/studyzone/?q=Home/DoubtReply&id=1b4096e7-5cfb-f9ff-1fa3-561b3d8ef297");
		// set the menu titles into the drawer list
		mAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, navMenuTitles);
		mDrawerList.setAdapter(mAdapter);

		ActionBar actionBar = getActionBar();
		// Home icon and title are hidden so the custom view set below takes the whole bar.
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);

		LayoutInflater mInflater = LayoutInflater.from(this);
		ActionBar.LayoutParams params1 = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT,
				Gravity.CENTER);
		// Inflated without a parent; params1 supplies the full-size, centered layout when it is
		// attached as the custom view.
		View v1 = mInflater.inflate(R.layout.action_bar_reader, null);
		imgOptions = (ImageView) v1.findViewById(R.id.imgOptions);

		imgOptions.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// The drawer is addressed by Gravity.RIGHT, so the layout must place it on the
				// right edge; DrawerLayout throws if no drawer has that gravity.
				if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
					mDrawerLayout.closeDrawer(Gravity.RIGHT);
				} else {
					mDrawerLayout.openDrawer(Gravity.RIGHT);
				}
			}
		});
		actionBar.setCustomView(v1, params1);
		// Without this flag the action bar keeps the custom view hidden.
		actionBar.setDisplayShowCustomEnabled(true);
	}
}
