/*
 * Exercises SettingsActivity through its preference fragments. One test picks list items and flips
 * switches, then reads back the preference keys and values the rest of the app uses. The other
 * walks About, Info, Content and Credits and their actions, then presses back through the fragment
 * stack until the activity finishes. The helpers open the activity, read the fragment in the
 * content frame, click a preference and pick a dialog item, idling the main looper after each step
 * so that fragment transactions and dialogs are settled before any assertion.
 */
package com.seltevex.tvsguidelite.SettingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.seltevex.tvsguidelite.Host;
import com.seltevex.tvsguidelite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * Read once per test instance, and shared by both tests for checking the stored values.
     */
    private final SharedPreferences prefs = Host.app().getSharedPreferences();

    private static SettingsActivity open() throws Exception {
        Host.installLibrary();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Idling lets the initial fragment transaction commit, so that shown() finds the settings
        // list.
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    /**
     * Returns whichever fragment currently fills the content frame, which is how each page change
     * is detected.
     */
    private static Fragment shown(SettingsActivity settings) {
        return settings.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static void tap(SettingsActivity settings, String key) {
        PreferenceFragment page = (PreferenceFragment) shown(settings);
        // performClick needs the owning preference screen, and the idle after it lets any
        // resulting fragment or dialog appear.
        page.findPreference(key).performClick(page.getPreferenceScreen());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Assumes the tapped preference opens a MaterialDialog single-choice list, and confirms the
     * given index with the positive button.
     */
    private static void choose(SettingsActivity settings, String key, int item) {
        tap(settings, key);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.setSelectedIndex(item);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void choicesAreStoredWhereTheAppReadsThem() throws Exception {
        SettingsActivity settings = open();

        // List index 1 is stored as 10 minutes, the value the reminder scheduling reads as its
        // lead time.
        choose(settings, "preference_key_notification_time", 1);
        assertEquals(10, prefs.getInt("NotificationTimeMunites", 0));
        // Index 0 of the sound list is stored as 4, so the stored number is not the list position.
        choose(settings, "preference_key_notification_sound", 0);
        assertEquals(4, prefs.getInt("NotificationSoundType", 0));
        // The time-zone choice is stored under a key taken from a string resource, and for index 2
        // the stored value is 2.
        choose(settings, "preference_key_time_zone_format", 2);
        assertEquals(2, prefs.getInt(settings.getString(R.string.shared_preferences_default_zone), 0));
        // Switches start on, because the reads fall back to true and must still see false after a
        // single tap.
        tap(settings, "preference_key_push_notification");
        assertFalse(prefs.getBoolean("PushNotification", true));
        tap(settings, "preference_key_ramadan_header");
        assertFalse(prefs.getBoolean("preference_key_ramadan_header", true));

        // Reopening the dialog must preselect the stored choice, index 1, rather than the first
        // item.
        tap(settings, "preference_key_notification_time");
        assertEquals(1, ((MaterialDialog) ShadowDialog.getLatestDialog()).getSelectedIndex());
    }

    @Test
    public void aboutInfoContentAndCreditsOpenAndBackWalksBack() throws Exception {
        SettingsActivity settings = open();
        tap(settings, "preference_key_about");
        PreferenceFragment about = (PreferenceFragment) shown(settings);
        assertTrue(about instanceof SettingsAboutFragment);
        // The summary combines the version name and version code as "name (code)".
        assertEquals("1.0 (1)", about.findPreference("preference_key_version").getSummary());

        tap(settings, "preference_key_update");
        Intent rate = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.seltevex.tvsguidelite", rate.getDataString());
        tap(settings, "preference_key_feedback");
        // Feedback starts a chooser, so the mail intent is the EXTRA_INTENT wrapped inside it.
        Intent mail = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@vendor.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Device Info v1.0(1)"));

        tap(settings, "preference_key_info");
        assertTrue(shown(settings) instanceof SettingsInfoFragment);
        tap(settings, "preference_key_licence");
        Dialog licences = ShadowDialog.getLatestDialog();
        assertTrue(licences.isShowing());
        licences.dismiss();
        tap(settings, "preference_key_content");
        assertTrue(shown(settings) instanceof SettingsContentFragment);
        assertEquals("Content", ((TextView) settings.findViewById(R.id.welcome_header)).getText().toString());

        // Back from Content returns to Info, which still holds the Credits preference tapped next.
        settings.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        tap(settings, "preference_key_credits");
        assertTrue(shown(settings) instanceof SettingsCreditsFragment);
        // Each back press pops one fragment: Credits to Info, Info to About, About to the settings
        // list.
        for (Class<?> back : new Class<?>[]{SettingsInfoFragment.class, SettingsAboutFragment.class, SettingsFragment.class}) {
            settings.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(back, shown(settings).getClass());
        }
        // With only the root list left, back finishes the activity instead of popping.
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
    }
}
