/*
 * Runs LauncherActivity, which finishes at once and starts the next screen, and checks where it
 * sends the user. An installed library leads to MainActivity. A forced rebuild or a required
 * update leads to BuildingChannelLibraryActivity. The rebuild test then runs that activity until
 * it finishes and checks the copied library, the cleared flag and the two last-update dates it
 * stores.
 */
package com.seltevex.tvsguidelite.LauncherActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import com.seltevex.tvsguidelite.Host;
import com.seltevex.tvsguidelite.MainActivity;
import com.seltevex.tvsguidelite.Utils.Common;
import com.seltevex.tvsguidelite.WelcomeActivity.BuildingChannelLibraryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    /**
     * These are the app's own preferences, so flags written here steer the launcher.
     */
    private final SharedPreferences prefs = Host.app().getSharedPreferences();

    private static Intent launch() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertTrue(launcher.isFinishing());
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void laterStartOpensMainAndForcedRebuildCopiesLibraryFirst() throws Exception {
        Host.installLibrary();
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());

        File db = new File(Host.app().DB_PATH + Host.app().DB_NAME);
        // Truncating the library to zero bytes lets the length check below prove that the rebuild
        // copied the asset again.
        new FileOutputStream(db).close();
        prefs.edit().putBoolean(Common.FORCE_BUILDING_LIBRARY, true).commit();
        // The library copy checks free space, which Robolectric reports as none unless it is
        // registered.
        Host.freeSpace();
        Intent next = launch();
        assertEquals(BuildingChannelLibraryActivity.class.getName(), next.getComponent().getClassName());
        BuildingChannelLibraryActivity rebuild = Robolectric.buildActivity(BuildingChannelLibraryActivity.class, next).setup().get();

        Host.waitFor(rebuild::isFinishing);
        try (InputStream asset = Host.app().getAssets().open(Host.app().DB_NAME)) {
            assertEquals(asset.available(), db.length());
        }
        assertFalse(prefs.getBoolean(Common.FORCE_BUILDING_LIBRARY, true));
        String home = prefs.getString("LastUpdateHome", "");
        // LastUpdateHome must be an eight-digit yyyyMMdd earlier than today. LastDayUpdateDate
        // holds the same day as dd.MM.yyyy; for example, 20160610 gives 10.06.2016.
        assertTrue(home, home.matches("\\d{8}") && home.compareTo(Common.getStringDate()) < 0);
        assertEquals(home.substring(6) + "." + home.substring(4, 6) + "." + home.substring(0, 4),
                prefs.getString("LastDayUpdateDate", ""));
        // The rebuild's own next screen is recorded on the application; afterwards the launcher
        // goes straight to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void requiredUpdateTurnsIntoOneRebuild() {
        // FIRST_RUN false skips the first-run path, so only the update flag decides the route.
        Host.app().getSharedPreferences().edit().putBoolean(Common.FIRST_RUN, false)
                .putBoolean(Common.FORCE_UPDATE_APP, true).commit();

        // The required-update flag is cleared and replaced by the forced-rebuild flag, so it
        // causes exactly one rebuild.
        assertEquals(BuildingChannelLibraryActivity.class.getName(), launch().getComponent().getClassName());
        assertFalse(prefs.getBoolean(Common.FORCE_UPDATE_APP, true));
        assertTrue(prefs.getBoolean(Common.FORCE_BUILDING_LIBRARY, false));
    }
}
