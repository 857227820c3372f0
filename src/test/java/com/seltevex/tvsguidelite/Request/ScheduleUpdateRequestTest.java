/*
 * Checks, under Robolectric, when the schedule download fills the SQLite table named after today's
 * date, and when it must leave that table alone. The first test starts MainActivity and waits for
 * the app's ScheduleUpdateServiceRunning flag to clear. It then reads channel 1's rows and counts
 * the whole table. The second test reports a connected mobile network and calls
 * ScheduleUpdateRequest.doRequest in three states that must each fetch nothing.
 */
package com.seltevex.tvsguidelite.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.seltevex.tvsguidelite.Host;
import com.seltevex.tvsguidelite.MainActivity;
import com.seltevex.tvsguidelite.Utils.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ScheduleUpdateRequestTest {

    /**
     * Counts sqlite_master entries with this name, so it sees a table even when it holds no rows.
     * The name is a bound argument, so a date string needs no quoting here.
     */
    static boolean tableExists(String name) {
        return DatabaseUtils.queryNumEntries(Host.app().getDBAccessHelper().getDatabase(), "sqlite_master", "name=?", new String[]{name}) > 0;
    }

    /** Showing now on that table: RecyclerViewShowingNowFragmentTest, through the tab's page. */
    @Test
    public void mainActivityFillsTodaysTableForChannelSchedules() throws Exception {
        Host.installLibrary();
        Common app = Host.app();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Setup starts the update, and reading before the flag clears could catch a half-filled
        // table.
        Host.waitFor(() -> !app.ScheduleUpdateServiceRunning);

        // Element 0 of getCurrentalyDateTime is the date string, which is also the name of the
        // schedule table.
        String today = app.getCurrentalyDateTime()[0];
        StringBuilder shows = new StringBuilder();
        // The extra clause is appended to the query: it keeps only channel 1 and orders its shows
        // by ShowDate.
        try (Cursor c = app.getDBAccessHelper().getAllChannelScheduleByDate(today, " where Schedule.CID='1' ORDER BY ShowDate ASC")) {
            while (c.moveToNext()) shows.append(c.getString(c.getColumnIndex("StartTime"))).append(' ').append(c.getString(c.getColumnIndex("ShowName"))).append(';');
        }
        assertEquals("00:00 Morning Bulletin;08:00 News Hour;18:00 Evening News;", shows.toString());
        // queryNumEntries puts the table name straight into the SQL, so the date-named table is
        // wrapped in single quotes. Channel 1 has three rows, and the other channels make up the
        // rest of the 21.
        assertEquals(21, DatabaseUtils.queryNumEntries(app.getDBAccessHelper().getDatabase(), "'" + today + "'"));
    }

    @Test
    public void nothingIsFetchedOnMobileDataWhenOffWhileRunningOrWhenTodaysTableExists() throws Exception {
        Host.installLibrary();
        Common app = Host.app();
        String today = app.getCurrentalyDateTime()[0];
        // With a connected mobile network, the DownloadMobileData preference decides whether a
        // download may run.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));

        // Case one: the preference is 0 while on mobile data, so doRequest must not fetch.
        app.getSharedPreferences().edit().putInt("DownloadMobileData", 0).commit();
        ScheduleUpdateRequest.doRequest(app);
        app.getSharedPreferences().edit().putInt("DownloadMobileData", 1).commit();
        // Case two: the preference now allows it, but the flag says an update is already running,
        // so the call must skip.
        app.ScheduleUpdateServiceRunning = true;
        ScheduleUpdateRequest.doRequest(app);
        // Sleeping and then idling the main looper lets any background work and posted callbacks
        // finish before the check that no table appeared.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tableExists(today));

        app.ScheduleUpdateServiceRunning = false;
        // Case three: today's table already exists, so doRequest must return without raising the
        // running flag.
        app.getDBAccessHelper().CreatScheduleTable(today);
        ScheduleUpdateRequest.doRequest(app);
        assertFalse(app.ScheduleUpdateServiceRunning);
    }
}
