/*
 * Opens MainActivity, waits until the drawer list shows seven rows, and taps each one. While
 * signed out, row 0 starts LoginActivity; once the stored flag reads login, it asks to confirm
 * sign-out instead. Rows 1 and 2 store default_fav or custom_fav and tell the page through
 * onSwitchFavClick, and rows 3 to 6 each start their own screen.
 */
package com.seltevex.tvsguidelite.DrawerItems;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.seltevex.tvsguidelite.Auth.LoginActivity;
import com.seltevex.tvsguidelite.Host;
import com.seltevex.tvsguidelite.InventActivity.InventActivity;
import com.seltevex.tvsguidelite.MainActivity;
import com.seltevex.tvsguidelite.NotificationActivity.NotificationActivity;
import com.seltevex.tvsguidelite.SatalliteChannelActivity.SatalliteChannelActivity;
import com.seltevex.tvsguidelite.SettingActivity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentDrawerTest {

    /**
     * Set by the test before tap and next use it.
     */
    MainActivity main;

    /**
     * Clicks the item view at the given adapter position; the row must already be laid out, or
     * findViewHolderForAdapterPosition returns null.
     */
    void tap(int row) throws InterruptedException {
        RecyclerView rows = (RecyclerView) main.drawerFragment.getView();
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        Host.waitFor(() -> true);
    }

    /**
     * Reads and removes the next started activity, so each check sees only the latest tap.
     */
    String next() {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Empty string when no favourites choice has been stored.
     */
    String favourites() {
        return Host.app().getSharedPreferences().getString("shared_preferences_fav", "");
    }

    @Test
    public void drawerRowsSignInSwitchFavouritesAndOpenScreensThenSignOut() throws Exception {
        Host.installLibrary();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Rows are added after setup returns, so the test waits for all seven.
        Host.waitFor(() -> ((RecyclerView) main.drawerFragment.getView()).getChildCount() == 7);
        WebView page = (WebView) main.webView.getView();

        tap(0);
        assertEquals(LoginActivity.class.getName(), next());
        tap(2);
        assertEquals("custom_fav", favourites());
        assertEquals("onSwitchFavClick(1)", shadowOf(page).getLastEvaluatedJavascript());
        tap(1);
        assertEquals("default_fav", favourites());
        assertEquals("onSwitchFavClick(0)", shadowOf(page).getLastEvaluatedJavascript());
        tap(3);
        assertEquals(SatalliteChannelActivity.class.getName(), next());
        tap(4);
        assertEquals(NotificationActivity.class.getName(), next());
        tap(5);
        assertEquals(InventActivity.class.getName(), next());
        tap(6);
        assertEquals(SettingsActivity.class.getName(), next());

        // Writing login as the sign-in flag makes row 0 offer sign-out instead of starting
        // LoginActivity.
        Host.app().getSharedPreferences().edit().putString("shared_preferences_sign_in_flag", "login").commit();
        tap(0);
        MaterialDialog confirm = (MaterialDialog) ((DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag("LogoutConfirm")).getDialog();
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming closes the dialog and stores logout as the flag.
        Host.waitFor(() -> !confirm.isShowing());
        assertEquals("logout", Host.app().getSharedPreferences().getString("shared_preferences_sign_in_flag", ""));
    }
}
