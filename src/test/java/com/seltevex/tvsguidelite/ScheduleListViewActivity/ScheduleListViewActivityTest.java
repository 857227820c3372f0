/*
 * Runs ScheduleListViewActivity with a channel intent and calls its Cordova plugin actions through
 * the page's bridge. It checks the page URL and the rows the bridge returns, then opening a show
 * and the progress spinner. It also checks adding and deleting a reminder, which writes a
 * Notification row and an AlarmManager alarm, and the toasts each step shows. A second activity
 * checks that a header containing '%' survives the trip into the page URL.
 */
package com.seltevex.tvsguidelite.ScheduleListViewActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.seltevex.tvsguidelite.Host;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.ShowActivity.ShowActivity;

import org.apache.cordova.PluginManager;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.time.Instant;

@RunWith(RobolectricTestRunner.class)
public class ScheduleListViewActivityTest {

    /**
     * The assertions read these columns by position, 0 to 7, so their order here is fixed.
     */
    static Cursor reminders() {
        return Host.app().getDBAccessHelper().getDatabase().rawQuery(
                "select ShowDate, StartTime, EndDate, ShowName, NState, CID, CName, NSecond from Notification where ScheduleID=501", null);
    }

    /** Value k of a page's query as app.q reads it (decodeURIComponent, which leaves "+" as it is). */
    static String q(String url, String k) throws Exception {
        // Splits the query after the first '?' on '&'. A part with no '=' or an empty key is
        // skipped, and a missing key gives "". Each '+' becomes %2B first, so URLDecoder keeps it
        // as a plus instead of turning it into a space.
        for (String p : url.substring(url.indexOf('?') + 1).split("&")) {
            int e = p.indexOf('=');
            if (e > 0 && p.substring(0, e).equals(k)) return URLDecoder.decode(p.substring(e + 1).replace("+", "%2B"), "UTF-8");
        }
        return "";
    }

