/*
 * Checks MainActivity's toolbar title, tab labels and ad banner. It also checks that the drawer
 * opens and that back closes it, and that the header opens Ramadan or channel screens depending on
 * the page. It checks the menu targets, and that closing the header persists across launches.
 * Further tests cover ads vanishing when TRIAL is false, and a rating prompt that appears once
 * after three days and four launches but not after its neutral button. The last checks that an
 * activity result reaches the Cordova plugin that started it.
 */
package com.seltevex.tvsguidelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.seltevex.tvsguidelite.RamadanActivity.RamadanCatActivity;
import com.seltevex.tvsguidelite.SatalliteChannelActivity.SatalliteChannelActivity;
import com.seltevex.tvsguidelite.ScheduleListViewActivity.ShowByTimeActivity;
import com.seltevex.tvsguidelite.SearchActivity.SearchActivity;

import java.util.function.BooleanSupplier;

import org.apache.cordova.CordovaPlugin;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity launch() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Returns only once the pager has an adapter, which the tab checks need.
        Host.waitFor(() -> ((ViewPager) main.findViewById(R.id.pager)).getAdapter() != null);
        return main;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Pops the next intent started on the application and checks its target class. If nothing was
     * started, this fails with a NullPointerException.
     */
    static Intent next(Class<?> screen) {
        Intent intent = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Draws frames (Robolectric draws none) until done, so sliding views move. */
    static void frames(View root, BooleanSupplier done) throws InterruptedException {
        // Each poll draws the whole view onto an offscreen bitmap of root's size, letting the
        // drawer's slide advance. root must already have a nonzero size.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        Host.waitFor(() -> {
            root.draw(canvas);
            return done.getAsBoolean();
        });
    }

    @Test
    public void mainScreenShowsTabsDrawerHeaderAndMenu() throws Exception {
        Host.installLibrary();
        MainActivity main = launch();
        assertEquals("TV Guide", text(main.findViewById(R.id.toolbar), R.id.title));
        // The tab strip is the first child of the tabs view, and each of its children is a
        // TextView label.
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
        StringBuilder tabs = new StringBuilder();
        for (int i = 0; i < strip.getChildCount(); i++) tabs.append(((TextView) strip.getChildAt(i)).getText()).append('|');
        assertEquals("Home|Showing Now|Category|Package|Country|", tabs.toString());
        // Unless TRIAL is set false, the ad banner is the first child of linearParent.
        assertTrue(((ViewGroup) main.findViewById(R.id.linearParent)).getChildAt(0) instanceof AdView);

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        ViewGroup toolbar = main.findViewById(R.id.toolbar);
        // Clicks every ImageButton in the toolbar, which is what opens the drawer here.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        frames(main.getWindow().getDecorView(), () -> drawer.isDrawerOpen(GravityCompat.START));
        // Back with the drawer open closes the drawer rather than finishing the activity.
        main.onBackPressed();
        frames(main.getWindow().getDecorView(), () -> !drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());

        View header = main.findViewById(R.id.ramadan_2016_header);
        assertEquals(main.getString(R.string.ramadan_2016_press_here), ((TextView) header).getText().toString());
        header.performClick();
        assertEquals(19, next(RamadanCatActivity.class).getIntExtra("ID", 0));
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        // On page index 2 the same header shows the all-channels text and opens the satellite
        // channel list.
        assertEquals(main.getString(R.string.all_channels_press_here), ((TextView) header).getText().toString());
        header.performClick();
        next(SatalliteChannelActivity.class);

        shadowOf(main).clickMenuItem(R.id.show_by_hours);
        next(ShowByTimeActivity.class);
        shadowOf(main).clickMenuItem(R.id.search);
        next(SearchActivity.class);

        // Closing the header hides the footer and stores preference_key_ramadan_header as false,
        // so a fresh launch starts with it hidden.
        main.findViewById(R.id.main_button_close_header).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.footer_layout_toolbar).getVisibility());
        assertFalse(Host.app().getSharedPreferences().getBoolean("preference_key_ramadan_header", true));
        assertEquals(View.GONE, launch().findViewById(R.id.footer_layout_toolbar).getVisibility());
    }

    @Test
    public void noAdsWithoutTrial() throws Exception {
        Host.installLibrary();
        Host.app().getSharedPreferences().edit().putBoolean("TRIAL", false).commit();
        // With TRIAL false, linearParent has no children at all.
        assertEquals(0, ((ViewGroup) launch().findViewById(R.id.linearParent)).getChildCount());
    }

    @Test
    public void ratingPromptWaitsForThreeDaysAndFourLaunches() throws Exception {
        Host.installLibrary();
        SharedPreferences rater = Host.app().getSharedPreferences("app_rater", 0);
        Robolectric.buildActivity(MainActivity.class).create();
        // first_launch is moved back three days and one minute, past the day threshold. Launches
        // two and three show nothing; the fourth is the first to prompt.
        rater.edit().putLong("first_launch", System.currentTimeMillis() - 3 * 86400000L - 60000).commit();
        Robolectric.buildActivity(MainActivity.class).create();
        Robolectric.buildActivity(MainActivity.class).create();
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        Robolectric.buildActivity(MainActivity.class).create();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(Host.app().getString(R.string.rate_title), shadowOf(prompt).getTitle().toString());

        // After the neutral button, idling lets its handler run. Four more launches must then show
        // no new prompt.
        prompt.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 4; i++) Robolectric.buildActivity(MainActivity.class).create();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void activityResultReachesThePluginThatStartedIt() throws Exception {
        Host.installLibrary();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] received = {0, 0};
        CordovaPlugin plugin = new CordovaPlugin() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent intent) {
                received[0] = requestCode;
                received[1] = resultCode;
            }
        };
        Intent pick = new Intent(Intent.ACTION_PICK);
        // The overload that takes a plugin remembers it, so the result for request code 7 is
        // routed to that plugin's onActivityResult.
        main.startActivityForResult(plugin, pick, 7);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent());
        assertEquals(7, received[0]);
        assertEquals(Activity.RESULT_OK, received[1]);
    }
}
