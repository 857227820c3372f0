/*
 * Builds the main settings screen from an XML preference resource and ties each entry to a
 * listener that saves the user's choice in the shared preferences of the application object, which
 * is reached by casting the application context to Common. onCreate must inflate the preferences
 * before onCreateView looks them up by key. onCreateView also captures the hosting
 * SettingsActivity, which the navigation listeners use to swap fragments. The switch listeners
 * write the new value themselves and then reject the framework's change. The list entries open a
 * single-choice dialog whose index, and sometimes a value derived from it, is stored under fixed
 * keys.
 */
package com.seltevex.tvsguidelite.SettingActivity;

import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.seltevex.tvsguidelite.Helpers.TypefaceHelper;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.Utils.Common;

public class SettingsFragment extends PreferenceFragment {

    private View mRootView;
    private Context mContext;
    /**
     * Hosting activity, assigned in onCreateView; the navigation listeners call switchfegment on
     * it, so it is only set once the view has been created.
     */
    SettingsActivity mActivity;
    private ListView mListView;
    /**
     * Application object cast from the application context; every listener reads and writes
     * settings through its shared preferences instead of the preference manager's default store.
     */
    private Common mApp;

    private Preference mSubscriptionPreference;
    private Preference mRamadanHeaderPreference;
    private Preference mNotificationsTimePreference;
    private Preference mNotificationsSoundPreference;
    private SwitchPreference mPushNotificationsPreference;
    private Preference mTimeZonePreference;
    private Preference mTimeZoneFormatPreference;
    private SwitchPreference mConnectionPreference;
    private Preference mBackupPreference;
    private Preference mAboutPreference;
    private Preference mManageNotificationsPreference;
    /**
     * Asks the activity to show the subscription fragment; returning false leaves the framework's
     * default click handling in place.
     */
    private Preference.OnPreferenceClickListener subscriptionClickListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            mActivity.switchfegment(SettingsActivity.SETTING_SUBSCRIPTION_FRAGMENT);
            return false;
        }
    };

    private Preference.OnPreferenceClickListener notificationsTimeClickListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(final Preference preference) {
            // The stored index preselects the matching dialog item, and defaults to the first item
            // when nothing has been saved yet.
            final int selectedIndex =  mApp.getSharedPreferences().getInt("NotificationTime", 0);
            new MaterialDialog.Builder(getActivity())
                    .title(R.string.notify_me_before)
                    .items(R.array.notification_time_items)
                    .itemsCallbackSingleChoice(selectedIndex, new MaterialDialog.ListCallbackSingleChoice(){
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                            // The raw index is kept so the dialog can restore its selection later,
                            // while NotificationTimeMunites holds the lead time: choosing the
                            // second item (which = 1) stores 1 and 10. An index above 2 writes no
                            // minute value, so the earlier count stays.
                            mApp.getSharedPreferences().edit().putInt("NotificationTime", which).commit();
                            System.out.println(which);
                            // Store the matching lead time in minutes
                            if (which == 0){
                                mApp.getSharedPreferences().edit().putInt("NotificationTimeMunites", 5).commit();
                            }else if (which == 1){
                                mApp.getSharedPreferences().edit().putInt("NotificationTimeMunites", 10).commit();
                            }else if (which == 2){
                                mApp.getSharedPreferences().edit().putInt("NotificationTimeMunites", 15).commit();
                            }
                            dialog.dismiss();
                            Toast.makeText(mContext, R.string.changes_saved, Toast.LENGTH_SHORT).show();
                            return true;
                        }
                    })
                    .positiveText(R.string.choose)
                    .show();
            return false;
        }
    };
    /**
     * Writes the switch state under preference_key_ramadan_header in the app's store and sets the
     * switch by hand; returning false makes the framework reject the change, so it does not
     * persist the value on its own.
     */
    private Preference.OnPreferenceChangeListener ramadanHeaderControlsClickListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object o) {
            boolean value = (boolean) o;
            mApp.getSharedPreferences().edit().putBoolean("preference_key_ramadan_header", value).commit();
            ((SwitchPreference)preference).setChecked(value);
            return false;
        }
    };
    private Preference.OnPreferenceClickListener notificationsSoundClickListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(final Preference preference) {
            // Same pattern as the lead-time dialog: the saved index preselects an item and
            // defaults to 0.
            final int selectedIndex =  mApp.getSharedPreferences().getInt("NotificationSound", 0);
            new MaterialDialog.Builder(getActivity())
                    .title(R.string.same_as)
                    .items(R.array.notification_sound_items)
                    .itemsCallbackSingleChoice(selectedIndex, new MaterialDialog.ListCallbackSingleChoice(){
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                            // The sound type is not the index itself: item 0 stores type 4, item 1
                            // stores 1 and item 2 stores 2. Any other index leaves
                            // NotificationSoundType unchanged.
                            mApp.getSharedPreferences().edit().putInt("NotificationSound", which).commit();
                            System.out.println(which);
                            // Map the chosen item to the stored sound type
                            if (which == 0){
                                mApp.getSharedPreferences().edit().putInt("NotificationSoundType", 4).commit();
                            }else if (which == 1){
                                mApp.getSharedPreferences().edit().putInt("NotificationSoundType", 1).commit();
                            }else if (which == 2){
                                mApp.getSharedPreferences().edit().putInt("NotificationSoundType", 2).commit();
                            }
                            Toast.makeText(mContext, R.string.changes_saved, Toast.LENGTH_SHORT).show();
                            return true;
                        }
                    })
                    .positiveText(R.string.choose)
                    .show();
            return false;
        }
    };
    /**
     * Same handling as the other switches: the boolean goes to PushNotification, the switch is
     * updated by hand, and the framework's own change is rejected.
     */
    private Preference.OnPreferenceChangeListener pushNotificationsControlsClickListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object o) {
            boolean value = (boolean) o;
            mApp.getSharedPreferences().edit().putBoolean("PushNotification", value).commit();
            ((SwitchPreference)preference).setChecked(value);
            return false;
        }
    };
    private Preference.OnPreferenceClickListener timeZoneFormatPreferenceClickListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            // The key comes from a string resource, and the selection callback writes under that
            // same resource, so the saved index reads back as the preselected item.
            final int selectedIndex =  mApp.getSharedPreferences().getInt(getActivity().getResources().getString(R.string.shared_preferences_default_zone), 0);
            new MaterialDialog.Builder(getActivity())
                    .title(R.string.prefered_format)
                    .items(R.array.time_format_items)
                    .typeface(TypefaceHelper.getTypeface(mContext, "RobotoCondensed-Bold"),
                            TypefaceHelper.getTypeface(mContext, "RobotoCondensed-Regular"))
                    .itemsCallbackSingleChoice(selectedIndex, new MaterialDialog.ListCallbackSingleChoice(){
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                            mApp.getSharedPreferences().edit().putInt(getActivity().getResources().getString(R.string.shared_preferences_default_zone), which).commit();
                            Toast.makeText(mContext, R.string.changes_saved, Toast.LENGTH_SHORT).show();
                            return true;
                        }
                    })
                    .positiveText(R.string.choose)
                    .show();
            return false;
        }
    };
    /**
     * Stores the switch as an integer flag instead of a boolean: 1 when turned on, 0 when turned
     * off, under DownloadMobileData.
     */
    private Preference.OnPreferenceChangeListener connectionClickListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object o) {
            boolean value = (boolean) o;
            if (value) {
                mApp.getSharedPreferences().edit().putInt("DownloadMobileData", 1).commit();
            } else {
                mApp.getSharedPreferences().edit().putInt("DownloadMobileData", 0).commit();
            }
            ((SwitchPreference)preference).setChecked(value);
            return false;
        }
    };
    private Preference.OnPreferenceClickListener aboutClickListener = new Preference.OnPreferenceClickListener() {

        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Passes fragment id 5 to the activity; the subscription listener uses a named
            // constant instead.
            mActivity.switchfegment(5);
            return false;
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before onCreateView, which finds preferences by key in the hierarchy inflated
        // here.
        addPreferencesFromResource(R.xml.preferences);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             final Bundle onSavedInstanceState) {
        // The superclass builds the list view; the fields below are filled afterwards so the
        // listeners have an activity and an app object to use.
        mRootView = super.onCreateView(inflater, container, onSavedInstanceState);
        mActivity = (SettingsActivity)getActivity();
        mContext = getActivity().getApplicationContext();
        // Throws ClassCastException if the application object is not a Common.
        mApp = (Common) mContext;
        mListView = (ListView) mRootView.findViewById(android.R.id.list);

        if (mListView != null){
            // Removes the dividers between rows; the null check covers a root view that lacks the
            // standard list id.
            mListView.setDividerHeight(0);
        }
        // Each key must exist in R.xml.preferences. findPreference returns null for a missing key,
        // and setting its listener below would then throw. The casts also require those three
        // entries to be switches.
        mSubscriptionPreference = getPreferenceManager().findPreference("preference_key_subscription");
        mRamadanHeaderPreference = (SwitchPreference) getPreferenceManager().findPreference("preference_key_ramadan_header");
        mNotificationsTimePreference =  getPreferenceManager().findPreference("preference_key_notification_time");
        mNotificationsSoundPreference = getPreferenceManager().findPreference("preference_key_notification_sound");
        mPushNotificationsPreference = (SwitchPreference) getPreferenceManager().findPreference("preference_key_push_notification");
        mTimeZoneFormatPreference = getPreferenceManager().findPreference("preference_key_time_zone_format");
        mConnectionPreference = (SwitchPreference) getPreferenceManager().findPreference("preference_key_connection");
        mAboutPreference = getPreferenceManager().findPreference("preference_key_about");

        mSubscriptionPreference.setOnPreferenceClickListener(subscriptionClickListener);
        mRamadanHeaderPreference.setOnPreferenceChangeListener(ramadanHeaderControlsClickListener);
        mNotificationsTimePreference.setOnPreferenceClickListener(notificationsTimeClickListener);
        mNotificationsSoundPreference.setOnPreferenceClickListener(notificationsSoundClickListener);
        mPushNotificationsPreference.setOnPreferenceChangeListener(pushNotificationsControlsClickListener);
        mTimeZoneFormatPreference.setOnPreferenceClickListener(timeZoneFormatPreferenceClickListener);
        mConnectionPreference.setOnPreferenceChangeListener(connectionClickListener);
        mAboutPreference.setOnPreferenceClickListener(aboutClickListener);
        return mRootView;
    }

}
