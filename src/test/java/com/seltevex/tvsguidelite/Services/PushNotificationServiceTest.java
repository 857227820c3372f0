/*
 * Drives the reminder path end to end under Robolectric: a reminder is saved through the web
 * bridge, the scheduled alarm is fired, the started PushNotificationService posts a notification,
 * and tapping it opens ShowNativeActivity for the show. A second test calls
 * AlarmManagerBroadcastReceiver twice in a row, with one service instance handling both started
 * intents. It then checks that each wake lock is released and that each show gets its own
 * notification. Tests that change the default time zone rely on the @After hook to put it back.
 */
package com.seltevex.tvsguidelite.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.TextView;

import com.seltevex.tvsguidelite.BroadcastReceiver.AlarmManagerBroadcastReceiver;
import com.seltevex.tvsguidelite.Host;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.ScheduleListViewActivity.ShowByTimeHourActivity;
import com.seltevex.tvsguidelite.ShowActivity.ShowNativeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationServiceTest {
    /**
     * JUnit creates a new instance for each test, so this captures whatever zone was default
     * before the test body changes it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // Without this, a zone set by one test would leak into later tests in the same JVM and
        // shift their expected clock strings.
        TimeZone.setDefault(zone);
    }

    @Test
    public void alarmPostsReminderAndItsTapOpensTheShow() throws Exception {
        // Tokyo is UTC+9, so the 21:00 listing time is expected to appear as 06:00 in the
        // notification text.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        Host.installLibrary();
        // Tomorrow's date in UTC keeps the 21:00 start ahead of the current time wherever the test
        // machine runs.
        String iso = LocalDate.now(ZoneOffset.UTC).plusDays(1).toString();
        Intent hour = new Intent(Host.app(), ShowByTimeHourActivity.class).putExtra("fragmentId", 17)
                .putExtra("Link", "date=" + iso + "&time=21:00").putExtra("ShowDate", iso).putExtra("StartTime", "21:00");
        ShowByTimeHourActivity page = Robolectric.buildActivity(ShowByTimeHourActivity.class, hour).setup().get();
        // The second array element, 7002, becomes both the notification id and the ScheduleID
        // extra asserted below; the remaining elements give the start and end, the name,
        // description, photo, channel id and channel name.
        Host.bridge(page.getWindow().getDecorView()).exec("ShowByTimeHourActivity", "saveNotification", "cb", "[\"1\",\"7002\",\""
                + iso + "\",\"21:00\",\"" + iso + "\",\"23:00\",\"Late Film\",\"A film\",\"http://listings.example/data/Show/7002.jpg\",\"12\",\"Channel One\"]");
        AlarmManager alarms = (AlarmManager) Host.app().getSystemService(Context.ALARM_SERVICE);
        // Saving may finish off the calling thread, so the test polls until an alarm exists
        // instead of reading the list at once.
        Host.waitFor(() -> !shadowOf(alarms).getScheduledAlarms().isEmpty());

        // Firing only queues the broadcast; idling the main looper lets the receiver run and start
        // the service.
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        Intent fired = shadowOf(Host.app()).getNextStartedService();
        assertEquals(PushNotificationService.class.getName(), fired.getComponent().getClassName());
        // Robolectric records started services without running them, so the test builds the
        // service itself from the captured intent.
        Robolectric.buildIntentService(PushNotificationService.class, fired).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Host.waitFor(() -> shadowOf(notifications).getNotification(7002) != null);
        Notification reminder = shadowOf(notifications).getNotification(7002);
        assertEquals("Late Film", shadowOf(reminder).getContentTitle().toString());
        // 21:00 read as UTC, plus Tokyo's nine hours, gives 06:00 on the next day.
        assertEquals("Begins at 06:00 On Channel One", shadowOf(reminder).getContentText().toString());
        assertNotNull(reminder.getLargeIcon());
        // The stored reminder state is 0 once the notification is posted and becomes 1 after the
        // tap below.
        assertEquals(0, Host.reminderState(7002));

        // Sending the content intent stands in for the user tapping the notification.
        reminder.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(ShowNativeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("7002", opened.getStringExtra("ScheduleID"));
        assertEquals(1, Host.reminderState(7002));
        ShowNativeActivity show = Robolectric.buildActivity(ShowNativeActivity.class, opened).setup().get();
        assertEquals("Late Film", ((TextView) show.findViewById(R.id.browser_sub_header_text)).getText().toString());
        assertEquals("Channel One", ((TextView) show.findViewById(R.id.row_name).findViewById(R.id.description)).getText().toString());
    }

    @Test
    public void twoRemindersTogetherEachPostTheirShowAndReleaseTheirWakeLocks() throws Exception {
        Host.installLibrary();
        // One service instance is reused so that both alarms are handled by the same object, as
        // back-to-back deliveries would be.
        PushNotificationService service = Robolectric.buildIntentService(PushNotificationService.class).create().get();
        PowerManager.WakeLock[] locks = new PowerManager.WakeLock[2];
        for (int i = 0; i < 2; i++) {
            new AlarmManagerBroadcastReceiver().onReceive(Host.app(), new Intent().putExtra("ScheduleID", "700" + i)
                    .putExtra("ShowDate", "01.01.2030").putExtra("StartTime", "20:00").putExtra("ShowName", "Show " + i));
            // Taken before the next loop pass, because the following onReceive replaces the latest
            // wake lock.
            locks[i] = ShadowPowerManager.getLatestWakeLock();
            service.onHandleIntent(shadowOf(Host.app()).getNextStartedService());
        }
        // the main looper's clock stays still: the locks' 60 s time-out cannot release them
        for (long end = System.currentTimeMillis() + 20000; (locks[0].isHeld() || locks[1].isHeld()) && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Both locks must be released by the code itself within the 20 s wait, since their
        // time-out never elapses here.
        assertFalse(locks[0].isHeld() || locks[1].isHeld());
        NotificationManager notifications = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification ids follow the numeric schedule ids 7000 and 7001, so the second
        // notification does not overwrite the first.
        assertEquals("Show 0", shadowOf(shadowOf(notifications).getNotification(7000)).getContentTitle().toString());
        assertEquals("Show 1", shadowOf(shadowOf(notifications).getNotification(7001)).getContentTitle().toString());
    }
}
