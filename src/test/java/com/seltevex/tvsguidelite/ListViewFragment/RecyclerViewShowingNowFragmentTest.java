package com.seltevex.tvsguidelite.ListViewFragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.seltevex.tvsguidelite.Host;
import com.seltevex.tvsguidelite.MainActivity;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.ShowActivity.ShowActivity;

import org.apache.cordova.PluginManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class RecyclerViewShowingNowFragmentTest {

    static View showingNowTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof RecyclerViewShowingNowFragment && f.getView() != null) return f.getView();
        }
        return null;
    }

    @Test
    public void showingNowTabDrivesSpinnerAndOpensShow() throws Exception {
        Host.installLibrary();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.waitFor(() -> showingNowTab(main) != null && Host.webView(showingNowTab(main)) != null);
        View tab = showingNowTab(main);
        assertEquals("file:///android_asset/www/index.html?selection=2&f=0", shadowOf(Host.webView(tab)).getLastLoadedUrl());
        PluginManager bridge = Host.bridge(tab);
        Host.waitFor(() -> !Host.app().ScheduleUpdateServiceRunning);
        assertEquals("[1, 11, 2, 3, 4, 6, 7, 8, 9]", new TreeSet<>(Arrays.asList(Host.column(
                Host.rows(tab, "getShowNowCursor", "[1]"), "CID").split("\\|"))).toString());
        View spinner = tab.findViewById(R.id.linlaHeaderProgress2);

        bridge.exec("MainActivity", "progressBarShow", "cb", "[2]");
        Host.waitFor(() -> spinner.getVisibility() == View.VISIBLE);
        bridge.exec("MainActivity", "progressBar", "cb", "[2]");
        Host.waitFor(() -> spinner.getVisibility() == View.GONE);

        bridge.exec("MainActivity", "showActivity", "cb", "[\"sid=7&cid=1&name=Evening News&photo=http://img.example/n.jpg\"]");
        Intent show = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(ShowActivity.class.getName(), show.getComponent().getClassName());
        assertEquals("sid=7&cid=1&name=Evening News&photo=http://img.example/n.jpg", show.getStringExtra("Link"));
    }
}
