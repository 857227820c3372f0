/*
 * Opens MainActivity and works the category tab through its page's bridge calls to MainActivity.
 * The spinner calls show and hide the tab's progress view. channelListActivity opens
 * BrowserSubListActivity with a fragment id chosen by section, and showingNowActivity opens
 * ShowingNowActivity. A list result carrying favourites choice 2 stores custom_fav and makes the
 * pages refresh.
 */
package com.seltevex.tvsguidelite.GridViewFragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.seltevex.tvsguidelite.BrowserSubListActivity.BrowserSubListActivity;
import com.seltevex.tvsguidelite.Host;
import com.seltevex.tvsguidelite.MainActivity;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.ShowingNowActivity.ShowingNowActivity;

import org.apache.cordova.PluginManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GridViewFragmentTest {

    /**
     * Returns the tab with that id only once its view exists, and null before, so callers can wait
     * on it.
     */
    static GridViewFragment tab(MainActivity main, int fragmentId) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof GridViewFragment && ((GridViewFragment) f).getFragmentId() == fragmentId
                    && f.getView() != null) return (GridViewFragment) f;
        }
        return null;
    }

    @Test
    public void categoryPageDrivesSpinnerOpensListsAndRefreshesFavourites() throws Exception {
        Host.installLibrary();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.waitFor(() -> tab(main, 2) != null);
        // The tab's view holds both its web view and its progress view, so the bridge and the
        // spinner are both found from it.
        View page = tab(main, 2).getView();
        PluginManager bridge = Host.bridge(page);
        View spinner = page.findViewById(R.id.linlaHeaderProgress2);
        assertEquals("News|Sports|Movies|Kids", Host.column(Host.rows(page, "getFragmentCursor", "[2,\"\"]"), "CatName"));

        // The same argument 3 goes to both calls; each change happens later than exec returns, so
        // each state is awaited.
        bridge.exec("MainActivity", "progressBarShow", "cb", "[3]");
        Host.waitFor(() -> spinner.getVisibility() == View.VISIBLE);
        bridge.exec("MainActivity", "progressBar", "cb", "[3]");
        Host.waitFor(() -> spinner.getVisibility() == View.GONE);

        // Categorie maps to fragmentId 5 and request code 3, and the last three arguments arrive
        // as Selection, NOfav and Name.
        bridge.exec("MainActivity", "channelListActivity", "cb", "[\"1\",\"Categorie\",\"1\",\"3\",\"News\"]");
        ShadowActivity.IntentForResult list = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(BrowserSubListActivity.class.getName(), list.intent.getComponent().getClassName());
        assertEquals(3, list.requestCode);
        Bundle extras = list.intent.getExtras();
        assertEquals(5, extras.getInt("fragmentId"));
        assertEquals("Categorie", extras.getString("Section"));
        assertEquals("1", extras.getString("Selection"));
        assertEquals("3", extras.getString("NOfav"));
        assertEquals("News", extras.getString("Name"));

        bridge.exec("MainActivity", "showingNowActivity", "cb", "[\"id=1\",\"Categorie\",\"1\",\"News\"]");
        // This screen is started through the application context, so it is read from the
        // application shadow rather than the activity's.
        Intent now = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(ShowingNowActivity.class.getName(), now.getComponent().getClassName());
        assertEquals(16, now.getIntExtra("fragmentId", 0));
        assertEquals("News", now.getStringExtra("headerText"));
        // The first argument is appended to "/showing.html?" to form the Link extra.
        assertEquals("/showing.html?id=1", now.getStringExtra("Link"));

        // Package maps to fragmentId 6 and Country to 71, the same ids the receiver test opens
        // from uiid.
        for (String[] section : new String[][]{{"Package", "6"}, {"Country", "71"}}) {
            bridge.exec("MainActivity", "channelListActivity", "cb", "[\"2\",\"" + section[0] + "\",\"2\",\"1\",\"x\"]");
            assertEquals(Integer.parseInt(section[1]), shadowOf(main).getNextStartedActivity().getIntExtra("fragmentId", 0));
        }

        // A RESULT_OK carrying result 2 stores custom_fav, then the category page runs
        // app.doSwitchFavRefresh(3) and the page of tab 4 runs app.doSwitchFavRefresh(5).
        shadowOf(main).receiveResult(list.intent, Activity.RESULT_OK, new Intent().putExtra("result", 2));
        assertEquals("custom_fav", Host.app().getSharedPreferences().getString("shared_preferences_fav", ""));
        Host.waitFor(() -> "app.doSwitchFavRefresh(3);".equals(shadowOf(Host.webView(page)).getLastEvaluatedJavascript()));
        assertEquals("app.doSwitchFavRefresh(5);", shadowOf(Host.webView(tab(main, 4).getView())).getLastEvaluatedJavascript());
    }
}
