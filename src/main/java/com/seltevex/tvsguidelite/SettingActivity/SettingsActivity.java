/*
 * Hosts the settings screens in one activity. It swaps a single fragment in the content frame and
 * tracks which one is shown. onCreate sets the theme, pads the header and content under the system
 * bars, installs a toolbar with a custom bold title, and then shows either the main settings
 * screen or the one recorded in the saved state. Each child screen reports itself through
 * setCurrentFragment, and that code is saved in onSaveInstanceState and read back on recreation.
 * Back and the toolbar's up arrow share one map that walks child screens toward the main screen
 * before the activity closes. Billing results go first to the subscription screen's static helper.
 */
package com.seltevex.tvsguidelite.SettingActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.seltevex.tvsguidelite.Dialogs.DialogError;
import com.seltevex.tvsguidelite.Helpers.TypefaceHelper;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.Utils.Common;

public class SettingsActivity extends AppCompatActivity implements DialogError.NeutralListener   {
	
	/**
	 * Screen codes held in mCurrentFragment and saved under "currentFragment"; the restore switch
	 * in onCreate matches on these values.
	 */
	static final int 			SETTING_FRAGMENT = 0;
	public static final int 	SETTING_SUBSCRIPTION_FRAGMENT = 1;
	public static final int 	SETTING_ABOUT_FRAGMENT = 2;
	public static final int 	SETTING_INFO_FRAGMENT = 3;
	public static final int 	SETTING_CONTENT_FRAGMENT = 4;
	public static final int 	SETTING_CREDITS_FRAGMENT = 5;

	private Context 			mContext;
	private SettingsActivity 	mActivity;
	private Common 				mApp;	
	private ActionBar 			mActionBar;
	
	
	public LinearLayout                 mToolbarContainer;
	/**
	 * Code of the visible screen; it is set by onCreate on first launch, by onBackPressed and by
	 * child fragments through setCurrentFragment, and it is what survives recreation.
	 */
	int mCurrentFragment;


	FrameLayout	mSettingContainer;
	Toolbar toolbar;
	TextView mActionBarViewTitle;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		mContext = getApplicationContext();
		mActivity = this;
		// Requires the application object to be Common, otherwise this cast throws
		// ClassCastException.
		mApp = (Common)mContext;

		// Set before super.onCreate and setContentView so the inflated views pick up this theme.
		setTheme(R.style.AppTheme1);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		mToolbarContainer = (LinearLayout)findViewById(R.id.header);


		mSettingContainer 	= (FrameLayout)findViewById(R.id.content_frame);

		// Must run after both containers are looked up, because mToolbarContainer is used there
		// without a null check.
		applyPadding();

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		// The title is blanked and the built-in title is turned off below, so only the custom view
		// inflated later shows text.
		toolbar.setTitle("");
		setSupportActionBar(toolbar);

		mActionBar = getSupportActionBar();	
		if(mActionBar != null)
		{		
			mActionBar.setDisplayHomeAsUpEnabled(true);	        
			mActionBar.setDisplayShowCustomEnabled(true);	 
			mActionBar.setDisplayShowTitleEnabled(false);	
		}

