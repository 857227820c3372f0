/*
 * Follows ShowByTimeActivity's hour list into ShowByTimeHourActivity, calling both screens' bridge
 * actions. It checks the hour list, the hour page's title and URL, and its rows for hour 19. It
 * then opens a show and a channel and saves and deletes a reminder, checking the Notification
 * table, the alarms and the toasts. Last, it checks that sharing a show sends its image as the
 * stream.
 */
package com.seltevex.tvsguidelite.ScheduleListViewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.TextView;

import com.seltevex.tvsguidelite.ChannelActivity.ChannelActivity;
import com.seltevex.tvsguidelite.Host;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.ShowActivity.ShowActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class ShowByTimeHourActivityTest {

    @Test
    public void hourPickedThenItsShowsOpenAndRemind() throws Exception {
        Host.installLibrary();
        Host.fillToday();
        // Tomorrow's UTC date is sent to the bridge in ISO form. The stored row is expected to
        // hold it as dd.MM.yyyy.
        LocalDate day = LocalDate.now(ZoneOffset.UTC).plusDays(1);
        String iso = day.toString();
        ShowByTimeActivity byTime = Robolectric.buildActivity(ShowByTimeActivity.class).setup().get();
        // Each distinct start hour of the filled data appears once, as two digits in ascending
        // order.
        assertEquals("00|07|08|09|10|12|13|14|16|18|19|20",
                Host.column(Host.rows(byTime.getWindow().getDecorView(), "getAllShowByTime", "[]"), "ST"));
        // The arguments are the query string, the time and the date. The query string becomes the
        // hour page's query, and the time becomes its title.
        Host.bridge(byTime.getWindow().getDecorView()).exec("ShowByTimeActivity", "showByTimeHourActivity", "cb",
                "[\"date=" + iso + "&time=21:00\",\"21:00\",\"" + iso + "\"]");
        Intent hour = shadowOf(byTime).getNextStartedActivity();
        assertEquals(ShowByTimeHourActivity.class.getName(), hour.getComponent().getClassName());

        ShowByTimeHourActivity a = Robolectric.buildActivity(ShowByTimeHourActivity.class, hour).setup().get();
        View root = a.getWindow().getDecorView();
        assertEquals("Shows in 21:00", ((TextView) a.findViewById(R.id.title)).getText().toString());
        assertEquals("file:///android_asset/www/showbyhour.html?date=" + iso + "&time=21:00",
                shadowOf(Host.webView(root)).getLastLoadedUrl());
        // "19" selects shows starting in that hour, and only one qualifies.
        JSONArray atSeven = Host.rows(root, "getAllShowByTimeForHour", "[\"19\"]");
        assertEquals("Live Football", Host.column(atSeven, "ShowName"));
        assertEquals("Sport One", Host.column(atSeven, "CName"));

        Host.bridge(root).exec("ShowByTimeHourActivity", "showActivity", "cb", "[\"id=7002&cid=12&name=Late Film&photo=p\"]");
        Intent show = shadowOf(a).getNextStartedActivity();
        assertEquals(ShowActivity.class.getName(), show.getComponent().getClassName());
        assertEquals("id=7002&cid=12&name=Late Film&photo=p", show.getStringExtra("Link"));

        // channelActivity takes a query, then the channel id, name and five flag or score strings.
        // Its logo URL ends with the id 12.
        Host.bridge(root).exec("ShowByTimeHourActivity", "channelActivity", "cb",
                "[\"cid=12\",\"12\",\"Channel One\",\"1\",\"1\",\"0\",\"1\",\"40\",\"4\"]");
        Intent channel = shadowOf(a).getNextStartedActivity();
        assertEquals(ChannelActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals("12", channel.getStringExtra("mID"));
        assertEquals("Channel One", channel.getStringExtra("headerText"));
        assertEquals("http://listings.example/data/Logo/12.png", channel.getStringExtra("headerImagePath"));

        // Unlike the schedule page, this screen takes CID and CName as the last two arguments, not
        // from its intent.
        Host.bridge(root).exec("ShowByTimeHourActivity", "saveNotification", "cb", "[\"1\",\"7002\",\"" + iso + "\",\"21:00\",\""
                + iso + "\",\"23:00\",\"Late Film\",\"A film\",\"http://listings.example/data/Show/7002.jpg\",\"12\",\"Channel One\"]");
        Host.waitFor(() -> DatabaseUtils.queryNumEntries(Host.app().getDBAccessHelper().getDatabase(), "Notification") == 1);
        try (Cursor c = Host.app().getDBAccessHelper().getDatabase().rawQuery(
                "select ShowDate, StartTime, ShowName, CID, CName, NState from Notification where ScheduleID=7002", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(day.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")), c.getString(0));
            assertEquals("21:00", c.getString(1));
            assertEquals("Late Film", c.getString(2));
            assertEquals(12, c.getInt(3));
            assertEquals("Channel One", c.getString(4));
            // A saved reminder has NState 2, the same value seen in ScheduleListViewActivityTest.
            assertEquals(2, c.getInt(5));
        }
        AlarmManager alarms = (AlarmManager) a.getSystemService(Context.ALARM_SERVICE);
        // Saving schedules exactly one alarm.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        Host.bridge(root).exec("ShowByTimeHourActivity", "deleteNotification", "cb", "[\"0\",\"7002\"]");
        Host.waitFor(() -> DatabaseUtils.queryNumEntries(Host.app().getDBAccessHelper().getDatabase(), "Notification") == 0);
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());

        // Waiting for this toast first keeps it out of the baseline count taken next.
        Host.waitFor(() -> "Reminder deleted".equals(ShadowToast.getTextOfLatestToast()));
        int toasts = ShadowToast.shownToastCount();
        Host.bridge(root).exec("ShowByTimeHourActivity", "saveNotification", "cb", "[\"1\",\"7002\",\"" + iso + "\",\"21:00\",\""
                + iso + "\",\"23:00\",\"Late Film\",\"A film\",\"p\",\"12\",\"Channel One\"]");
        Host.bridge(root).exec("ShowByTimeHourActivity", "deleteNotification", "cb", "[\"0\",\"7002\"]");
        // Save then delete must add exactly two toasts and leave the table empty.
        Host.waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
        assertEquals("Reminder deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, DatabaseUtils.queryNumEntries(Host.app().getDBAccessHelper().getDatabase(), "Notification"));

        Host.shareTarget("com.whatsapp", "com.whatsapp.ContactPicker");
        // onClickButton reads the schedule id and photo URL from the view's tags, so a plain View
        // carrying both tags is enough.
        View button = new View(a);
        button.setTag(R.string.ScheduleID, "7002");
        button.setTag(R.string.ShowPhoto, "http://listings.example/data/Show/7002.jpg");
        a.onClickButton(button);
        // The share intent does not start at once, so the test waits for it.
        Host.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        // The shared stream must name the file after the photo's last path segment.
        Host.assertSharedImage(shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM), "7002.jpg");
    }
}
