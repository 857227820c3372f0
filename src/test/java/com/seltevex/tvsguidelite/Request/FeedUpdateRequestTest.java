/*
 * Tests FeedUpdateRequest.doUpdateJop, which turns a home feed answer into the list of row
 * objects, and the channel database sync that runs on a new day. rows turns any SQL result into
 * "col|col;" text, kinds reduces a result list to its element class names, and news builds one
 * feed item whose ItemID picks its row kind. The placement tests first store today as
 * LastDayUpdateDate, so no daily sync runs while they parse. The UpdateAnswered application
 * replaces the restart call, so a required update can be observed.
 */
package com.seltevex.tvsguidelite.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;

import com.android.volley.Request;
import com.seltevex.tvsguidelite.Host;
import com.seltevex.tvsguidelite.MainActivity;
import com.seltevex.tvsguidelite.TestCommon;
import com.seltevex.tvsguidelite.Utils.Common;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class FeedUpdateRequestTest {
    static final String FEED = "http://feeds-host.example/admin/webservices/getHomeFeedsV3.php?section=1&from=0&to=16";

    /** The app with its restart, which ends the process (System.exit), only recorded. */
    public static class UpdateAnswered extends TestCommon {
        /**
         * Set only by the overridden restart call below.
         */
        boolean restartAsked;

        @Override
        public void RestartMainActivityRequiredUpdate() {
            restartAsked = true;
        }
    }

    static String rows(String sql) {
        StringBuilder b = new StringBuilder();
        try (Cursor c = Host.app().getDBAccessHelper().getDatabase().rawQuery(sql, null)) {
            while (c.moveToNext()) {
                // Columns are joined by '|' and rows end with ';'. For example, columns 101, Nour
                // Documentary and 1 give "101|Nour Documentary|1;".
                for (int i = 0; i < c.getColumnCount(); i++) b.append(c.getString(i)).append(i + 1 < c.getColumnCount() ? "|" : ";");
            }
        }
        return b.toString();
    }

    static String kinds(ArrayList<Object> items) {
        StringBuilder b = new StringBuilder();
        // Simple class names separated by spaces with the trailing space trimmed. For example, a
        // JSONArray then a String gives "JSONArray String".
        for (Object o : items) b.append(o.getClass().getSimpleName()).append(' ');
        return b.toString().trim();
    }

    static String news(int itemId, String title) {
        // Only ItemID and Title vary. Every other field holds a fixed single letter.
        return "{\"ItemID\":" + itemId + ",\"Source\":\"S\",\"Title\":\"" + title + "\",\"Link\":\"L\",\"TimeFormat\":\"T\",\"Description\":\"D\",\"Image\":\"I\"}";
    }

    static FeedUpdateRequest<?> request(boolean more, ArrayList<Object> items) {
        // more says whether the parsed rows extend items. The listeners do nothing because
        // doUpdateJop is called directly.
        return new FeedUpdateRequest<>(Request.Method.GET, more, items, Host.app(), FEED, response -> { }, error -> { });
    }

    @Test
    public void newDayChecksTheLibraryVersionThenStoresChannelUpdates() throws Exception {
        Host.installLibrary();
        // Channel 12 exists before the sync. The sync's answer removes it, as the empty result
        // further down shows.
        assertEquals("Live Info;", rows("SELECT CName FROM Channel WHERE CID = 12"));
        Robolectric.buildActivity(MainActivity.class).setup();
        // The sync counts as done once LastUpdateHome holds today's date string from Common.
        Host.waitFor(() -> Common.getStringDate().equals(Host.app().getSharedPreferences().getString("LastUpdateHome", "")));

        // After the version check, DBVersion is false.
        assertFalse(Host.app().getSharedPreferences().getBoolean("DBVersion", true));
        assertEquals("101|Nour Documentary|1;102|Falak Kids|1;103|Delta Sport 2|1;104|Sahara Drama|1;105|Cinema Plus|1;106|Hikaya|1;107|Maqam Music|1;108|Iqraa Family|1;",
                rows("SELECT CID, CName, length(CLogo) > 0 FROM Channel WHERE CID > 100 ORDER BY CID"));
        assertEquals("", rows("SELECT CName FROM Channel WHERE CID = 12"));
        assertEquals("2;", rows("SELECT CATID FROM Channel_Cat WHERE CID = 103"));
        assertEquals("Arabsat 5C|3934|R;Nilesat 201|11785|V;", rows("SELECT SName, Frequency, Pol FROM Satellite WHERE CID = 102 ORDER BY SName"));
        // Satellite rows keep UpdateDate in the compact form it was sent in.
        assertEquals("Nilesat 201|11862;", rows("SELECT SName, Frequency FROM Satellite WHERE CID = 2 AND UpdateDate = '20160612'"));

        assertEquals(today(), Host.app().getSharedPreferences().getString("LastDayUpdateDate", ""));
        // Resets DBVersion to true, then answers a second feed on the same day.
        Host.app().getSharedPreferences().edit().putBoolean("DBVersion", true).commit();
        request(false, new ArrayList<>()).doUpdateJop("{\"News\":[],\"Banner\":[]}");
        // Lets background work run for about a second, idling the main looper each time. DBVersion
        // must still be true afterwards, so no second version check ran.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no second version check", Host.app().getSharedPreferences().getBoolean("DBVersion", false));
    }

    static String today() {
        // Today in UTC as dd.MM.yyyy, the form the request stores in LastDayUpdateDate.
        SimpleDateFormat day = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        return day.format(new Date());
    }

    @Test
    @Config(application = UpdateAnswered.class)
    public void updateAnswerAsksForTheRebuildAndSkipsTheSync() throws Exception {
        UpdateAnswered app = (UpdateAnswered) Host.app();
        // A versionCode of 0 makes the version check answer that an update is needed.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        request(false, new ArrayList<>()).doUpdateJop("{\"News\":[],\"Banner\":[]}");
        Host.waitFor(() -> app.restartAsked);
        // With a restart asked, DBVersion keeps its default and LastUpdateHome stays unset: the
        // sync was skipped.
        assertTrue(app.getSharedPreferences().getBoolean("DBVersion", true));
        assertEquals("", app.getSharedPreferences().getString("LastUpdateHome", ""));
    }

    @Test
    public void feedRowsTakeTheirFixedPlaces() throws Exception {
        Host.app().getSharedPreferences().edit().putString("LastDayUpdateDate", today()).commit();
        String page = "[" + news(1, "a") + "," + news(2, "card") + "," + news(1, "b") + "," + news(5, "top") + ","
                + news(2, "card") + "," + news(3, "soon") + "," + news(1, "c") + "," + news(1, "d") + "," + news(1, "e") + "]";

        // News arrives as a quoted JSON string and is parsed, and the banner array and a String
        // lead the list. Although a text item comes first in the feed, BoxOfficeItems follows
        // right after the String. The card and "soon" items add no row of their own on this page.
        ArrayList<Object> first = request(false, null).doUpdateJop("{\"News\":" + JSONObject.quote(page) + ",\"Banner\":[{\"ID\":1}]}");
        assertEquals("JSONArray String BoxOfficeItems TextItem TextItem TextItem TextItem NewChannelItems TextItem", kinds(first));

        page = "[" + news(6, "r") + "," + news(2, "card") + "," + news(2, "card") + "," + news(2, "card") + "," + news(1, "f") + "]";
        // With more set, the first list is extended. The ItemID 6 item adds RamadanHomeItems
        // before the last TextItem, and the three cards again add no row.
        ArrayList<Object> more = request(true, first).doUpdateJop("{\"News\":" + page + ",\"Banner\":[]}");
        assertEquals("JSONArray String BoxOfficeItems TextItem TextItem TextItem TextItem NewChannelItems TextItem RamadanHomeItems TextItem", kinds(more));

        // An empty News array gives an empty list even though a banner is present.
        assertEquals(Arrays.asList(), request(false, null).doUpdateJop("{\"News\":[],\"Banner\":[{\"ID\":1}]}"));
    }

    @Test
    public void shortFeedPutsTheRowsPastItsEndLast() throws Exception {
        Host.app().getSharedPreferences().edit().putString("LastDayUpdateDate", today()).commit();
        String page = "[" + news(1, "a") + "," + news(2, "card") + "," + news(2, "card") + "," + news(2, "card") + "," + news(3, "soon")
                + "," + news(3, "soon") + "," + news(3, "soon") + "," + news(5, "top") + "," + news(5, "second") + "]";
        ArrayList<Object> items = request(false, null).doUpdateJop("{\"News\":" + JSONObject.quote(page) + ",\"Banner\":[{\"ID\":1}]}");
        // With only one text item, the fixed rows that would sit past its end follow it in turn:
        // CardItemArray, ListItemArray, BoxOfficeItems, then NewChannelItems.
        assertEquals("JSONArray String BoxOfficeItems TextItem CardItemArray ListItemArray BoxOfficeItems NewChannelItems", kinds(items));
    }

    @Test
    public void channelSyncStoresTheCategoryDateAsSent() throws Exception {
        Host.installLibrary();
        // Calls the database step directly with a sync answer holding one category link. Its
        // UpdateDate must be stored with its dashes, exactly as sent.
        new RecyclerViewFragmentRequest<String>(Request.Method.POST, new HashMap<>(), Host.app(), 1, FEED, response -> { }, error -> { })
                .storeUpdateToDataBase("{\"Channels\":[],\"Cat\":[{\"CID\":\"103\",\"CATID\":\"2\",\"UpdateDate\":\"2016-06-12\"}],\"Freq\":[],\"Del\":[]}");
        assertEquals("2016-06-12;", rows("SELECT UpdateDate FROM Channel_Cat WHERE CID = 103 AND CATID = 2"));
    }
}