		// The up arrow follows the same screen map as the hardware back button.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		LayoutInflater mInflater = LayoutInflater.from(this);
		final View mActionBarView = mInflater.inflate(R.layout.title_action_bar_view_normal, null);
		mActionBarViewTitle = (TextView) mActionBarView.findViewById(R.id.title);
		mActionBarViewTitle.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext, "Bold"));
		mActionBarViewTitle.setText(getResources().getText(R.string.drawer_item_settings));
		getSupportActionBar().setCustomView(mActionBarView);
		
		
		// Bundle.getInt returns 0 when the key is absent, which selects the main settings screen;
		// a code outside 0 to 5 matches no case and adds no fragment.
		if(savedInstanceState != null)
		{
			int cFragment = savedInstanceState.getInt("currentFragment");
			switch(cFragment)
			{
				case SETTING_FRAGMENT:
					getFragmentManager().beginTransaction()
					.replace(R.id.content_frame, new SettingsFragment(), "SettingsFragment").commit();
				break;
				case SETTING_SUBSCRIPTION_FRAGMENT:
					getFragmentManager().beginTransaction()
					.replace(R.id.content_frame, new SettingsSubscriptionFragment(), "SettingsManageSubscriptionFragment").commit();
				break;
				case SETTING_ABOUT_FRAGMENT:
					getFragmentManager().beginTransaction()
					.replace(R.id.content_frame, new SettingsAboutFragment(), "SettingsAboutFragment").commit();
				break;	
				case SETTING_INFO_FRAGMENT:
					getFragmentManager().beginTransaction()
					.replace(R.id.content_frame, new SettingsInfoFragment(), "SettingsInfoFragment").commit();
				break;		
				case SETTING_CONTENT_FRAGMENT:
					getFragmentManager().beginTransaction()
					.replace(R.id.content_frame, new SettingsContentFragment(), "SettingsContentFragment").commit();
				break;	
				case SETTING_CREDITS_FRAGMENT:
					getFragmentManager().beginTransaction()
					.replace(R.id.content_frame, new SettingsCreditsFragment(), "SettingsCreditsFragment").commit();
				break;				
			}
		}
		else
		{
			mCurrentFragment = SETTING_FRAGMENT;
			getFragmentManager().beginTransaction()
			.replace(R.id.content_frame, new SettingsFragment(), "SettingsFragment").commit();
		}
	}



	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		// Persists the screen code so onCreate can rebuild the same screen after recreation.
		outState.putInt("currentFragment", mCurrentFragment);
		super.onSaveInstanceState(outState); 	 
	}
	
	
	/**
	 * Only on KitKat and later, offsets the header below the status bar and the content below the
	 * header plus the action bar; older versions keep the layout's own padding. For example, a 24
	 * px status bar and a 56 px action bar give a content top padding of 80 on Lollipop and later,
	 * and 92 (24 + 56 + 12) on KitKat.
	 */
	private void applyPadding()
	{	
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			int mStatusBarHeight = Common.getStatusBarHeight(mContext);
			mToolbarContainer.setPadding(
				0,
				mStatusBarHeight, 0, 0);

			int mActionBarHeight = 0;
			TypedValue tv = new TypedValue();
			// Stays 0 when the theme defines no actionBarSize, so the content is then padded by
			// the status bar alone.
			if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) mActionBarHeight =
					TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());

			int mNavigationBarHeight = Common.getNavigationBarHeight(mContext);

			if (mSettingContainer != null) {

				mSettingContainer.setPadding(mSettingContainer.getPaddingLeft(),
						mStatusBarHeight + mActionBarHeight,
						mSettingContainer.getPaddingRight(),
						mSettingContainer.getPaddingBottom()
				);
			}
		}
		else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int mStatusBarHeight = Common.getStatusBarHeight(mContext);
			mToolbarContainer.setPadding(
					0,
					mStatusBarHeight, 0, 0);

			int mActionBarHeight = 0;
			TypedValue tv = new TypedValue();
			if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
				mActionBarHeight =
						TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());

			int mNavigationBarHeight = Common.getNavigationBarHeight(mContext);

			if (mSettingContainer != null) {

				mSettingContainer.setPadding(mSettingContainer.getPaddingLeft(),
						mStatusBarHeight + mActionBarHeight + mStatusBarHeight/2,
						mSettingContainer.getPaddingRight(),
						mSettingContainer.getPaddingBottom()
				);
			}
		}

	}

	/**
	 * Replaces the content frame with the screen for settingID: 1 opens subscription, 5 about, 6
	 * info, 7 content and 8 credits, and any other value changes nothing. It leaves
	 * mCurrentFragment alone; the shown screen records itself when its view is created.
	 */
	public void switchfegment(int settingID)
	{
		switch(settingID)
		{
			case SETTING_SUBSCRIPTION_FRAGMENT:
				getFragmentManager().beginTransaction()
				.replace(R.id.content_frame, new SettingsSubscriptionFragment(), "SettingsManageSubscriptionFragment").commit();
			break;
			case 5:
				getFragmentManager().beginTransaction()
				.replace(R.id.content_frame, new SettingsAboutFragment(), "SettingsAboutFragment").commit();
			break;	
			case 6:
				getFragmentManager().beginTransaction()
				.replace(R.id.content_frame, new SettingsInfoFragment(), "SettingsInfoFragment").commit();
			break;		
			case 7:
				getFragmentManager().beginTransaction()
				.replace(R.id.content_frame, new SettingsContentFragment(), "SettingsContentFragment").commit();
			break;	
			case 8:
				getFragmentManager().beginTransaction()
				.replace(R.id.content_frame, new SettingsCreditsFragment(), "SettingsCreditsFragment").commit();
			break;			
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() 
	{		
		SettingsFragment mSettingsFragment =  (SettingsFragment) getFragmentManager().findFragmentByTag("SettingsFragment");
		// On the main settings screen, leave the activity.
		if(mSettingsFragment != null && mSettingsFragment.isVisible()) 
		{
			super.onBackPressed();
		}
		else
		{
			// From the info screen, back returns to the about screen.
			SettingsInfoFragment mSettingsInfoFragment =  (SettingsInfoFragment) getFragmentManager().findFragmentByTag("SettingsInfoFragment");
			if(mSettingsInfoFragment != null && mSettingsInfoFragment.isVisible()) 
			{
				mCurrentFragment = SETTING_ABOUT_FRAGMENT;
				getFragmentManager().beginTransaction()
				.replace(R.id.content_frame, new SettingsAboutFragment(), "SettingsAboutFragment").commit();
			}
			else
			{
				// Content and credits both step back to the info screen.
				SettingsContentFragment mSettingsContentFragment =  (SettingsContentFragment) getFragmentManager().findFragmentByTag("SettingsContentFragment");
				SettingsCreditsFragment mSettingsCreditsFragment =  (SettingsCreditsFragment) getFragmentManager().findFragmentByTag("SettingsCreditsFragment");

				if((mSettingsContentFragment != null && mSettingsContentFragment.isVisible()) || (mSettingsCreditsFragment != null && mSettingsCreditsFragment.isVisible()))
				{
					mCurrentFragment = SETTING_INFO_FRAGMENT;
					getFragmentManager().beginTransaction()
					.replace(R.id.content_frame, new SettingsInfoFragment(), "SettingsInfoFragment").commit();
				}
				else
				{
					// Any other screen, such as about or subscription, falls back to the main
					// settings screen, and the code is recorded here along with the replace.
					mCurrentFragment = SETTING_FRAGMENT;
					getFragmentManager().beginTransaction()
					.replace(R.id.content_frame, new SettingsFragment(), "SettingsFragment").commit();
				}	
			}
		}
	}
	
	/**
	 * Called by child fragments from onCreateView so the saved state and back navigation match the
	 * screen on display.
	 */
	public void setCurrentFragment(int currentFragment)
	{
		mCurrentFragment = currentFragment;
	}

	/**
	 * The neutral button of DialogError triggers no action in this activity.
	 */
	@Override
	public void onNeutral(MaterialDialog dialog) {

	}

	/**
	 * Gives the subscription screen's static billing helper first claim on results; when that
	 * helper is null or does not handle the request, the default Activity handling runs.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("SettingActivity", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		if (SettingsSubscriptionFragment.mHelper == null) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}

		// Pass on the activity result to the helper for handling
		if (!SettingsSubscriptionFragment.mHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled by the billing helper
			super.onActivityResult(requestCode, resultCode, data);
		}
		else {
			Log.d("SettingActivity", "onActivityResult handled by IABUtil.");
		}
	}
}
