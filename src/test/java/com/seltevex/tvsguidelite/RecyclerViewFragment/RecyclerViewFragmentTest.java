/*
 * Tests MainActivity's home feed list (rvUsers). Rows are identified by their adapter view types,
 * which kinds joins into a string such as FIRST_PAGE. Each row holder's views are tapped to check
 * which screen's intent starts next. cacheNews copies the "news" asset into the cache directory
 * before the activity starts. Setting http.proxyPort to 1 makes the requests fail, so the home
 * falls back to the cached layout. The tests cover the online first page, paging by scrolling,
 * pull-to-refresh, the offline fallback, and a view recreated by detach and attach showing its
 * page once.
 */
package com.seltevex.tvsguidelite.RecyclerViewFragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.seltevex.tvsguidelite.Host;
import com.seltevex.tvsguidelite.HomeActivities.BoxOfficeActivity;
import com.seltevex.tvsguidelite.HomeActivities.NewChannelActivity;
import com.seltevex.tvsguidelite.MainActivity;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.RamadanActivity.RamadanCatActivity;
import com.seltevex.tvsguidelite.RamadanActivity.RamadanEpisodeActivity;
import com.seltevex.tvsguidelite.RamadanActivity.RamadanListEpisodeActivity;
import com.seltevex.tvsguidelite.RecyclerViewFragment.ViewHolders.ViewHolderBoxOffice;
import com.seltevex.tvsguidelite.RecyclerViewFragment.ViewHolders.ViewHolderCard;
import com.seltevex.tvsguidelite.RecyclerViewFragment.ViewHolders.ViewHolderList;
import com.seltevex.tvsguidelite.RecyclerViewFragment.ViewHolders.ViewHolderNewChannel;
import com.seltevex.tvsguidelite.RecyclerViewFragment.ViewHolders.ViewHolderRamadan;
import com.seltevex.tvsguidelite.RecyclerViewFragment.ViewHolders.ViewHolderRamadanHome;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecyclerViewFragmentTest {
    /**
     * The first page's view types in row order, 14 rows in all. Row 0 (type 1) is the banner, 1
     * (9) a Ramadan row, 4 (4) a card row, 5 (10) an episode row, 7 (8) a new channel row and 10
     * (5) a list row.
     */
    static final String FIRST_PAGE = "1,9,7,0,4,10,0,8,0,0,5,7,0,0,";

    static RecyclerView home(MainActivity main) throws InterruptedException {
        // Waits for both the list view and its adapter, since the fragment supplies each only
        // after its own setup.
        Host.waitFor(() -> main.findViewById(R.id.rvUsers) != null && ((RecyclerView) main.findViewById(R.id.rvUsers)).getAdapter() != null);
        return main.findViewById(R.id.rvUsers);
    }

    static String kinds(RecyclerView rv) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) b.append(rv.getAdapter().getItemViewType(i)).append(',');
        return b.toString();
    }

    static RecyclerView.ViewHolder row(RecyclerView rv, int position) throws InterruptedException {
        // Host.row returns the row's view, and getChildViewHolder maps it to the holder whose
        // subclass the casts below depend on.
        return rv.getChildViewHolder(Host.row(rv, position));
    }

    static Intent next(Class<?> screen) {
        // Takes one recorded start from the application's queue, so each tap must be followed by
        // exactly one call.
        Intent intent = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void cacheNews() throws Exception {
        Host.app().copyAssetsFile(Host.app().getCacheDir().getPath() + "/", "news");
    }

    @Test
    public void homeFeedShowsServerRowsPagesRefreshesAndOpensScreens() throws Exception {
        Host.installLibrary();
        cacheNews();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = home(main);
        Host.waitFor(() -> FIRST_PAGE.equals(kinds(rv)));

        SliderLayout slider = (SliderLayout) row(rv, 0).itemView.findViewById(R.id.slider);
        // Moves the banner to its second slide, whose click opens the category screen with ID 19.
        slider.setCurrentPosition(1);
        assertEquals("Ramadan series and their times", slider.getCurrentSlider().getDescription());
        slider.getCurrentSlider().getView().performClick();
        assertEquals(19, next(RamadanCatActivity.class).getIntExtra("ID", 0));

        ((ViewHolderRamadan) row(rv, 1)).image.performClick();
        assertEquals("0", next(RamadanCatActivity.class).getStringExtra("ExtraID"));

        ViewHolderCard cards = (ViewHolderCard) row(rv, 4);
        assertEquals("Box Office", cards.getTitle().getText().toString());
        assertEquals(4, ((GridView) cards.itemView.findViewById(R.id.card_listview)).getAdapter().getCount());
        cards.seeAllButton.performClick();
        assertEquals(2, next(BoxOfficeActivity.class).getIntExtra("ID", 0));

        ViewHolderRamadanHome episode = (ViewHolderRamadanHome) row(rv, 5);
        assertEquals("The Old Quarter - episode 3", episode.titleText.getText().toString());
        episode.Container.performClick();
        Intent play = next(RamadanEpisodeActivity.class);
        assertEquals("1", play.getStringExtra("ExtraID"));
        assertEquals("http://media-host.example/video/1/3.mp4", play.getStringExtra("Link"));
        episode.overflowIcon.performClick();
        assertEquals("1", next(RamadanListEpisodeActivity.class).getStringExtra("ExtraID"));

        ((ViewHolderNewChannel) row(rv, 7)).titleText.performClick();
        assertEquals(4, next(NewChannelActivity.class).getIntExtra("ID", 0));

        ((ViewHolderList) row(rv, 10)).seeAll.performClick();
        Intent soon = next(BoxOfficeActivity.class);
        assertEquals(3, soon.getIntExtra("ID", 0));
        assertEquals("Coming Soon", soon.getStringExtra("Title"));

        // Scrolling to the end loads the next page of 10 rows, for 24 in all, and the new types
        // are appended after FIRST_PAGE.
        rv.scrollBy(0, 100000);
        Host.waitFor(() -> rv.getAdapter().getItemCount() == 24);
        assertEquals(FIRST_PAGE + "0,10,0,0,0,0,0,0,10,0,", kinds(rv));
        // Row 16 is a type 0 row, a plain text news item.
        assertEquals("How to rescan your receiver", ((TextView) row(rv, 16).itemView.findViewById(R.id.title)).getText().toString());

        rv.scrollToPosition(0);
        // Waits until the list is at the top again, because a pull on the swipe layout only starts
        // refreshing when its child cannot scroll up.
        Host.waitFor(() -> !rv.canScrollVertically(-1));
        View swipe = main.findViewById(R.id.swipeContainer);
        long t = SystemClock.uptimeMillis();
        // below the auto-cycling banner, which takes a drag while it slides
        int y0 = Host.row(rv, 0).getBottom() + 10;
        // Press, then 20 moves of 30 px each with later event times, then release 600 px lower.
        // The drag is long enough to start a refresh.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y0, 0));
        for (int y = 10; y <= 600; y += 30) swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y0 + y, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 50, y0 + 600, 0));
        ViewGroup pull = (ViewGroup) swipe;
        // The spinner is whichever child of the swipe layout is not the RecyclerView.
        View spinner = pull.getChildAt(pull.getChildAt(0) == rv ? 1 : 0);
        Host.waitFor(() -> spinner.getAnimation() == null);
        // Robolectric draws no frames: end the spinner's animation as the frame after it would
        Method frameEnd = View.class.getDeclaredMethod("onAnimationEnd");
        frameEnd.setAccessible(true);
        frameEnd.invoke(spinner);
        // The refresh reloads and the list holds exactly the first page again, not appended rows,
        // once refreshing has stopped.
        Host.waitFor(() -> FIRST_PAGE.equals(kinds(rv)) && !((SwipeRefreshLayout) swipe).isRefreshing());
    }

    @Test
    public void offlineHomeShowsTheCachedNewsByChildOrder() throws Exception {
        Host.installLibrary();
        cacheNews();
        // The old port is saved and restored in finally, so later tests reach the server again.
        String proxyPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView rv = home(main);
            Host.waitFor(() -> !((SwipeRefreshLayout) main.findViewById(R.id.swipeContainer)).isRefreshing());
            // The cached layout has seven rows: text, box office, cards, text, list, new channel,
            // text.
            assertEquals("0,7,4,0,5,8,0,", kinds(rv));

            View text = row(rv, 0).itemView;
            assertEquals("New season schedule announced", ((TextView) text.findViewById(R.id.title)).getText().toString());
            assertEquals("The channels publish their new season line-up.", ((TextView) text.findViewById(R.id.description)).getText().toString());

            ViewHolderBoxOffice top = (ViewHolderBoxOffice) row(rv, 1);
            assertEquals("Most watched channel", top.titleText.getText().toString());
            assertEquals("Top rated this week", top.subText.getText().toString());
            assertEquals("01/06/2016", top.dateText.getText().toString());

            GridView cards = row(rv, 2).itemView.findViewById(R.id.card_listview);
            assertEquals(3, cards.getAdapter().getCount());
            // Builds card 1's view directly from the grid adapter with no recycled view, so its
            // texts can be read without layout.
            View card = cards.getAdapter().getView(1, null, cards);
            assertEquals("Movie Two", ((TextView) card.findViewById(R.id.gridViewTitleText)).getText().toString());
            assertEquals("Number two this week", ((TextView) card.findViewById(R.id.gridViewSubText)).getText().toString());

            assertEquals("Coming Soon", ((ViewHolderList) row(rv, 4)).getTitle().getText().toString());
            assertEquals("New Channel", ((ViewHolderNewChannel) row(rv, 5)).sourceText.getText().toString());
        } finally {
            System.setProperty("http.proxyPort", proxyPort);
        }
    }

    /** The home tab's view made again (detached and attached, as from the back stack) loads its first page once. */
    @Test
    public void homeViewMadeAgainShowsTheFirstPageOnce() throws Exception {
        Host.installLibrary();
        cacheNews();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView first = home(main);
        Host.waitFor(() -> FIRST_PAGE.equals(kinds(first)));
        FragmentManager fragments = main.getSupportFragmentManager();
        Fragment tab = null;
        // Picks the home tab fragment among those attached. If several match, the last one is
        // kept.
        for (Fragment f : fragments.getFragments()) if (f instanceof RecyclerViewFragment) tab = f;
        String proxyPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            // Detach and attach tear down and recreate the fragment's view. Offline, the new view
            // must show the cached rows.
            fragments.beginTransaction().detach(tab).commitNow();
            fragments.beginTransaction().attach(tab).commitNow();
            RecyclerView offline = home(main);
            Host.waitFor(() -> !((SwipeRefreshLayout) main.findViewById(R.id.swipeContainer)).isRefreshing());
            assertEquals("0,7,4,0,5,8,0,", kinds(offline));
        } finally {
            System.setProperty("http.proxyPort", proxyPort);
        }
        // Recreated again while online, the list must hold FIRST_PAGE exactly once, not the page
        // added to earlier rows.
        fragments.beginTransaction().detach(tab).commitNow();
        fragments.beginTransaction().attach(tab).commitNow();
        RecyclerView online = home(main);
        Host.waitFor(() -> !((SwipeRefreshLayout) main.findViewById(R.id.swipeContainer)).isRefreshing());
        assertEquals(FIRST_PAGE, kinds(online));
    }
}
