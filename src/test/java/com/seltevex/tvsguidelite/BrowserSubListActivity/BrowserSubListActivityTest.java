/*
 * Opens BrowserSubListActivity for one category and steps through the calls its page makes over
 * the Cordova bridge. The extras set the header title, the channel count and the page address.
 * Bridge calls then update the count, open a channel for result and open a schedule, and the
 * activity's results and drawer choices reach the page as onSwitchFavClick calls. Pressing back
 * ends with RESULT_OK and the last favourites choice in the result extra.
 */
package com.seltevex.tvsguidelite.BrowserSubListActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.seltevex.tvsguidelite.ChannelActivity.ChannelActivity;
import com.seltevex.tvsguidelite.Host;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.ScheduleListViewActivity.ScheduleListViewActivity;

import org.apache.cordova.PluginManager;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BrowserSubListActivityTest {

    @Test
    public void categoryListShowsHeaderOpensChannelAndScheduleAndSwitchesFavourites() throws Exception {
        Host.installLibrary();
        // Section, Selection, NOfav and Name come back as the query of the page address checked
        // below, and NOfav also gives the "3 Channels" header.
        Intent intent = new Intent(Host.app(), BrowserSubListActivity.class).putExtra("fragmentId", 5)
                .putExtra("Link", "1").putExtra("Section", "Categorie").putExtra("Selection", "1")
                .putExtra("NOfav", "3").putExtra("Name", "News");
        BrowserSubListActivity list = Robolectric.buildActivity(BrowserSubListActivity.class, intent).setup().get();
        View root = list.getWindow().getDecorView();
        TextView count = (TextView) list.findViewById(R.id.browser_sub_header_rating_text);
        assertEquals("News", ((TextView) list.findViewById(R.id.browser_sub_header_text)).getText().toString());
        assertEquals("3 Channels", count.getText().toString());
        // The web view is created after setup returns, so the test waits for it before reading its
        // address.
        Host.waitFor(() -> Host.webView(root) != null);
        WebView page = Host.webView(root);
        assertEquals("file:///android_asset/www/channel.html?section=Categorie&selection=1&nofav=3&name=News",
                shadowOf(page).getLastLoadedUrl());
        PluginManager bridge = Host.bridge(root);
        JSONArray channels = Host.rows(root, "getFragmentCursor", "[5,\"1\"]");
        assertEquals("Daily News 24|World Report|Live Info", Host.column(channels, "CName"));
        // Only the first of the three channels is marked as a favourite; the other two have no
        // MyFav value.
        assertEquals("1|null|null", Host.column(channels, "MyFav"));

        bridge.exec("BrowserSubListActivity", "updateHeader", "cb", "[\"7\"]");
        // The header text changes later than exec returns, so the new count is awaited.
        Host.waitFor(() -> count.getText().toString().equals("5 Channels"));

        // The channel opens with request code 2 and fragmentId 7, and its id 3 also names the logo
        // file in headerImagePath.
        bridge.exec("BrowserSubListActivity", "channelActivity", "cb",
                "[\"cid=3\",\"3\",\"Sport One\",\"1\",\"1\",\"0\",\"1\",\"200\",\"4.5\"]");
        ShadowActivity.IntentForResult channel = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(ChannelActivity.class.getName(), channel.intent.getComponent().getClassName());
        assertEquals(2, channel.requestCode);
        assertEquals(7, channel.intent.getIntExtra("fragmentId", 0));
        assertEquals("3", channel.intent.getStringExtra("mID"));
        assertEquals("Sport One", channel.intent.getStringExtra("headerText"));
        assertEquals("http://media.example/data/Logo/3.png", channel.intent.getStringExtra("headerImagePath"));
        assertEquals("1", channel.intent.getStringExtra("FavFlag"));
        assertEquals("0", channel.intent.getStringExtra("Subscription"));
        assertEquals("200", channel.intent.getStringExtra("TotalUser"));
        assertEquals("4.5", channel.intent.getStringExtra("Rate"));

        // A RESULT_OK from the channel screen makes the page run onSwitchFavClick(0).
        shadowOf(list).receiveResult(channel.intent, Activity.RESULT_OK, null);
        Host.waitFor(() -> "onSwitchFavClick(0)".equals(shadowOf(page).getLastEvaluatedJavascript()));

        bridge.exec("BrowserSubListActivity", "scheduleListActivity", "cb",
                "[\"/channelschedule.html?id=3\",\"3\",\"Sport One\"]");
        // The schedule is a plain start, not for result, with fragmentId 8 and the channel id as
        // CID.
        Intent schedule = shadowOf(list).getNextStartedActivity();
        assertEquals(ScheduleListViewActivity.class.getName(), schedule.getComponent().getClassName());
        assertEquals(8, schedule.getIntExtra("fragmentId", 0));
        assertEquals("3", schedule.getStringExtra("CID"));
        assertEquals("Sport One", schedule.getStringExtra("headerText"));

        // Drawer position 0 starts an activity for result with request code 1, which the test
        // answers with RESULT_CANCELED.
        list.displayView(0);
        ShadowActivity.IntentForResult login = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(1, login.requestCode);
        shadowOf(list).receiveResult(login.intent, Activity.RESULT_CANCELED, null);

        // Drawer position 2 makes the page run onSwitchFavClick(1), and that position, 2, is what
        // back returns in the result extra.
        list.displayView(2);
        Host.waitFor(() -> "onSwitchFavClick(1)".equals(shadowOf(page).getLastEvaluatedJavascript()));
        list.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals(2, shadowOf(list).getResultIntent().getIntExtra("result", -1));
    }
}
