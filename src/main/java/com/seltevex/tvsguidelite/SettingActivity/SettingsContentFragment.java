/*
 * Shows a header and five body texts in the app's typefaces on a white background, and marks
 * itself on the hosting SettingsActivity as the content screen so that back leads to the info
 * screen and recreation rebuilds it.
 */
package com.seltevex.tvsguidelite.SettingActivity;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltevex.tvsguidelite.Helpers.TypefaceHelper;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.Utils.Common;

public class SettingsContentFragment extends Fragment 
{
	private View mRootView;

	private Context 				mContext;
	private Common 					mApp;
	/**
	 * The host activity; onCreateView casts getActivity() to this type, so the fragment works only
	 * when attached to SettingsActivity.
	 */
	SettingsActivity 				mActivity;
	
	private TextView	mHeaderText;
	private TextView	mContentText1;
	private TextView	mContentText2;
	private TextView	mContentText3;
	private TextView	mContentText4;
	private TextView	mContentText5;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
    	mRootView = inflater.inflate(R.layout.settings_content, container, false);
    	if(mRootView != null)
    		mRootView.setBackgroundColor(getResources().getColor(R.color.White));	
    	
    	// The application context must be Common for the cast below, the same requirement the
    	// activity has.
    	mContext = getActivity().getApplicationContext();	
    	mActivity = (SettingsActivity)getActivity();
    	mApp = (Common)mContext; 		

    	mHeaderText	= (TextView)mRootView.findViewById(R.id.welcome_header);
    	mHeaderText.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext, "Bold"));
    	
    	mContentText1	= (TextView)mRootView.findViewById(R.id.welcome_text_1);
    	mContentText1.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext, "Regular"));
    	
    	mContentText2	= (TextView)mRootView.findViewById(R.id.welcome_text_2);
    	mContentText2.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext, "Regular"));
    	
    	mContentText3	= (TextView)mRootView.findViewById(R.id.welcome_text_3);
    	mContentText3.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext, "Regular"));
    	
    	mContentText4	= (TextView)mRootView.findViewById(R.id.welcome_text_4);
    	// Unlike the other body texts, this one uses the fixed Roboto Regular face rather than the
    	// language-dependent typeface.
    	mContentText4.setTypeface(TypefaceHelper.getTypeface(mContext, "Roboto-Regular"));
    	
    	mContentText5	= (TextView)mRootView.findViewById(R.id.welcome_text_5);
    	mContentText5.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext, "Regular"));
    	// Records SETTING_CONTENT_FRAGMENT on the host each time the view is built, which feeds
    	// onSaveInstanceState and the back map.
    	mActivity.setCurrentFragment(SettingsActivity.SETTING_CONTENT_FRAGMENT);
    	
    	return mRootView;
    }
}
