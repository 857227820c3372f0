/*
 * Shows the time zone page and keeps the chosen zone in shared preferences under
 * shared_preferences_default_zone. onCreateView stores Common.GMT each time the view is built. The
 * radio group listener then overwrites that value with GMT, KSA or LOCAL_ZONE as the user checks
 * an option.
 */
package com.seltevex.tvsguidelite.WelcomeActivity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltevex.tvsguidelite.Helpers.TypefaceHelper;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.Utils.Common;

public class TimeZoneFragment extends Fragment {

	private Context mContext;
	private Common mApp;
	private RelativeLayout mFoldersLayout;
	private TextView mWelcomeText;
	private TextView mWelcomeHeader;
	private RadioGroup mTimeZoneOptions;
	/**
	 * Maps each radio id to a Common zone constant and commits it at once. Resources are read
	 * through getActivity(), so this relies on the fragment being attached when the check changes.
	 */
	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.gmt_radio:
				mApp.getSharedPreferences().edit().putInt(getActivity().getResources().getString(R.string.shared_preferences_default_zone),Common.GMT).commit();
				break;
			case R.id.ksa_radio:
				mApp.getSharedPreferences().edit().putInt(getActivity().getResources().getString(R.string.shared_preferences_default_zone),Common.KSA).commit();
				
				break;
			case R.id.local_radio:
				mApp.getSharedPreferences().edit().putInt(getActivity().getResources().getString(R.string.shared_preferences_default_zone),Common.LOCAL_ZONE).commit();
				break;

			// Any other id leaves the stored zone unchanged.
			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity().getApplicationContext();
		mApp = (Common) mContext;
		View rootView = getActivity().getLayoutInflater().inflate(
				R.layout.fragment_welcome_screen_2, null);
		mFoldersLayout = (RelativeLayout) rootView
				.findViewById(R.id.folders_fragment_holder);
		// Runs on every view creation, so an earlier choice is reset to GMT until the user checks
		// an option again.
		mApp.getSharedPreferences().edit().putInt(getResources().getString(R.string.shared_preferences_default_zone),Common.GMT).commit();

		mWelcomeHeader = (TextView) rootView.findViewById(R.id.welcome_header);
		mWelcomeHeader.setTypeface(TypefaceHelper.getTypefaceLanguage(
				mContext, "Regular"));

		mWelcomeText = (TextView) rootView.findViewById(R.id.welcome_text_1);
		mWelcomeText.setTypeface(TypefaceHelper.getTypefaceLanguage(
				mContext, "Regular"));

		mTimeZoneOptions= (RadioGroup) rootView.findViewById(R.id.music_library_welcome_radio_group);
		RadioButton mGMTRadoButton = (RadioButton) mTimeZoneOptions.findViewById(R.id.gmt_radio);
		RadioButton mGSARadoButton = (RadioButton) mTimeZoneOptions.findViewById(R.id.ksa_radio);
		RadioButton mLocalRadoButton = (RadioButton) mTimeZoneOptions.findViewById(R.id.local_radio);
		
		mGMTRadoButton.setTypeface(TypefaceHelper.getTypefaceLanguage(
				mContext, "Regular"));
		
		mGSARadoButton.setTypeface(TypefaceHelper.getTypefaceLanguage(
				mContext, "Regular"));
		mLocalRadoButton.setTypeface(TypefaceHelper.getTypefaceLanguage(
				mContext, "Regular"));
		
		// The listener is attached last and fires only on later check changes, not for the group's
		// current state.
		mTimeZoneOptions.setOnCheckedChangeListener(onCheckedChangeListener);
		
		return rootView;
	}
}
