/*
 * Calls the receiver's onReceive directly with the launch action and checks which screen its uiid
 * extra opens. Values 5, 6 and 71 open BrowserSubListActivity with fragmentId set to that number
 * and the Name extra passed through, while 26 and 8 open two other screens. An unknown number, a
 * non-numeric value or a missing uiid starts nothing.
 */
package com.seltevex.tvsguidelite.BroadcastReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.seltevex.tvsguidelite.BrowserSubListActivity.BrowserSubListActivity;
import com.seltevex.tvsguidelite.Host;
import com.seltevex.tvsguidelite.HomeActivities.NewChannelActivity;
import com.seltevex.tvsguidelite.ScheduleListViewActivity.ScheduleListViewActivity;
import com.seltevex.tvsguidelite.Utils.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchGeneralActivityReceiverTest {

    /**
     * Returns the next activity started on the application shadow, or null when the receiver
     * started none; reading it also removes it, so each call sees only its own start.
     */
    static Intent tap(String uiid) {
        Intent tapped = new Intent(Common.LAUNCH_GENERAL_ACTIVITY_ACTION).putExtra("type", "1005").putExtra("Name", "Sports");
        if (uiid != null) tapped.putExtra("uiid", uiid);
        new LaunchGeneralActivityReceiver().onReceive(Host.app(), tapped);
        return shadowOf(Host.app()).getNextStartedActivity();
    }

    @Test
    public void uiidNamesTheScreen() {
        for (String list : new String[] {"5", "6", "71"}) {
            Intent opened = tap(list);
            assertEquals(BrowserSubListActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(Integer.parseInt(list), opened.getIntExtra("fragmentId", -1));
            assertEquals("Sports", opened.getStringExtra("Name"));
        }
        assertEquals(NewChannelActivity.class.getName(), tap("26").getComponent().getClassName());
        assertEquals(ScheduleListViewActivity.class.getName(), tap("8").getComponent().getClassName());
        assertNull(tap("99"));
        assertNull(tap("x"));
        assertNull(tap(null));
    }
}
