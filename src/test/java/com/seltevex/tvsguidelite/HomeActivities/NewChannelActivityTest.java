/*
 * Opens the new-channel screen and checks its paging. The first page lists five channels with
 * their dates, newest first, and scrolling to the bottom adds three more. Dates must keep their
 * own day when the default zone is west of UTC. The retry test reads the MySingleton Volley queue
 * by reflection and counts its finished requests through a listener. It makes the first ask while
 * http.proxyPort is 1, then expects exactly one more ask after a second nudge at the bottom.
 */
package com.seltevex.tvsguidelite.HomeActivities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.seltevex.tvsguidelite.Host;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.Utils.MySingleton;

import java.lang.reflect.Field;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class NewChannelActivityTest {

    /**
     * Joins each row as "title date|", scrolling every position into view through Host.row. For
     * example, two rows give "A 01.01.2016|B 02.01.2016|".
     */
    static String titles(RecyclerView list) throws InterruptedException {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = Host.row(list, i);
            b.append(((TextView) row.findViewById(R.id.listViewTitleText)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.dateId)).getText()).append('|');
        }
        return b.toString();
    }

    /**
     * Returns only once contentLayout is visible, which these tests take to mean the first page
     * has loaded.
     */
    static NewChannelActivity open() throws InterruptedException {
        Intent intent = new Intent(Host.app(), NewChannelActivity.class).putExtra("Title", "New Channel").putExtra("ID", 4);
        NewChannelActivity screen = Robolectric.buildActivity(NewChannelActivity.class, intent).setup().get();
        Host.waitFor(() -> screen.findViewById(R.id.contentLayout).getVisibility() == View.VISIBLE);
        return screen;
    }

    /** At hdpi the list's scroll extent plus offset at the bottom comes to a pixel more than its range. */
    @Test
    @Config(qualifiers = "hdpi")
    public void newChannelsShowTheFirstPageThenTheNextByLastDate() throws Exception {
        NewChannelActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.rvUsers);
        assertEquals("Iqraa Family 15.06.2016|Maqam Music 10.06.2016|Hikaya 06.06.2016|Cinema Plus 03.06.2016|Sahara Drama 01.06.2016|",
                titles(list));

        // Bringing row 0 into view first makes sure the list is laid out, so the large scrollBy
        // reaches the real bottom.
        Host.row(list, 0);
        list.scrollBy(0, 100000);
        // The 5 first-page rows plus 3 from the next page give 8.
        Host.waitFor(() -> list.getAdapter().getItemCount() == 8);
        assertEquals(View.GONE, screen.findViewById(R.id.circle_progress_bar_load_more).getVisibility());
        assertEquals("Delta Sport 2 28.05.2016|Falak Kids 24.05.2016|Nour Documentary 20.05.2016|",
                titles(list).substring(titles(list).indexOf("Delta")));
    }

    @Test
    public void pubDatesShowTheirOwnDayInAZoneBehindUtc() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // New York is behind UTC, so a date handled as a UTC instant and shown in local time could
        // slip to the day before. The first row must still read 15.06.2016.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            View first = Host.row(open().findViewById(R.id.rvUsers), 0);
            assertEquals("15.06.2016", ((TextView) first.findViewById(R.id.dateId)).getText().toString());
        } finally {
            // The default zone is JVM-wide, so it is restored even when the assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    /** Nudged at the bottom before the reply, the next page is asked once; after a failed ask, the bottom asks again. */
    @Test
    @Config(qualifiers = "hdpi")
    public void nextPageIsAskedOnceAndAgainAfterAFailure() throws Exception {
        NewChannelActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.rvUsers);
        View more = screen.findViewById(R.id.circle_progress_bar_load_more);
        // MySingleton keeps its queue in a private field, so the field is read by reflection.
        Field field = MySingleton.class.getDeclaredField("mRequestQueue");
        field.setAccessible(true);
        RequestQueue queue = (RequestQueue) field.get(MySingleton.getInstance(Host.app()));
        int[] asked = {0};
        // Counts every request the queue finishes, whether it succeeded or failed. The one-element
        // array lets the lambda change the count.
        RequestQueue.RequestFinishedListener<Object> count = request -> asked[0]++;
        queue.addRequestFinishedListener(count);
        String proxyPort = System.getProperty("http.proxyPort");
        try {
            System.setProperty("http.proxyPort", "1");
            Host.row(list, 0);
            list.scrollBy(0, 100000);
            // Scrolling up and back at the bottom before any reply is a second nudge. The spinner
            // is still showing, and the final count of 2 shows that this nudge did not start its
            // own ask.
            list.scrollBy(0, -10);
            list.scrollBy(0, 10);
            assertEquals(View.VISIBLE, more.getVisibility());
            Host.waitFor(() -> asked[0] > 0 && more.getVisibility() == View.GONE);
            System.setProperty("http.proxyPort", proxyPort);
            // With the property restored, this nudge is the retry that brings the next page.
            list.scrollBy(0, -10);
            list.scrollBy(0, 10);
            Host.waitFor(() -> list.getAdapter().getItemCount() == 8);
            assertEquals(2, asked[0]);
        } finally {
            System.setProperty("http.proxyPort", proxyPort);
            // The listener is removed because the queue belongs to the shared singleton and
            // outlives this test.
            queue.removeRequestFinishedListener(count);
        }
    }
}
