/*
 * Shows the "About" settings screen built from R.xml.settings_about. onCreateView gives the list a
 * white background and a bottom padding of three action-bar heights, and registers this fragment
 * with SettingsActivity. It also puts the installed version in the version preference's summary
 * and attaches four click listeners. Info switches the activity to fragment 6, while help and
 * update open web pages through ACTION_VIEW. Feedback rebuilds a device report in mReport through
 * setTextOfLabel and offers it in an email chooser.
 */
package com.seltevex.tvsguidelite.SettingActivity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceFragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.Utils.Common;

public class SettingsAboutFragment extends PreferenceFragment{

	private Common mApp;
	
	private View mRootView;
	private Context mContext;
	private ListView mListView;
	private Preference mAboutInfoPreference;
	private Preference mAboutUpdatePreference;
	private Preference mAboutVersionPreference;
	private Preference mAboutFeedbackPreference;
	private Preference mAboutHelpPreference;
    SettingsActivity mActivity;
    /**
     * Packages whose installed version is written into the feedback report by getPkgVersion.
     */
    private static final String[] PACKAGES = {"com.seltevex.tvsguidelite"};
    private static final String[] SEND_TO_EMAIL = {"feedback@vendor.example"};

    /**
     * Accumulates the feedback report text. It is reset at the start of every feedback click.
     */
    private String mReport = "Empty";
    private String mAppName = "Device info";
	
	
	@Override
	public void onCreate(Bundle onSavedInstanceState) {
		super.onCreate(onSavedInstanceState);  
		addPreferencesFromResource(R.xml.settings_about);

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		mRootView = super.onCreateView(inflater, container, savedInstanceState);
		
		if (mRootView != null) {
			mRootView.setBackgroundColor(getResources().getColor(R.color.White));
		}
		
		mContext = getActivity().getApplicationContext();
		mActivity = ((SettingsActivity) getActivity());
		// The application object is the app's Common class, which provides the shared preferences
		// read in the report.
		this.mApp=(Common)mContext;
		
		
		
        mListView = (ListView) mRootView.findViewById(android.R.id.list);
        
        TypedValue tv = new TypedValue();
        int actionBarHeight = 0;
        // resolveAttribute returns false when the theme has no actionBarSize, and actionBarHeight
        // then stays 0.
        if (getActivity().getTheme()
            .resolveAttribute(android.R.attr.actionBarSize, tv, true)) {

            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources()
            	   .getDisplayMetrics());
        }
        
        // The bottom padding is three action-bar heights. For example, a 56 px bar gives 168 px.
        mListView.setPadding(mListView.getPaddingLeft(), mListView.getPaddingTop(), mListView.getPaddingRight(), (actionBarHeight * 3));        
        mActivity.setCurrentFragment(SettingsActivity.SETTING_ABOUT_FRAGMENT);
		
		// These keys must match the preference XML, because findPreference returns null for a key
		// that is absent and the listener calls below use the results directly.
		mAboutInfoPreference = getPreferenceManager().findPreference("preference_key_info");
        mAboutHelpPreference = getPreferenceManager().findPreference("preference_key_help");
        mAboutFeedbackPreference = getPreferenceManager().findPreference("preference_key_feedback");
        mAboutUpdatePreference = getPreferenceManager().findPreference("preference_key_update");
        mAboutVersionPreference = getPreferenceManager().findPreference("preference_key_version");
		
		try {
			PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			
			// Builds "versionName (versionCode)", for example "1.2 (12)".
			String mAppVersion = pInfo.versionName + " (" + pInfo.versionCode + ")";
				
			mAboutVersionPreference.setSummary(mAppVersion);
			
		} catch (PackageManager.NameNotFoundException e) {
			
			// If the package lookup fails, the summary keeps whatever the XML defines.
			e.printStackTrace();
		}
			
		mAboutInfoPreference.setOnPreferenceClickListener(infoClickListener);			
		mAboutHelpPreference.setOnPreferenceClickListener(helpClickListener);			
		mAboutFeedbackPreference.setOnPreferenceClickListener(feedbackClickListener);
		mAboutUpdatePreference.setOnPreferenceClickListener(updateClickListener);
		