    @Test
    public void schedulePageListsTodaysShowsOpensThemAndAddsAndDeletesReminders() throws Exception {
        Host.installLibrary();
        Host.fillToday();
        // Link names "Sport One", but the page gets its name from headerText. The '&' inside that
        // header must reach the URL as %26, or splitting on '&' would cut the name short.
        Intent intent = new Intent(Host.app(), ScheduleListViewActivity.class).putExtra("fragmentId", 8)
                .putExtra("Link", "/channelschedule.html?id=3&name=Sport One").putExtra("CID", "3")
                .putExtra("headerText", "Kids & Family");
        ScheduleListViewActivity schedule = Robolectric.buildActivity(ScheduleListViewActivity.class, intent).setup().get();
        View root = schedule.getWindow().getDecorView();
        PluginManager bridge = Host.bridge(root);
        // No reminder exists yet, so MyNotif is null for each of channel 3's three shows.
        JSONArray shows = Host.rows(root, "getAllChannelScheduleByDate", "[\"3\"]");
        assertEquals("Match Replay|Sport Centre|Live Football", Host.column(shows, "ShowName"));
        assertEquals("null|null|null", Host.column(shows, "MyNotif"));
        View spinner = schedule.findViewById(R.id.linlaHeaderProgress2);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) schedule.getSystemService(Context.ALARM_SERVICE));
        String page = shadowOf(Host.webView(root)).getLastLoadedUrl();
        assertEquals("file:///android_asset/www/channelschedule.html", page.substring(0, page.indexOf('?')));
        assertEquals("3", q(page, "id"));
        assertEquals("Kids & Family", q(page, "name"));

        // progressBarShow makes the spinner visible and progressBar hides it. The test waits
        // rather than checking straight away.
        bridge.exec("ScheduleListViewActivity", "progressBarShow", "cb", "[]");
        Host.waitFor(() -> spinner.getVisibility() == View.VISIBLE);
        bridge.exec("ScheduleListViewActivity", "progressBar", "cb", "[]");
        Host.waitFor(() -> spinner.getVisibility() == View.GONE);

        // showActivity passes its argument through unchanged as the Link extra, with fragmentId 9.
        bridge.exec("ScheduleListViewActivity", "showActivity", "cb", "[\"sid=501&cid=3&name=Match&photo=http://img.example/m.jpg\"]");
        Intent show = shadowOf(schedule).getNextStartedActivity();
        assertEquals(ShowActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(9, show.getIntExtra("fragmentId", 0));
        assertEquals("sid=501&cid=3&name=Match&photo=http://img.example/m.jpg", show.getStringExtra("Link"));

        // Argument order: state, schedule id, start date, start time, end date, end time, name,
        // description, photo. The ISO date "2030-01-02" is stored as "02.01.2030". CID and CName
        // come from the intent's CID and headerText.
        bridge.exec("ScheduleListViewActivity", "saveNotification", "cb",
                "[\"1\",\"501\",\"2030-01-02\",\"18:00\",\"2030-01-02\",\"19:00\",\"Match\",\"Live\",\"http://img.example/m.jpg\"]");
        Host.waitFor(() -> "Reminder added".equals(ShadowToast.getTextOfLatestToast()));
        try (Cursor row = reminders()) {
            row.moveToFirst();
            assertEquals(1, row.getCount());
            assertEquals("02.01.2030", row.getString(0));
            assertEquals("18:00", row.getString(1));
            assertEquals("02.01.2030", row.getString(2));
            assertEquals("Match", row.getString(3));
            assertEquals(2, row.getInt(4));
            assertEquals(3, row.getInt(5));
            assertEquals("Kids & Family", row.getString(6));
            assertEquals(1, row.getInt(7));
        }
        // The alarm is due 1000 ms before 18:00 UTC on the show's date.
        assertEquals(Instant.parse("2030-01-02T18:00:00Z").toEpochMilli() - 1000,
                alarms.getNextScheduledAlarm().triggerAtTime);

        // Deleting removes the row and cancels the alarm set for it.
        bridge.exec("ScheduleListViewActivity", "deleteNotification", "cb", "[\"0\",\"501\"]");
        Host.waitFor(() -> "Reminder deleted".equals(ShadowToast.getTextOfLatestToast()));
        try (Cursor row = reminders()) {
            assertEquals(0, row.getCount());
        }
        assertEquals(0, alarms.getScheduledAlarms().size());

        // Code 10003 brings up the message for a show that has already ended.
        bridge.exec("ScheduleListViewActivity", "toastShow", "cb", "[10003]");
        Host.waitFor(() -> "This show has ended and cannot be added to reminders".equals(ShadowToast.getTextOfLatestToast()));

        // A save followed at once by a delete must raise exactly two more toasts, the delete's
        // last, and leave no row behind.
        int toasts = ShadowToast.shownToastCount();
        bridge.exec("ScheduleListViewActivity", "saveNotification", "cb",
                "[\"1\",\"501\",\"2030-01-02\",\"18:00\",\"2030-01-02\",\"19:00\",\"Match\",\"Live\",\"p\"]");
        bridge.exec("ScheduleListViewActivity", "deleteNotification", "cb", "[\"0\",\"501\"]");
        Host.waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
        assertEquals("Reminder deleted", ShadowToast.getTextOfLatestToast());
        try (Cursor row = reminders()) {
            assertEquals(0, row.getCount());
        }

        // "100% Hits" only comes back intact if the '%' was encoded as %25 in the page URL.
        ScheduleListViewActivity hits = Robolectric.buildActivity(ScheduleListViewActivity.class,
                new Intent(intent).putExtra("headerText", "100% Hits")).setup().get();
        assertEquals("100% Hits", q(shadowOf(Host.webView(hits.getWindow().getDecorView())).getLastLoadedUrl(), "name"));
    }
}
