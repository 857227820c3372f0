/*
 * Starts the box-office screen from an intent carrying a title and an ID, then waits until its
 * list turns visible. It then checks the toolbar title, that the header spinner is gone, the item
 * count, and the text of the first and last rows.
 */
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

@RunWith(RobolectricTestRunner.class)
public class BoxOfficeActivityTest {

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void boxOfficeListsTheFeedItems() throws Exception {
        Intent intent = new Intent(Host.app(), BoxOfficeActivity.class).putExtra("Title", "Box Office").putExtra("ID", 2);
        BoxOfficeActivity screen = Robolectric.buildActivity(BoxOfficeActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvUsers);
        // The list turning visible is the sign that loading is done; without this wait the checks
        // below would race the load.
        Host.waitFor(() -> list.getVisibility() == View.VISIBLE);

        assertEquals("Box Office", text(screen.findViewById(R.id.toolbar), R.id.title));
        assertEquals(View.GONE, screen.findViewById(R.id.linlaHeaderProgress).getVisibility());
        assertEquals(6, list.getAdapter().getItemCount());
        // Host.row scrolls position 0 into view and waits for its view holder, because a row has a
        // view only once it is bound.
        View first = Host.row(list, 0);
        assertEquals("Harbour Lights", text(first, R.id.listViewTitleText));
        assertEquals("Weekend 10-12 June, first week", text(first, R.id.listViewSubText));
        assertEquals("$41.3M", text(first, R.id.dateId));
        assertEquals("Red Dunes", text(Host.row(list, 5), R.id.listViewTitleText));
    }
}
