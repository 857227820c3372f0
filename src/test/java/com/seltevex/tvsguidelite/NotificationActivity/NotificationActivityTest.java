/*
 * Robolectric tests for the reminder list screen. Reminders are seeded through Host helpers and
 * the activity is built. The list's visible texts are then read by idling the main looper and
 * walking the view tree in child order. The first test covers grouping by state and day, the four
 * filter buttons, marking a reminder watched, opening a show and dismissing one. The second checks
 * that day headers and times follow the zone saved in shared preferences. Each test installs the
 * library before adding reminders, and Host.waitFor holds the test until the asynchronous list
 * reaches the expected state.
 */
package com.seltevex.tvsguidelite.NotificationActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltevex.tvsguidelite.Host;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.ShowActivity.ShowNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    /**
     * Collects the text of visible TextViews depth-first, in child order. Any view that is not
     * VISIBLE is returned from at once, so its whole subtree is skipped, and a hidden header or
     * row adds nothing.
     */
    static void texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    /** A future UTC day whose next day is in the same month: the list orders by "dd.MM.yyyy" text. */
    static LocalDate dayWithNextInMonth(int ahead) {
        LocalDate day = LocalDate.now(ZoneOffset.UTC).plusDays(ahead);
        // On the last day of a month this moves one day ahead, so the day and its next both fall
        // in the same month. For example, a landing on 31 January becomes 1 February, whose next
        // day is 2 February. Otherwise "01.02.yyyy" would sort as text before "31.01.yyyy".
        return day.getDayOfMonth() == day.lengthOfMonth() ? day.plusDays(1) : day;
    }

    static List<String> shown(StickyListHeadersListView list) {
        // Runs pending main-thread work first, so the list has been laid out with the adapter's
        // latest data before its texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        texts(list, out);
        return out;
    }

    static View row(StickyListHeadersListView list, int position) {
        // The position indexes the wrapped ListView's current child views, that is the rows on
        // screen, not adapter positions.
        return list.getWrappedList().getChildAt(position);
    }

    static void waitForRows(StickyListHeadersListView list, int count) throws InterruptedException {
        Host.waitFor(() -> list.getAdapter().getCount() == count);
    }

    @Test
    public void remindersByDayFilteredWatchedDismissedAndOpened() throws Exception {
        Host.installLibrary();
        DateTimeFormatter f = DateTimeFormatter.ofPattern("dd.MM.yyyy");
        DateTimeFormatter header = DateTimeFormatter.ofPattern("EEE dd.MM.yyyy", Locale.ENGLISH);
        LocalDate d1 = dayWithNextInMonth(1);
        // The last argument is the reminder state. Judged by the expected list, state 2 lands
        // under Coming, 1 under Watched and 0 under Missed.
        Host.addReminder(9101, d1.format(f), "20:00", 2);
        Host.addReminder(9102, d1.format(f), "21:00", 1);
        Host.addReminder(9103, d1.plusDays(1).format(f), "08:00", 0);
        NotificationActivity a = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        StickyListHeadersListView list = (StickyListHeadersListView) a.findViewById(R.id.browser_sub_list_view);
        Host.waitFor(() -> list.getAdapter() != null);
        // Each row gives a state label, the show name and "time channel". The day header text
        // follows the first row of each day and carries "GMT" while no zone has been chosen.
        assertEquals(Arrays.asList("Coming", "Show 9101", "20:00 Channel One", d1.format(header) + " GMT",
                "Watched", "Show 9102", "21:00 Channel One",
                "Missed", "Show 9103", "08:00 Channel One", d1.plusDays(1).format(header) + " GMT"), shown(list));

        a.findViewById(R.id.notification_button_coming).performClick();
        Host.waitFor(() -> shown(list).equals(Arrays.asList("Coming", "Show 9101", "20:00 Channel One", d1.format(header) + " GMT")));
        a.findViewById(R.id.notification_button_watched).performClick();
        Host.waitFor(() -> shown(list).equals(Arrays.asList("Watched", "Show 9102", "21:00 Channel One", d1.format(header) + " GMT")));
        a.findViewById(R.id.notification_button_missed).performClick();
        Host.waitFor(() -> shown(list).equals(Arrays.asList("Missed", "Show 9103", "08:00 Channel One", d1.plusDays(1).format(header) + " GMT")));

        // Under the Missed filter the only row is 9103. Marking it watched sets its state to 1, so
        // it leaves this filter and the list empties.
        row(list, 0).findViewById(R.id.notification_watched).performClick();
        waitForRows(list, 0);
        assertEquals(1, Host.reminderState(9103));

        a.findViewById(R.id.notification_button_all).performClick();
        waitForRows(list, 3);
        // Called only to idle the looper and lay the rows out before row(list, 0) is read.
        shown(list);
        // Under All, the first row is 9101. Its intent carries the id twice as text, its state
        // "2", an image path built from the id, and the channel name.
        list.getWrappedList().performItemClick(row(list, 0), 0, 0);
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(ShowNativeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("9101", opened.getStringExtra("ScheduleID"));
        assertEquals("9101", opened.getStringExtra("MyNotif"));
        assertEquals("2", opened.getStringExtra("ShowState"));
        assertEquals("http://listings.example/data/Show/9101.jpg", opened.getStringExtra("headerImagePath"));
        assertEquals("Channel One", opened.getStringExtra("CName"));

        // Dismissing 9101 deletes its Notification row from the database, and the list drops from
        // 3 rows to 2.
        row(list, 0).findViewById(R.id.notification_dismiss).performClick();
        waitForRows(list, 2);
        assertEquals(0, DatabaseUtils.queryNumEntries(Host.app().getDBAccessHelper().getDatabase(), "Notification", "ScheduleID=9101"));
    }

    /**
     * Builds the expected texts for reminders numbered from 9201 in the given time order, all
     * under Coming. The day header is added only after the first row, labelled with zoneName.
     */
    static List<String> dayOf(String zoneName, LocalDate day, String... times) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < times.length; i++) {
            rows.addAll(Arrays.asList("Coming", "Show " + (9201 + i), times[i] + " Channel One"));
            if (i == 0) rows.add(day.format(DateTimeFormatter.ofPattern("EEE dd.MM.yyyy", Locale.ENGLISH)) + " " + zoneName);
        }
        return rows;
    }

    static List<String> listIn(int zone) throws Exception {
        // commit writes the zone synchronously, so the activity built next reads it during setup.
        Host.app().getSharedPreferences().edit().putInt(Host.app().getString(R.string.shared_preferences_default_zone), zone).commit();
        NotificationActivity a = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        StickyListHeadersListView list = (StickyListHeadersListView) a.findViewById(R.id.browser_sub_list_view);
        Host.waitFor(() -> list.getAdapter() != null);
        return shown(list);
    }

    @Test
    public void daysFollowTheChosenZoneAcrossMidnight() throws Exception {
        TimeZone device = TimeZone.getDefault();
        // Pins the JVM default zone so the "Local Time" results are fixed. The finally block
        // restores it so later tests see the real zone.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            Host.installLibrary();
            LocalDate day = dayWithNextInMonth(2);
            String date = day.format(DateTimeFormatter.ofPattern("dd.MM.yyyy"));
            Host.addReminder(9201, date, "22:30", 2);
            Host.addReminder(9202, date, "23:30", 2);
            Host.addReminder(9203, day.plusDays(1).format(DateTimeFormatter.ofPattern("dd.MM.yyyy")), "01:00", 2);

            // Zone 1 is labelled KSA and is three hours ahead of UTC. So 22:30 and 23:30 on day
            // become 01:30 and 02:30 on day+1, and 01:00 on day+1 becomes 04:00, all under the
            // single day+1 header.
            assertEquals(dayOf("KSA", day.plusDays(1), "01:30", "02:30", "04:00"), listIn(1));
            DateTimeFormatter hm = DateTimeFormatter.ofPattern("HH:mm");
            ZoneId ny = ZoneId.of("America/New_York");
            // Zone 2 shows New York time, so the expected values are converted from UTC. For
            // example, 22:30 UTC is 18:30 while New York is at UTC−4, and 01:00 UTC on day+1 falls
            // back onto day itself, giving one header for day.
            assertEquals(dayOf("Local Time", day, day.atTime(22, 30).atZone(ZoneOffset.UTC).withZoneSameInstant(ny).format(hm),
                    day.atTime(23, 30).atZone(ZoneOffset.UTC).withZoneSameInstant(ny).format(hm),
                    day.plusDays(1).atTime(1, 0).atZone(ZoneOffset.UTC).withZoneSameInstant(ny).format(hm)), listIn(2));
        } finally {
            TimeZone.setDefault(device);
        }
    }
}
