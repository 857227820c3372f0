/*
 * Robolectric tests of the first-run welcome flow. Each test starts from LauncherActivity, which
 * must finish and start WelcomeActivity, then moves the welcome pager by hand: page 0 holds the
 * zone radios, page 1 the sign-in button, page 2 builds the library database. Checks read the
 * shared preferences, StandInServer.SIGNED_IN, the page's last JavaScript and the next started
 * activity; the failure tests force a failed sign-in request and a blocked database copy and check
 * the flow stays where it was.
 */
package com.seltevex.tvsguidelite.WelcomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.seltevex.tvsguidelite.Host;
import com.seltevex.tvsguidelite.LauncherActivity.LauncherActivity;
import com.seltevex.tvsguidelite.MainActivity;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.Utils.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private final SharedPreferences prefs = Host.app().getSharedPreferences();

    private static WelcomeActivity launch() {
        Host.freeSpace();
        // The launcher must finish at once; the Intent it started is reused to build
        // WelcomeActivity, so whatever it carries reaches the welcome screen.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertTrue(launcher.isFinishing());
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
    }

    /**
     * Shared ending of a successful build: the welcome screen finishes, the database file is
     * non-empty, and MainActivity is the app's next started activity.
     */
    private void assertLibraryBuiltAndMainOpened(WelcomeActivity welcome) throws Exception {
        Host.waitFor(welcome::isFinishing);
        assertTrue(new File(Host.app().DB_PATH + Host.app().DB_NAME).length() > 0);
        // Each default is the opposite of the expected value, so a key that was never written
        // fails the check.
        assertFalse(prefs.getBoolean(Common.FIRST_RUN, true));
        assertTrue(prefs.getBoolean("TRIAL", false));
        Intent main = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void firstRunStoresZoneCopiesLibraryAndOpensMain() throws Exception {
        WelcomeActivity welcome = launch();
        String zone = welcome.getString(R.string.shared_preferences_default_zone);

        ((RadioButton) welcome.findViewById(R.id.ksa_radio)).performClick();
        assertEquals(1, prefs.getInt(zone, 0));

        welcome.welcomeViewPager.setCurrentItem(1);
        // The test waits for page 1's sign-in button to exist before moving to page 2, where the
        // library build starts.
        Host.waitFor(() -> welcome.findViewById(R.id.sign_in_button) != null);
        welcome.welcomeViewPager.setCurrentItem(2);

        assertLibraryBuiltAndMainOpened(welcome);
        // The chosen zone must survive the build.
        assertEquals(1, prefs.getInt(zone, 0));
    }

    @Test
    public void signInPageStoresProfileTellsServerAndPageThenBuildsLibrary() throws Exception {
        // An account for the sign-in to use; the name sent to the server is expected to be the
        // part of its address before the @.
        shadowOf(AccountManager.get(Host.app())).addAccount(new Account("viewer@example.com", "com.google"));
        WelcomeActivity welcome = launch();
        welcome.welcomeViewPager.setCurrentItem(1);
        Host.waitFor(() -> welcome.findViewById(R.id.sign_in_button) != null);

        welcome.findViewById(R.id.sign_in_button).performClick();
        String id = welcome.getString(R.string.shared_preferences_sign_in_id);
        // Waits until the sign-in id is stored and StandInServer.SIGNED_IN has a record under that
        // same id.
        Host.waitFor(() -> prefs.contains(id) && StandInServer.SIGNED_IN.containsKey(prefs.getString(id, "")));

        Map<String, String> sent = StandInServer.SIGNED_IN.get(prefs.getString(id, ""));
        assertEquals("viewer", sent.get("name"));
        assertEquals("viewer@example.com", sent.get("email"));
        assertEquals("login", prefs.getString(welcome.getString(R.string.shared_preferences_sign_in_flag), ""));
        assertEquals("viewer@example.com", prefs.getString(welcome.getString(R.string.shared_preferences_sign_in_email), ""));
        // The profile icon must be saved as icon.png in the user disk-cache folder.
        assertTrue(new File(Host.app().getDiskCacheDir(Host.app(), "user"), "icon.png").length() > 0);
        WebView page = (WebView) welcome.webView.getView();
        // The page's last JavaScript must be SaveSignIn with the stored id quoted: an id abc gives
        // SaveSignIn('abc').
        Host.waitFor(() -> ("SaveSignIn('" + prefs.getString(id, "") + "')").equals(shadowOf(page).getLastEvaluatedJavascript()));
        // After sign-in the pager moves itself to page 2, so the library build follows with no
        // page change from the test.
        assertEquals(2, welcome.welcomeViewPager.getCurrentItem());
        assertLibraryBuiltAndMainOpened(welcome);
    }

    @Test
    public void failedSignInRequestClosesTheDialogAndKeepsThePage() throws Exception {
        shadowOf(AccountManager.get(Host.app())).addAccount(new Account("viewer@example.com", "com.google"));
        WelcomeActivity welcome = launch();
        welcome.welcomeViewPager.setCurrentItem(1);
        Host.waitFor(() -> welcome.findViewById(R.id.sign_in_button) != null);
        String proxyPort = System.getProperty("https.proxyPort");
        // The test relies on the sign-in request failing while https.proxyPort is 1; the prior
        // value is put back in the finally block.
        System.setProperty("https.proxyPort", "1");
        try {
            welcome.findViewById(R.id.sign_in_button).performClick();
            Host.waitFor(() -> "Failed, please try again".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("https.proxyPort", proxyPort);
        }
        // The failure must remove the dialog tagged Login and leave the pager on the sign-in page.
        assertNull(welcome.getSupportFragmentManager().findFragmentByTag("Login"));
        assertEquals(1, welcome.welcomeViewPager.getCurrentItem());
    }

    @Test
    public void failedLibraryCopyShowsTheErrorAndKeepsTheFirstRun() throws Exception {
        WelcomeActivity welcome = launch();
        // a folder where the library file goes: the copy cannot write it
        new File(Host.app().DB_PATH + Host.app().DB_NAME).mkdirs();
        welcome.welcomeViewPager.setCurrentItem(2);
        // Waiting for either outcome keeps the wait from hanging if the copy succeeds after all;
        // the asserts below tell which outcome it was.
        Host.waitFor(() -> welcome.isFinishing() || welcome.findViewById(R.id.building_library_text_memory).getVisibility() == View.VISIBLE);
        assertEquals("Unknown error", ((TextView) welcome.findViewById(R.id.building_library_text_memory)).getText().toString());
        assertTrue(prefs.getBoolean(Common.FIRST_RUN, true));
        assertFalse(welcome.isFinishing());
    }
}
