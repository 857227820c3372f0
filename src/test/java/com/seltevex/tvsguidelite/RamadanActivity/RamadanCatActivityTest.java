/*
 * Walks the Ramadan guide screens. Each screen is built from an intent and counts as loaded once
 * its progress header (linlaHeaderProgress) is GONE. follow taps a view, takes the next intent
 * recorded on the application's shadow, checks its target class and opens it. A chain of follow
 * calls therefore drives categories, then shows, then times, details, episodes and the player.
 * Rows are read through Host.row and view-id text lookups. search types a word and fires the Done
 * action. Separate tests cover toolbar layout on a narrow screen, paging of search results,
 * zone-shifted times, recycled rows without a photo, rebinding of the details header and the
 * player web view's pause and resume.
 */
package com.seltevex.tvsguidelite.RamadanActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltevex.tvsguidelite.Host;
import com.seltevex.tvsguidelite.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class RamadanCatActivityTest {

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Waiting for GONE matters because rows read while the progress header still shows may not
        // hold the loaded data yet.
        Host.waitFor(() -> activity.findViewById(R.id.linlaHeaderProgress).getVisibility() == View.GONE);
        return activity;
    }

    static <T extends Activity> T follow(Class<T> screen, View tap) throws InterruptedException {
        tap.performClick();
        // getNextStartedActivity takes one intent off the application's queue. Each follow
        // therefore consumes exactly the start caused by its own tap.
        Intent intent = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.rvUsers);
    }

    static String titles(RecyclerView list) throws InterruptedException {
        StringBuilder b = new StringBuilder();
        // Appends the title of every adapter position, not only the visible ones, each followed by
        // '|'. For example, rows A and B give "A|B|".
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) b.append(text(Host.row(list, i), R.id.listViewTitleText)).append('|');
        return b.toString();
    }

    static void search(Activity screen, String word) {
        EditText field = screen.findViewById(R.id.search_field);
        field.setText(word);
        // The search runs on the Done editor action rather than on each text change. An empty word
        // brings back the full list, as the steps below rely on.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void ramadanGuideLeadsFromCategoriesToShowsChannelsEpisodesDetailsAndPlayer() throws Exception {
        // Title, ID and ExtraID choose what a screen loads. In these tests ID 19 with ExtraID "0"
        // gives the category list, 20 the shows of a category, 21 a show's times, 22 its details
        // and 25 the search list.
        Intent start = new Intent(Host.app(), RamadanCatActivity.class).putExtra("Title", "Ramadan").putExtra("ID", 19).putExtra("ExtraID", "0");
        RamadanCatActivity categories = open(RamadanCatActivity.class, start);
        assertEquals(4, list(categories).getAdapter().getItemCount());
        View drama = Host.row(list(categories), 0);
        assertEquals("Drama", text(drama, R.id.listViewSubText));
        // The dateId field holds the category's program count, matching the six shows listed on
        // the next screen.
        assertEquals("6 TV programs", text(drama, R.id.dateId));

        RamadanCatActivity shows = follow(RamadanCatActivity.class, drama.findViewById(R.id.llContainer));
        assertEquals("Drama", text(shows.findViewById(R.id.toolbar), R.id.title));
        assertEquals("The Old Quarter|Voices of the Desert|The Pearl Divers|Brothers|The Last Letter|Desert Rose|", titles(list(shows)));
        search(shows, "pearl");
        Host.waitFor(() -> list(shows).getAdapter().getItemCount() == 1);
        assertEquals("The Pearl Divers|", titles(list(shows)));
        search(shows, "");
        Host.waitFor(() -> list(shows).getAdapter().getItemCount() == 6);
        View show = Host.row(list(shows), 0);

        // The same show row is tapped three times while the shows screen stays alive. dateId opens
        // the air times, llContainer opens the details and episode opens the episode list.
        RamadanCatActivity times = follow(RamadanCatActivity.class, show.findViewById(R.id.dateId));
        View time = Host.row(list(times), 0);
        // Times read "HH : mm" with the zone label, GMT by default. The first airing is marked
        // Original and the next one Repeat.
        assertEquals("17 : 30 GMT", text(time, R.id.listViewTitleText));
        assertEquals("Sahara Drama", text(time, R.id.listViewSubText));
        assertEquals("Original", text(time, R.id.dateId));
        assertEquals("Repeat", text(Host.row(list(times), 1), R.id.dateId));

        RamadanShowDetailsActivity details = follow(RamadanShowDetailsActivity.class, show.findViewById(R.id.llContainer));
        View header = Host.row(list(details), 0);
        assertEquals("The Old Quarter", text(header, R.id.title));
        assertEquals("A family drama in the alleys of an old city.", text(header, R.id.description));
        // The header's web view loads a player page whose livelink parameter holds the promo video
        // URL, percent-encoded.
        assertEquals("http://media-listings.example/playvideo?type=0&id=1&livelink=http%3A%2F%2Fmedia-host.example%2Fvideo%2F1%2Fpromo.mp4",
                shadowOf(Host.webView(header)).getLastLoadedUrl());
        assertEquals(4, list(details).getAdapter().getItemCount());

        RamadanListEpisodeActivity episodes = follow(RamadanListEpisodeActivity.class, show.findViewById(R.id.episode));
        assertEquals(3, list(episodes).getAdapter().getItemCount());
        View second = Host.row(list(episodes), 1);
        assertEquals("2 Episode", text(second, R.id.listViewSubText));
        assertEquals("07.06.2016", text(second, R.id.dateId));

        second.findViewById(R.id.llContainer).performClick();
        Intent play = shadowOf(Host.app()).getNextStartedActivity();
        // Built directly rather than through open, so there is no wait on a progress header. Its
        // web view is found under the window's decor view.
        RamadanEpisodeActivity player = Robolectric.buildActivity(RamadanEpisodeActivity.class, play).setup().get();
        assertEquals("http://media-host.example/playvideo2?type=0&id=2&livelink=http%3A%2F%2Fmedia-host.example%2Fvideo%2F1%2F2.mp4",
                shadowOf(Host.webView(player.getWindow().getDecorView())).getLastLoadedUrl());
    }

    @Test
    @Config(qualifiers = "w320dp-h640dp")
    public void phoneWidthToolbarShowsTheSearchButton() throws Exception {
        Intent start = new Intent(Host.app(), RamadanCatActivity.class).putExtra("Title", "Ramadan").putExtra("ID", 19).putExtra("ExtraID", "0");
        View button = open(RamadanCatActivity.class, start).findViewById(R.id.toolbar).findViewById(R.id.search_image_button);
        Rect shown = new Rect();
        // A true result from getGlobalVisibleRect, with a visible width equal to the full width,
        // means the button is drawn on screen and not clipped by the narrow toolbar.
        assertTrue(button.isShown() && button.getGlobalVisibleRect(shown));
        assertEquals(button.getWidth(), shown.width());
    }

    @Test
    public void searchPagesByOffsetAndRestartsWithTheEncodedWord() throws Exception {
        Intent start = new Intent(Host.app(), RamadanCatActivity.class).putExtra("Title", "Search").putExtra("ID", 25).putExtra("ExtraID", "0");
        RamadanCatActivity search = open(RamadanCatActivity.class, start);
        RecyclerView shows = list(search);
        assertEquals(16, shows.getAdapter().getItemCount());
        // Fetching row 0 first makes sure the list is laid out. The large scroll then reaches the
        // end, which loads the next page and grows the 16 rows to 18. Position 16 is the first row
        // of that page.
        Host.row(shows, 0);
        shows.scrollBy(0, 100000);
        Host.waitFor(() -> shows.getAdapter().getItemCount() == 18);
        assertEquals("Kitchen Battle", text(Host.row(shows, 16), R.id.listViewTitleText));

        // The word contains a space, and the test name says it is sent encoded. The search
        // restarts from the first page and matches one show.
        search(search, "the o");
        Host.waitFor(() -> shows.getAdapter().getItemCount() == 1);
        assertEquals("The Old Quarter|", titles(shows));
    }

    @Test
    public void showTimesFollowTheChosenZone() throws Exception {
        // Saves zone 1 before the screen is built, so every time is shown with the KSA label.
        Host.app().getSharedPreferences().edit().putInt(Host.app().getString(R.string.shared_preferences_default_zone), 1).commit();
        Intent start = new Intent(Host.app(), RamadanCatActivity.class).putExtra("Title", "The Old Quarter").putExtra("ID", 21).putExtra("ExtraID", "1");
        RecyclerView times = list(open(RamadanCatActivity.class, start));
        assertEquals("20 : 30 KSA|01 : 00 KSA|06 : 00 KSA|", titles(times));
    }

    @Test
    public void showWithoutPhotoInARecycledRowShowsNoEarlierPhoto() throws Exception {
        Intent start = new Intent(Host.app(), RamadanCatActivity.class).putExtra("Title", "Drama").putExtra("ID", 20).putExtra("ExtraID", "1");
        RamadanCatActivity shows = open(RamadanCatActivity.class, start);
        RamadanCatRecyclerViewAdapter adapter = new RamadanCatRecyclerViewAdapter(shows, Host.app(), new JSONArray(
                "[{\"RShowName\":\"The Old Quarter\",\"RShowPhoto\":\"http://media-host.example/data/Ramadan/Show/1.jpg\"},{\"RShowName\":\"No Photo\"}]"), 20);
        // Two holders of view type 20 from the same adapter. One stands for a recycled row, the
        // other receives the photo load that is awaited.
        RecyclerView.ViewHolder recycled = adapter.createViewHolder(list(shows), 20), other = adapter.createViewHolder(list(shows), 20);
        ImageView photo = recycled.itemView.findViewById(R.id.listViewLeftIconLeft), loaded = other.itemView.findViewById(R.id.listViewLeftIconLeft);
        // Records the placeholder drawable's resource id from a freshly created holder, before any
        // photo is bound.
        int patch = shadowOf(photo.getDrawable()).getCreatedFromResId();
        adapter.bindViewHolder(recycled, 0);
        adapter.bindViewHolder(other, 0);
        // The recycled holder first gets the photo show and is then rebound to the item without
        // RShowPhoto.
        adapter.bindViewHolder(recycled, 1);
        // Waits until the other holder's photo has replaced the placeholder, so the first photo
        // load has had time to land. The recycled row must still show the placeholder.
        Host.waitFor(() -> shadowOf(loaded.getDrawable()).getCreatedFromResId() != patch);
        assertEquals("No Photo", text(recycled.itemView, R.id.listViewTitleText));
        assertEquals(patch, shadowOf(photo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void showDetailsHeaderBoundAgainKeepsOnePromoPage() throws Exception {
        Intent start = new Intent(Host.app(), RamadanShowDetailsActivity.class).putExtra("Title", "The Old Quarter").putExtra("ID", 22).putExtra("ExtraID", "1");
        RamadanShowDetailsActivity details = open(RamadanShowDetailsActivity.class, start);
        WebView first = Host.webView(Host.row(list(details), 0));
        // Rebinds the header row. Its frame must then hold exactly one web view, the earlier one
        // must be destroyed, and the activity's mWebView must be the one in the frame.
        list(details).getAdapter().notifyDataSetChanged();
        ViewGroup frame = Host.row(list(details), 0).findViewById(R.id.fullscreen_custom_content2);
        assertEquals(1, frame.getChildCount());
        assertTrue(shadowOf(first).wasDestroyCalled());
        assertSame(details.mWebView, Host.webView(frame));
    }

    @Test
    public void episodePlayerGetsTheWholeLinkAndPlaysOnAfterAPause() throws Exception {
        String link = "http://media-host.example/video/1/2.mp4?quality=hd&start=0";
        Intent play = new Intent(Host.app(), RamadanEpisodeActivity.class).putExtra("Title", "The Old Quarter - episode 2")
                .putExtra("ExtraID", "2").putExtra("Link", link);
        ActivityController<RamadanEpisodeActivity> player = Robolectric.buildActivity(RamadanEpisodeActivity.class, play).setup();
        WebView page = Host.webView(player.get().getWindow().getDecorView());
        // The link has its own query string, which must come back whole from the livelink
        // parameter. So it has to be encoded in the loaded URL.
        assertEquals(link, Uri.parse(shadowOf(page).getLastLoadedUrl()).getQueryParameter("livelink"));
        // Pausing and resuming the activity must pass onPause and onResume on to the web view.
        player.pause().resume();
        assertTrue(shadowOf(page).wasOnPauseCalled() && shadowOf(page).wasOnResumeCalled());
    }
}
