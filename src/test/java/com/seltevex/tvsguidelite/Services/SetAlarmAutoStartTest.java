/*
 * Simulates a device boot with three stored reminders and checks that SetAlarmAutoStart, once the
 * boot broadcast has started it, re-arms only the upcoming active reminder. That reminder is armed
 * at its UTC start minus the configured lead time and one extra second. A reminder whose date has
 * passed has its state reset to 0, and one in state 1 is neither armed nor changed.
 */
package com.seltevex.tvsguidelite.Services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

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
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SetAlarmAutoStartTest {
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void bootRearmsComingRemindersAndMarksPastOnesMissed() throws Exception {
        // Kolkata's half-hour offset would make any local-time computation visibly wrong, while
        // the expected trigger below is built purely from UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        Host.installLibrary();
        // A five-minute lead time, which becomes the 300000 ms subtracted in the expected trigger.
        Host.app().getSharedPreferences().edit().putInt("NotificationTimeMunites", 5).commit();
        DateTimeFormatter f = DateTimeFormatter.ofPattern("dd.MM.yyyy");
        LocalDate coming = LocalDate.now(ZoneOffset.UTC).plusDays(1);
        // The last argument is the reminder state: 9001 and 9003 are tomorrow but in states 2 and
        // 1, and 9002 is yesterday in state 2.
        Host.addReminder(9001, coming.format(f), "18:45", 2);
        Host.addReminder(9002, LocalDate.now(ZoneOffset.UTC).minusDays(1).format(f), "18:45", 2);
        Host.addReminder(9003, coming.format(f), "19:00", 1);

        Host.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent boot = shadowOf(Host.app()).getNextStartedService();
        assertEquals(SetAlarmAutoStart.class.getName(), boot.getComponent().getClassName());
        Robolectric.buildIntentService(SetAlarmAutoStart.class, boot).create().startCommand(0, 1);
        AlarmManager alarms = (AlarmManager) Host.app().getSystemService(Context.ALARM_SERVICE);
        // Both the alarm and the state reset for the past reminder must be observed, since the
        // service may finish them in either order.
        Host.waitFor(() -> !shadowOf(alarms).getScheduledAlarms().isEmpty() && Host.reminderState(9002) == 0);

        List<ScheduledAlarm> armed = shadowOf(alarms).getScheduledAlarms();
        assertEquals(1, armed.size());
        // For tomorrow at 18:45 UTC, the trigger is that instant minus 5 × 60000 ms for the lead
        // time and a further 1000 ms.
        assertEquals(coming.atTime(18, 45).toInstant(ZoneOffset.UTC).toEpochMilli() - 300000 - 1000, armed.get(0).triggerAtTime);
        Intent alarm = shadowOf(armed.get(0).operation).getSavedIntent();
        assertEquals("9001", alarm.getStringExtra("ScheduleID"));
        // The photo path is filled into the alarm intent from the stored show data, so the later
        // notification can load its image.
        assertEquals("http://listings.example/data/Show/9001.jpg", alarm.getStringExtra("headerImagePath"));
        // The armed reminder keeps state 2, and 9003 stays at 1 without an alarm, which is why
        // exactly one alarm is expected above.
        assertEquals(2, Host.reminderState(9001));
        assertEquals(1, Host.reminderState(9003));
    }
}
