package com.seltevex.tvsguidelite.LauncherActivity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.seltevex.tvsguidelite.MainActivity;
import com.seltevex.tvsguidelite.Utils.Common;
import com.seltevex.tvsguidelite.WelcomeActivity.BuildingChannelLibraryActivity;
import com.seltevex.tvsguidelite.WelcomeActivity.WelcomeActivity;

/**
 * The app's start, also the target of Common's restart methods: opens the first-run screens, the
 * library rebuild, or the main screen, as the stored flags ask.
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = ((Common) getApplicationContext()).getSharedPreferences();
        Class<?> next = MainActivity.class;
        if (prefs.getBoolean(Common.FIRST_RUN, true)) {
            next = WelcomeActivity.class;
        } else if (prefs.getBoolean(Common.FORCE_UPDATE_APP, false)) {
            // The required update is done as a library rebuild, which keeps asking until it succeeds.
            prefs.edit().putBoolean(Common.FORCE_UPDATE_APP, false)
                    .putBoolean(Common.FORCE_BUILDING_LIBRARY, true).commit();
            next = BuildingChannelLibraryActivity.class;
        } else if (prefs.getBoolean(Common.FORCE_BUILDING_LIBRARY, false)) {
            next = BuildingChannelLibraryActivity.class;
        }
        startActivity(new Intent(this, next));
        finish();
    }
}
