package com.seltevex.tvsguidelite.HomeActivities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.seltevex.tvsguidelite.Host;
import com.seltevex.tvsguidelite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class NewChannelActivityTest {

    static String titles(RecyclerView list) throws InterruptedException {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = Host.row(list, i);
            b.append(((TextView) row.findViewById(R.id.listViewTitleText)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.dateId)).getText()).append('|');
        }
        return b.toString();
    }

    /** At hdpi the list's scroll extent plus offset at the bottom comes to a pixel more than its range. */
    @Test
    @Config(qualifiers = "hdpi")
    public void newChannelsShowTheFirstPageThenTheNextByLastDate() throws Exception {
        Intent intent = new Intent(Host.app(), NewChannelActivity.class).putExtra("Title", "New Channel").putExtra("ID", 4);
        NewChannelActivity screen = Robolectric.buildActivity(NewChannelActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvUsers);
        Host.waitFor(() -> screen.findViewById(R.id.contentLayout).getVisibility() == View.VISIBLE);
        assertEquals("Iqraa Family 15.06.2016|Maqam Music 10.06.2016|Hikaya 06.06.2016|Cinema Plus 03.06.2016|Sahara Drama 01.06.2016|",
                titles(list));

        Host.row(list, 0);
        list.scrollBy(0, 100000);
        Host.waitFor(() -> list.getAdapter().getItemCount() == 8);
        assertEquals(View.GONE, screen.findViewById(R.id.circle_progress_bar_load_more).getVisibility());
        assertEquals("Delta Sport 2 28.05.2016|Falak Kids 24.05.2016|Nour Documentary 20.05.2016|",
                titles(list).substring(titles(list).indexOf("Delta")));
    }
}