		return mRootView;
	}
	
	private OnPreferenceClickListener infoClickListener = new OnPreferenceClickListener() {
		
		@Override
		public boolean onPreferenceClick(Preference preference) {

            mActivity.switchfegment(6);
			// Returning false reports the click as not consumed, so the preference's default click
			// handling still runs.
			return false;
		}
	};
	
	private OnPreferenceClickListener feedbackClickListener = new OnPreferenceClickListener() {


        @Override
        public boolean onPreferenceClick(Preference preference) {

            // Restarting the text here keeps repeated clicks from appending a second report to the
            // first.
            mReport = "Device information report:\n";
            try {
                PackageInfo info = mContext.getPackageManager().getPackageInfo(
                        mContext.getPackageName(), 0);
                mAppName = "Device Info v" + info.versionName + "(" + info.versionCode + ")";
                setTextOfLabel(true, mAppName);
                for (String pkg : PACKAGES) {
                    setTextOfLabel(false, getPkgVersion(pkg));
                }
                setTextOfLabel(false, "Brand: " + Build.BRAND);
                setTextOfLabel(false, "Build ID: " + Build.MANUFACTURER);
                setTextOfLabel(false, "Model: " + Build.MODEL);
                setTextOfLabel(false,
                        "Build release: " + Build.VERSION.RELEASE + ", Inc: '" + Build.VERSION.INCREMENTAL + "'");
                setTextOfLabel(false,
                        "OS Version: " + Build.VERSION.SDK_INT);


                // Sign-in ID and name are read from shared preferences under string-resource keys,
                // and each falls back to an empty string.
                setTextOfLabel(false,"UserID: "+mApp.getSharedPreferences().getString(mContext.getResources().getString(R.string.shared_preferences_sign_in_id),""));
                setTextOfLabel(false,"UserName: "+mApp.getSharedPreferences().getString(mContext.getResources().getString(R.string.shared_preferences_sign_in_name),""));
                setTextOfLabel(false,"RegID: "+mApp.getSharedPreferences().getString("RegistrationID",""));
                setTextOfLabel(false,"Locale: "+getResources().getConfiguration().locale.toString());

            } catch (Exception e) {
                // If any step throws, the exception text is appended and the email is still
                // offered with whatever lines were collected before the failure.
                e.printStackTrace();

                setTextOfLabel(true, "Exception: "+e.toString());
            }

            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            // The MIME type message/rfc822 limits the chooser to apps that handle email.
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, SEND_TO_EMAIL);
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "TVs Guide Android App Feedback");
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, mReport);
            // createChooser makes the app picker appear on every click instead of reusing a
            // default handler.
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));

            return false;
        }
	};
	
	private OnPreferenceClickListener updateClickListener = new OnPreferenceClickListener() {

        @Override
        public boolean onPreferenceClick(Preference preference) {

            Uri webpage = Uri.parse("https://play.google.com/store/apps/details?id=com.seltevex.tvsguidelite");

            Intent storeIntent = new Intent(Intent.ACTION_VIEW,webpage);

            startActivity(storeIntent);


			return false;
        }
	};
	
	private OnPreferenceClickListener helpClickListener = new OnPreferenceClickListener() {

        @Override
        public boolean onPreferenceClick(Preference preference) {

            Uri webpage = Uri.parse("http://vendor.example/");

            Intent webIntent = new Intent(Intent.ACTION_VIEW,webpage);

            startActivity(webIntent);


			return false;
        }
	};

    /**
     * Appends a newline and the text to mReport. For example, after the reset the first call
     * yields "Device information report:\n\nDevice Info v1.2(12)", so a blank line follows the
     * heading.
     */
    private void setTextOfLabel(boolean isTitle, String text) {
        mReport += "\n" + text;
    }

    /**
     * Returns "name versionName (versionCode)" for an installed package, or a "Failed to get"
     * message with the exception text when the package is not found.
     */
    private String getPkgVersion(String name) {
        String res = "";
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(name,
                    PackageManager.GET_ACTIVITIES);
            res = name + " " + info.versionName + " (" + info.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            res = "Failed to get '" + name + "' info: " + e.getMessage();
        }

        return res;
    }

}
