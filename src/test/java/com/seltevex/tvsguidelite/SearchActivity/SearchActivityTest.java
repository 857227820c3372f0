/*
 * Covers the search screens. Text typed into SearchActivity's field is passed to search.html as a
 * JavaScript call. The search page's rows and bridge actions open ChannelActivity for a result or
 * open SearchSubActivity. SearchSubActivity's page rows and its showActivity action lead on to
 * ShowActivity.
 */
package com.seltevex.tvsguidelite.SearchActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.seltevex.tvsguidelite.ChannelActivity.ChannelActivity;
import com.seltevex.tvsguidelite.Host;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.ShowActivity.ShowActivity;

import org.apache.cordova.PluginManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void typedTextReachesPageWhoseResultsOpenShowsAndChannels() throws Exception {
        Host.installLibrary();
        Host.fillToday();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        View root = search.getWindow().getDecorView();
        assertEquals("file:///android_asset/www/search.html", shadowOf(Host.webView(root)).getLastLoadedUrl());
        EditText field = (EditText) search.findViewById(R.id.search_field);
        // The apostrophe tests escaping: the Done action must put a backslash before it inside the
        // single-quoted JavaScript argument.
        field.setText("Match's");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("doSearchActivity('1','Match\\'s','S');", shadowOf(Host.webView(root)).getLastEvaluatedJavascript());
        PluginManager bridge = Host.bridge(root);
        // The lower-case "live" still finds "Live Football", so the match ignores case.
        assertEquals("Live Football", Host.column(Host.rows(root, "getAllShowForSearch", "[\"live\"]"), "ShowName"));

        // Argument order: query, channel id, name, then six flag or score strings.
        bridge.exec("SearchActivity", "channelActivity", "cb",
                "[\"cid=3\",\"3\",\"Sport One\",\"0\",\"1\",\"1\",\"1\",\"200\",\"4.5\"]");
        ShadowActivity.IntentForResult channel = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(ChannelActivity.class.getName(), channel.intent.getComponent().getClassName());
        assertEquals(2, channel.requestCode);
        assertEquals("3", channel.intent.getStringExtra("mID"));
        // The logo URL ends with the channel id 3.
        assertEquals("http://logos.example/data/Logo/3.png", channel.intent.getStringExtra("headerImagePath"));

        // The arguments are the query string, the show name and the image URL. They become the sub
        // page's query, its header text and the headerImagePath extra.
        bridge.exec("SearchActivity", "searchSubActivity", "cb", "[\"q=Match&d=1\",\"Match\",\"http://img.example/m.jpg\"]");
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchSubActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(17, next.getIntExtra("fragmentId", 0));
        assertEquals("Match", next.getStringExtra("ShowName"));
        assertEquals("http://img.example/m.jpg", next.getStringExtra("headerImagePath"));

        SearchSubActivity sub = Robolectric.buildActivity(SearchSubActivity.class, next).setup().get();
        View subRoot = sub.getWindow().getDecorView();
        // The sub page URL is subsearch.html with the first argument as its query.
        assertEquals("file:///android_asset/www/subsearch.html?q=Match&d=1", shadowOf(Host.webView(subRoot)).getLastLoadedUrl());
        assertEquals("Match", ((TextView) sub.findViewById(R.id.browser_sub_header_rating_text)).getText().toString());
        // Sub-search by show name returns the channel that airs that show.
        assertEquals("Sport One", Host.column(Host.rows(subRoot, "getAllShowForSubSearch", "[\"Live Football\"]"), "CName"));
        Host.bridge(subRoot).exec("SearchSubActivity", "showActivity", "cb", "[\"sid=9&cid=3&name=Match&photo=p\"]");
        Intent show = shadowOf(sub).getNextStartedActivity();
        assertEquals(ShowActivity.class.getName(), show.getComponent().getClassName());
        // The Link extra is the bridge argument, unchanged.
        assertEquals("sid=9&cid=3&name=Match&photo=p", show.getStringExtra("Link"));
    }
}
