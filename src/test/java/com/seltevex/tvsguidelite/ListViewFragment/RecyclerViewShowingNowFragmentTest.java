/*
 * Drives MainActivity's showing-now tab and the category screen that reuses its fragment. The tab
 * loads a bundled Cordova page. Through the page's bridge, plugin calls toggle a spinner, open a
 * show and return the rows on air now. The fragment's update task either remakes a dropped day
 * table and shows the empty text, or hides that text when it finds shows. The helpers poll until
 * the tab has a view and the schedule update flag is cleared, so today's table is filled before
 * any query runs.
 */
package com.seltevex.tvsguidelite.ListViewFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.seltevex.tvsguidelite.Host;
import com.seltevex.tvsguidelite.MainActivity;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.ShowActivity.ShowActivity;
import com.seltevex.tvsguidelite.ShowingNowActivity.ShowingNowActivity;

import org.apache.cordova.PluginManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class RecyclerViewShowingNowFragmentTest {

    /**
     * Returns null until the fragment has a view, so callers can poll it with Host.waitFor.
     */
    static View showingNowTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof RecyclerViewShowingNowFragment && f.getView() != null) return f.getView();
        }
        return null;
    }

    /** MainActivity with its showing-now tab made and today's table filled. */
    static RecyclerViewShowingNowFragment showingNowFragment() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.waitFor(() -> showingNowTab(main) != null);
        // Waiting for the schedule update to stop ensures today's table is filled before the test
        // uses it.
        Host.waitFor(() -> !Host.app().ScheduleUpdateServiceRunning);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof RecyclerViewShowingNowFragment) return (RecyclerViewShowingNowFragment) f;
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
        // TreeSet removes duplicate CIDs and sorts them as strings, which is why 11 comes between
        // 1 and 2.
        assertEquals("[1, 11, 2, 3, 4, 6, 7, 8, 9]", new TreeSet<>(Arrays.asList(Host.column(
                Host.rows(tab, "getShowNowCursor", "[1]"), "CID").split("\\|"))).toString());
        View spinner = tab.findViewById(R.id.linlaHeaderProgress2);

        // These calls go through the bridge that cordova.exec uses, and the spinner changes only
        // after looper work, hence the waits.
        bridge.exec("MainActivity", "progressBarShow", "cb", "[2]");
        Host.waitFor(() -> spinner.getVisibility() == View.VISIBLE);
        bridge.exec("MainActivity", "progressBar", "cb", "[2]");
        Host.waitFor(() -> spinner.getVisibility() == View.GONE);

        // showActivity passes its single string argument unchanged to ShowActivity as the Link
        // extra.
        bridge.exec("MainActivity", "showActivity", "cb", "[\"sid=7&cid=1&name=Evening News&photo=http://img.example/n.jpg\"]");
        Intent show = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(ShowActivity.class.getName(), show.getComponent().getClassName());
        assertEquals("sid=7&cid=1&name=Evening News&photo=http://img.example/n.jpg", show.getStringExtra("Link"));
    }

    /** Runs the update task with the empty text shown and blank, and waits until the task has set it. */
    static void update(RecyclerViewShowingNowFragment fragment, TextView empty) throws InterruptedException {
        // Blanking and showing the empty text first gives a state the task must change: it either
        // hides the view or sets a message, and the wait ends on either.
        empty.setText("");
        empty.setVisibility(View.VISIBLE);
        fragment.updateRecyclerView.run();
        Host.waitFor(() -> empty.getVisibility() == View.GONE || empty.getText().length() > 0);
    }

    @Test
    public void updateWithoutTodaysTableMakesItAndShowsTheEmptyText() throws Exception {
        Host.installLibrary();
        RecyclerViewShowingNowFragment fragment = showingNowFragment();
        // The first query fails, the table is made and the query run again.
        String today = LocalDate.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("dd.MM.yyyy"));
        // The table name is quoted because it starts with a digit and contains dots.
        Host.app().getDBAccessHelper().getDatabase().execSQL("drop table '" + today + "'");
        TextView empty = fragment.getView().findViewById(R.id.empty_view_text);
        update(fragment, empty);
        // With the table just remade, the empty text shows the wait-for-schedule message instead
        // of being hidden.
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(Host.app().getString(R.string.please_wait_until_get_tv_schedule), empty.getText().toString());
    }

    @Test
    public void categoryFragmentFindsTheShowsNowOnItsChannels() throws Exception {
        Host.installLibrary();
        // fillToday loads today's schedule so the category's channels have shows on air.
        Host.fillToday();
        Intent intent = new Intent(Host.app(), ShowingNowActivity.class).putExtra("fragmentId", 11)
                .putExtra("headerText", "Sports").putExtra("Link", "/showing.html?section=Categorie&selection=2");
        ShowingNowActivity now = Robolectric.buildActivity(ShowingNowActivity.class, intent).setup().get();
        Host.waitFor(() -> now.findViewById(R.id.empty_view_text) != null);
        update(now.fragment, now.findViewById(R.id.empty_view_text));
        // A hidden empty text means the query found shows.
        assertEquals(View.GONE, now.findViewById(R.id.empty_view_text).getVisibility());
    }

    @Test
    public void imageShareIsSentOnceTheImageIsWritten() throws Exception {
        Host.installLibrary();
        Host.shareTarget("com.whatsapp", "com.whatsapp.ContactPicker");
        RecyclerViewShowingNowFragment fragment = showingNowFragment();
        while (shadowOf(Host.app()).getNextStartedActivity() != null) ;

        // Intents from setup are drained first, so the share's intent is the only one queued.
        fragment.shareDialog("7003", "Show 7003", "About show 7003", "http://listings.example/data/Show/7003.jpg", "20:00", "Channel One");
        // Nothing has started right after the call, which shows the send waits for the image to be
        // fetched and written.
        assertNull("sent before the image is fetched", shadowOf(Host.app()).peekNextStartedActivity());
        Host.waitFor(() -> shadowOf(Host.app()).peekNextStartedActivity() != null);
        // The stream must be a share-provider URI whose file is non-empty in the share cache
        // directory.
        Uri image = shadowOf(Host.app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM);
        Host.assertSharedImage(image, "7003.jpg");
    }
}
