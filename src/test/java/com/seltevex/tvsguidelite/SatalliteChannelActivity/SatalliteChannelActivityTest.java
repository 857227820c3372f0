/*
 * Drives SatalliteChannelActivity's list against the installed test data. It reads the visible
 * channel names after each change to the search text or the satellite radio button, then clicks
 * the one remaining row. Clicking must start ChannelActivity for a result, carrying that channel's
 * details as extras.
 */
package com.seltevex.tvsguidelite.SatalliteChannelActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.seltevex.tvsguidelite.ChannelActivity.ChannelActivity;
import com.seltevex.tvsguidelite.Host;
import com.seltevex.tvsguidelite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class SatalliteChannelActivityTest {

    /**
     * populateItems makes the ListView build a child view for each adapter item. Reading the names
     * into a TreeSet makes the comparisons ignore row order.
     */
    static Set<String> names(ListView list) {
        shadowOf(list).populateItems();
        Set<String> names = new TreeSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.satellite_channel_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void satelliteListsFilterByNameAndOpenTheChannel() throws Exception {
        Host.installLibrary();
        SatalliteChannelActivity satellite = Robolectric.buildActivity(SatalliteChannelActivity.class).setup().get();
        ListView list = (ListView) satellite.findViewById(R.id.satellite_list_view);
        // With no filter text, the default list shows these seven channels.
        assertEquals(new TreeSet<>(Set.of("Daily News 24", "Sport Plus", "Goal Channel", "Cinema One", "Cinema Classic",
                "Cartoon Town", "Live Info")), names(list));

        ((EditText) satellite.findViewById(R.id.search_field)).setText("Cin");
        // The filter matches substrings: "Cin" keeps the two names that contain it.
        assertEquals(new TreeSet<>(Set.of("Cinema One", "Cinema Classic")), names(list));

        ((RadioButton) satellite.findViewById(R.id.arabsat_radio)).setChecked(true);
        // Switching satellite keeps the text "Cin", and no channel on that list matches it.
        assertEquals(0, names(list).size());
        ((EditText) satellite.findViewById(R.id.search_field)).setText("K");
        assertEquals(Set.of("Kids Land"), names(list));
        ((EditText) satellite.findViewById(R.id.search_field)).setText("Sport");
        assertEquals(Set.of("Sport One"), names(list));

        // After filtering for "Sport", row 0 is the only row left, Sport One.
        shadowOf(list).performItemClick(0);
        ShadowActivity.IntentForResult channel = shadowOf(satellite).getNextStartedActivityForResult();
        assertEquals(ChannelActivity.class.getName(), channel.intent.getComponent().getClassName());
        // Request code 2 shows the channel screen was started for a result, not with a plain
        // start.
        assertEquals(2, channel.requestCode);
        Intent extras = channel.intent;
        assertEquals(7, extras.getIntExtra("fragmentId", 0));
        assertEquals("3", extras.getStringExtra("mID"));
        assertEquals("Sport One", extras.getStringExtra("headerText"));
        // The logo path ends with the channel id 3 and ".png".
        assertEquals("http://media.example/data/Logo/3.png", extras.getStringExtra("headerImagePath"));
        assertEquals("1", extras.getStringExtra("FavFlag"));
        assertEquals("1", extras.getStringExtra("ScheduleFlag"));
        assertEquals("1", extras.getStringExtra("Subscription"));
        assertEquals("200", extras.getStringExtra("TotalUser"));
        assertEquals("4.5", extras.getStringExtra("Rate"));
    }
}
