/*
 * Opens ShowNativeActivity from a full set of extras and checks the rows it fills, including the
 * start time converted to the chosen display zone. It toggles the reminder button twice, checking
 * the Notification table, the scheduled alarm and the button icon after each change. It also
 * shares as text to the only share target and, in the second test, as an image once the photo has
 * been written. The helpers read a row's description view, count stored reminders for schedule
 * 7001 and report which resource a drawable was created from.
 */
package com.seltevex.tvsguidelite.ShowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.widget.ImageButton;
import android.widget.TextView;

import com.seltevex.tvsguidelite.Host;
import com.seltevex.tvsguidelite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class ShowNativeActivityTest {

    /**
     * Every detail row is a layout holding a view with id description, so the row id is enough to
     * find its text.
     */
    static String text(ShowNativeActivity a, int row) {
        return ((TextView) a.findViewById(row).findViewById(R.id.description)).getText().toString();
    }

    /**
     * Counts rows for this one show only, so other stored reminders cannot affect the toggle
     * checks.
     */
    static long reminders() {
        return DatabaseUtils.queryNumEntries(Host.app().getDBAccessHelper().getDatabase(), "Notification", "ScheduleID=7001");
    }

    /**
     * Compares drawable resource ids, because the icon is the only visible sign of the reminder
     * state.
     */
    static int fabIcon(ImageButton fab) {
        return shadowOf(fab.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void comingReminderShowsDetailsTogglesAndShares() throws Exception {
        Host.installLibrary();
        LocalDate day = LocalDate.now(ZoneOffset.UTC).plusDays(2);
        String date = day.format(DateTimeFormatter.ofPattern("dd.MM.yyyy"));
        // The stored reminder in state 2 is what makes the button start with the alarm-on icon.
        Host.addReminder(7001, date, "22:30", 2);
        // Zone option 1 shows times in KSA, used in the date check below.
        Host.app().getSharedPreferences().edit().putInt(Host.app().getString(R.string.shared_preferences_default_zone), 1).commit();
        Host.shareTarget("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
        Intent extras = new Intent(Host.app(), ShowNativeActivity.class)
                .putExtra("fragmentId", 9).putExtra("ScheduleID", "7001").putExtra("ShowDate", date)
                .putExtra("StartTime", "22:30").putExtra("EndDate", date).putExtra("EndTime", "23:59")
                .putExtra("ShowName", "Show 7001").putExtra("ShowInfo", "About show 7001")
                .putExtra("headerImagePath", "http://listings.example/data/Show/7001.jpg").putExtra("ShowCAT", "News")
                .putExtra("CID", "12").putExtra("CName", "Channel One").putExtra("CLogo", (byte[]) null)
                .putExtra("MyNotif", "7001").putExtra("ShowState", "2");
        ShowNativeActivity a = Robolectric.buildActivity(ShowNativeActivity.class, extras).setup().get();

        assertEquals("Show 7001", ((TextView) a.findViewById(R.id.browser_sub_header_text)).getText().toString());
        assertEquals("Channel One", text(a, R.id.row_name));
        assertEquals("About show 7001", text(a, R.id.row_package_name));
        // 22:30 UTC plus three hours gives 01:30, which falls on the next calendar day, so the
        // expected date is day + 1.
        assertEquals(day.plusDays(1).format(DateTimeFormatter.ofPattern("dd.MM.yyyy")) + " 01:30 KSA", text(a, R.id.row_activity));
        assertEquals("News", text(a, R.id.row_component_info));

        ImageButton fab = (ImageButton) a.findViewById(R.id.fab_button);
        AlarmManager alarms = (AlarmManager) a.getSystemService(Context.ALARM_SERVICE);
        assertEquals(R.drawable.ic_action_alarm_on_light, fabIcon(fab));
        // The first tap deletes the reminder: its row goes away, a toast confirms the deletion and
        // the icon switches to add.
        fab.performClick();
        // The icon is changed once the background work finishes, so the test polls for it instead
        // of checking at once.
        Host.waitFor(() -> fabIcon(fab) == R.drawable.ic_action_alarm_add_light);
        assertEquals(0, reminders());
        assertEquals("Reminder deleted", ShadowToast.getTextOfLatestToast());

        fab.performClick();
        Host.waitFor(() -> fabIcon(fab) == R.drawable.ic_action_alarm_on_light);
        assertEquals(1, reminders());
        long start = day.atTime(22, 30).toInstant(ZoneOffset.UTC).toEpochMilli();
        // Re-adding schedules the alarm one second before the UTC start, with no lead time added
        // here.
        assertEquals(start - 1000, shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime);

        fab.performClick();
        Host.waitFor(() -> fabIcon(fab) == R.drawable.ic_action_alarm_add_light);
        assertEquals(0, reminders());
        // Removing the reminder must also cancel its alarm, not just delete the row.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());

        // The overflow button shares as text, so the single registered target receives a plain
        // send intent.
        a.findViewById(R.id.gridViewOverflowButton).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.google.android.gm", share.getPackage());
        assertEquals("Show 7001\n", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("On Channel One\n22:30GMT - " + date + "\nShared by TV Guide", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void imageShareIsSentOnceTheImageIsWritten() throws Exception {
        Host.installLibrary();
        Host.shareTarget("com.whatsapp", "com.whatsapp.ContactPicker");
        String date = LocalDate.now(ZoneOffset.UTC).plusDays(2).format(DateTimeFormatter.ofPattern("dd.MM.yyyy"));
        Intent extras = new Intent(Host.app(), ShowNativeActivity.class)
                .putExtra("fragmentId", 9).putExtra("ScheduleID", "7002").putExtra("ShowDate", date)
                .putExtra("StartTime", "22:30").putExtra("EndDate", date).putExtra("EndTime", "23:59")
                .putExtra("ShowName", "Show 7002").putExtra("headerImagePath", "http://listings.example/data/Show/7002.jpg")
                .putExtra("CID", "12").putExtra("CName", "Channel One");
        ShowNativeActivity a = Robolectric.buildActivity(ShowNativeActivity.class, extras).setup().get();

        a.findViewById(R.id.gridViewOverflowButton).performClick();
        // Right after the click nothing has started yet, because the image is fetched and written
        // before the intent is sent.
        assertNull("sent before the image is fetched", shadowOf(a).peekNextStartedActivity());
        Host.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Uri image = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM);
        Host.assertSharedImage(image, "7002.jpg");
    }
}
