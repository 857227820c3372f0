/*
 * Opens ShowingNowActivity for a category section and checks its title, the page loaded into the
 * Cordova web view and the rows returned by its showing-now query. It then makes bridge calls that
 * toggle the header spinner and open a show. Each bridge call goes through the plugin manager as
 * the page would, and the test polls for the effects because they land on the UI thread.
 */
package com.seltevex.tvsguidelite.ShowingNowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.seltevex.tvsguidelite.Host;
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
public class ShowingNowActivityTest {

    @Test
    public void showingNowPageDrivesSpinnerAndOpensShow() throws Exception {
        Host.installLibrary();
        Host.fillToday();
        // fragmentId 16 and the section parameters in the link are read back both in the loaded
        // URL and in the query arguments below.
        Intent intent = new Intent(Host.app(), ShowingNowActivity.class).putExtra("fragmentId", 16)
                .putExtra("headerText", "Sports").putExtra("Link", "/showing.html?section=Categorie&selection=2");
        ShowingNowActivity now = Robolectric.buildActivity(ShowingNowActivity.class, intent).setup().get();
        View root = now.getWindow().getDecorView();
        // The web view is created after setup returns, so the test waits before looking it up.
        Host.waitFor(() -> Host.webView(root) != null);
        assertEquals("Sports", ((TextView) now.findViewById(R.id.title)).getText().toString());
        assertEquals("file:///android_asset/www/showing.html?section=Categorie&selection=2", shadowOf(Host.webView(root)).getLastLoadedUrl());
        PluginManager bridge = Host.bridge(root);
        // The CID column is split on '|' and placed in a TreeSet, which sorts and removes repeats,
        // so the check does not depend on row order or duplicates.
        assertEquals("[3, 4]", new TreeSet<>(Arrays.asList(Host.column(
                Host.rows(root, "getShowNowCursor", "[16,\"Categorie\",\"2\"]"), "CID").split("\\|"))).toString());
        View spinner = root.findViewById(R.id.linlaHeaderProgress2);

        // progressBarShow makes the spinner visible and progressBar hides it again; both changes
        // are posted to the UI thread.
        bridge.exec("ShowingNowActivity", "progressBarShow", "cb", "[]");
        Host.waitFor(() -> spinner.getVisibility() == View.VISIBLE);
        bridge.exec("ShowingNowActivity", "progressBar", "cb", "[]");
        Host.waitFor(() -> spinner.getVisibility() == View.GONE);

        // The link is passed to ShowActivity unchanged, without parsing or encoding.
        bridge.exec("ShowingNowActivity", "showActivity", "cb", "[\"sid=7&cid=1&name=Evening News&photo=http://img.example/n.jpg\"]");
        Intent show = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(ShowActivity.class.getName(), show.getComponent().getClassName());
        // Shows opened from this page get fragmentId 9, the same id ShowActivity is started with
        // elsewhere.
        assertEquals(9, show.getIntExtra("fragmentId", 0));
        assertEquals("sid=7&cid=1&name=Evening News&photo=http://img.example/n.jpg", show.getStringExtra("Link"));
    }
}
