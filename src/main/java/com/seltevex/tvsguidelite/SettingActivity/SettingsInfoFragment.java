/*
 * Shows an information screen inflated from the settings_info XML resource, with a white
 * background and extra bottom padding. Its three entries open either a licence dialog or other
 * fragments of the hosting SettingsActivity. onCreateView records this screen as the activity's
 * current fragment and attaches the click listeners, so the host must be a SettingsActivity.
 */
package com.seltevex.tvsguidelite.SettingActivity;

import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.Utils.Common;

import de.psdev.licensesdialog.LicensesDialog;

public class SettingsInfoFragment extends PreferenceFragment {

    private static final String[] PACKAGES = new String[] {
            "com.seltevex.tvsguidelite"
    };
    private static final String[] SEND_TO_EMAIL = new String[] {
            "help@mailer.example"
    };

    private View mRootView;
    private Context mContext;
    SettingsActivity mActivity;
    private ListView mListView;

    private Preference mAboutLicencePreference;
    private Preference mAboutContentPreference;
    private Preference mAboutCreditsPreference;
    private String mReport = "Empty";
    private String mAppName = "Device info";
    private Common mApp;
    private Preference.OnPreferenceClickListener licenceClickListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Opens a LicensesDialog built from the raw notices resource; returning false keeps
            // the default click handling.
            new LicensesDialog(mActivity, R.raw.notices, false, false).show();
            return false;
        }
    };
    private Preference.OnPreferenceClickListener contentClickListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Asks the activity to switch to fragment id 7; the credits listener below uses id 8.
            mActivity.switchfegment(7);
            return false;
        }
    };

    private Preference.OnPreferenceClickListener creditsClickListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            mActivity.switchfegment(8);
            return false;
        }
    };

    @Override
    public void onCreate(final Bundle onSavedInstanceState) {
        super.onCreate(onSavedInstanceState);
        addPreferencesFromResource(R.xml.settings_info);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        mRootView = super.onCreateView(inflater, container, savedInstanceState);
        if (mRootView != null){
            mRootView.setBackgroundColor(getResources().getColor(R.color.White));
        }
        mContext = getActivity().getApplicationContext();
        mActivity = ((SettingsActivity)getActivity());
        mApp = (Common) mContext;
        mListView = (ListView) mRootView.findViewById(android.R.id.list);

        // Leave room below the list, three action bar heights tall
        TypedValue tv = new TypedValue();
        // Stays 0 when the theme does not define actionBarSize, which leaves no extra bottom
        // padding. If the attribute resolves to 112 pixels, the padding becomes 336.
        int actionBarHeight = 0;
        if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)){
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        mListView.setPadding(mListView.getPaddingLeft(), mListView.getPaddingTop(), mListView.getPaddingRight(), actionBarHeight*3);
        // Records this screen as the activity's current fragment.
        mActivity.setCurrentFragment(SettingsActivity.SETTING_INFO_FRAGMENT);

        // Each key must exist in R.xml.settings_info, since a missing key returns null and the
        // listener assignment below would throw.
        mAboutLicencePreference = getPreferenceManager().findPreference("preference_key_licence");
        mAboutContentPreference = getPreferenceManager().findPreference("preference_key_content");
        mAboutCreditsPreference = getPreferenceManager().findPreference("preference_key_credits");
        mAboutLicencePreference.setOnPreferenceClickListener(licenceClickListener);
        mAboutContentPreference.setOnPreferenceClickListener(contentClickListener);
        mAboutCreditsPreference.setOnPreferenceClickListener(creditsClickListener);
        return mRootView;
    }

}
