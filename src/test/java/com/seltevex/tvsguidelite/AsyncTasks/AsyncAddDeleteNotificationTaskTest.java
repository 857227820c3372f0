/*
 * Checks the alarms that AsyncAddDeleteNotificationTask schedules. Reminders that share a start
 * time each get a distinct NSecond and fire that many seconds earlier still. The reminder lead
 * time comes from the NotificationTimeMunites preference.
 */
package com.seltevex.tvsguidelite.AsyncTasks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;

import com.seltevex.tvsguidelite.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AsyncAddDeleteNotificationTaskTest {
    private final TimeZone zone = TimeZone.getDefault();

    /**
     * TimeZone.setDefault changes the whole JVM, so the zone is restored for later tests.
     */
    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * The task runs asynchronously. The helper waits until exactly one Notification row exists for
     * scheduleId, so each call in the test adds in order.
     */
    static void add(Activity screen, int scheduleId, String date, String time) throws Exception {
        ContentValues v = new ContentValues();
        v.put("ScheduleID", String.valueOf(scheduleId));
        v.put("ShowDate", date);
        v.put("StartTime", time);
        v.put("EndDate", date);
        v.put("EndTime", "23:59");
        v.put("ShowName", "Show " + scheduleId);
        v.put("NState", 2);
        v.put("CID", "12");
        v.put("CName", "Channel One");
        new AsyncAddDeleteNotificationTask(screen, Host.app(), 201, null, v).execute();
        Host.waitFor(() -> DatabaseUtils.queryNumEntries(Host.app().getDBAccessHelper().getDatabase(), "Notification",
                "ScheduleID=" + scheduleId) == 1);
    }

    @Test
    public void alarmIsStartLessChosenMinutesAndOneSecondPerEarlierReminderAtThatTime() throws Exception {
        // With a default zone different from UTC, the assertion below fails if the show times are
        // read in the device zone rather than UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        Host.installLibrary();
        Host.app().getSharedPreferences().edit().putInt("NotificationTimeMunites", 10).commit();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Three days ahead, so 02:30 and 03:00 lie in the future whatever the current time.
        LocalDate day = LocalDate.now(ZoneOffset.UTC).plusDays(3);
        String date = day.format(DateTimeFormatter.ofPattern("dd.MM.yyyy"));
        add(screen, 8001, date, "02:30");
        add(screen, 8002, date, "02:30");
        add(screen, 8003, date, "02:30");
        add(screen, 8004, date, "03:00");

        // 8003 is the third reminder at 02:30, after 8001 and 8002, so its NSecond is 3.
        assertEquals(3, DatabaseUtils.longForQuery(Host.app().getDBAccessHelper().getDatabase(),
                "select NSecond from Notification where ScheduleID=8003", null));
        long start = day.atTime(2, 30).toInstant(ZoneOffset.UTC).toEpochMilli();
        List<Long> triggers = new ArrayList<>();
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) Host.app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
            triggers.add(alarm.triggerAtTime);
        }
        triggers.sort(null);
        // Ten minutes is 600000 ms, and 03:00 is 1800000 ms after 02:30. The three 02:30 reminders
        // fire 3, 2 and 1 seconds before start minus ten minutes. 8004, the first reminder at
        // 03:00, has NSecond 1. The list is sorted ascending.
        assertEquals(Arrays.asList(start - 600000 - 3000, start - 600000 - 2000, start - 600000 - 1000, start + 1800000 - 600000 - 1000),
                triggers);
    }
}
