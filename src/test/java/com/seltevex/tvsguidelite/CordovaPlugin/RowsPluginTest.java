/*
 * Checks the rows plugin's shows-on-air query from inside ShowingNowActivity. Before
 * Host.fillToday the query fails and the error reaches the page through the rows callback.
 * Afterwards the channel ids on air follow the section and selection arguments, and with
 * custom_fav on they are limited to favourite channels.
 */
package com.seltevex.tvsguidelite.CordovaPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.seltevex.tvsguidelite.Host;
import com.seltevex.tvsguidelite.ShowingNowActivity.ShowingNowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class RowsPluginTest {

    /**
     * Collects the CID column into a TreeSet of strings, so duplicates merge and ids sort as text,
     * for example "10" before "3".
     */
    static String channelsOnAir(View page, String args) throws Exception {
        return new TreeSet<>(Arrays.asList(Host.column(Host.rows(page, "getShowNowCursor", args), "CID").split("\\|"))).toString();
    }

    @Test
    public void showsOnAirFollowSectionAndFavouritesAndWaitForTheDayTable() throws Exception {
        Host.installLibrary();
        Intent intent = new Intent(Host.app(), ShowingNowActivity.class).putExtra("fragmentId", 16)
                .putExtra("headerText", "Sports Pack").putExtra("Link", "/showing.html?section=Package&selection=2");
        ShowingNowActivity now = Robolectric.buildActivity(ShowingNowActivity.class, intent).setup().get();
        View page = now.getWindow().getDecorView();
        Host.waitFor(() -> Host.webView(page) != null);

        Host.bridge(page).exec("RowsPlugin", "getShowNowCursor", "rows", "[16,\"Package\",\"2\"]");
        String answer = shadowOf(Host.webView(page)).getLastEvaluatedJavascript();
        // The false argument of callbackFromNative marks an error result, and the SQLite message
        // names the missing table.
        assertTrue(answer, answer.startsWith("cordova.callbackFromNative(\"rows\",false,") && answer.contains("no such table"));

        Host.fillToday();
        assertEquals("[3, 4]", channelsOnAir(page, "[16,\"Package\",\"2\"]"));
        assertEquals("[4, 8]", channelsOnAir(page, "[16,\"Country\",\"3\"]"));
        Host.app().getSharedPreferences().edit().putString("shared_preferences_fav", "custom_fav").commit();
        // The one-argument form for fragment 1 returns channels 1, 3 and 6 once custom_fav is set,
        // and the category filter then leaves only channel 3.
        assertEquals("[1, 3, 6]", channelsOnAir(page, "[1]"));
        assertEquals("[3]", channelsOnAir(page, "[16,\"Categorie\",\"2\"]"));
    }
}
