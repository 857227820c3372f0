/*
 * Drives the sign-in screen under Robolectric with one Google account registered through the
 * AccountManager shadow, then checks both outcomes of pressing the sign-in button. On success the
 * activity finishes after several steps: it stores the profile in the app's shared preferences,
 * saves an icon file in the disk cache, passes the stored id to the page through SaveSignIn, and
 * returns that id as the UserID extra. When the request fails, it shows a toast, drops the dialog
 * tagged Login and stays open.
 */
package com.seltevex.tvsguidelite.Auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.SharedPreferences;
import android.webkit.WebView;

import com.seltevex.tvsguidelite.Host;
import com.seltevex.tvsguidelite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void signInStoresProfileTellsServerAndPageAndReturnsUser() throws Exception {
        Host.installLibrary();
        // The part of the account name before the "@" is what the test later expects as the
        // profile name sent with the sign-in.
        shadowOf(AccountManager.get(Host.app())).addAccount(new Account("login.viewer@example.com", "com.google"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        login.findViewById(R.id.sign_in_button).performClick();
        // The click's work finishes after performClick returns, so every check below waits until
        // the activity is finishing.
        Host.waitFor(login::isFinishing);

        SharedPreferences prefs = Host.app().getSharedPreferences();
        String id = prefs.getString(login.getString(R.string.shared_preferences_sign_in_id), "");
        // The id stored in preferences is the key under which StandInServer.SIGNED_IN holds the
        // fields that were sent for this sign-in.
        Map<String, String> sent = StandInServer.SIGNED_IN.get(id);
        assertEquals("login.viewer", sent.get("name"));
        assertEquals("login.viewer@example.com", sent.get("email"));
        assertEquals(prefs.getString(login.getString(R.string.shared_preferences_sign_in_link), ""), sent.get("url"));
        assertEquals("login", prefs.getString(login.getString(R.string.shared_preferences_sign_in_flag), ""));
        // The stored picture address must end with the size query sz=250.
        assertTrue(prefs.getString(login.getString(R.string.shared_preferences_sign_in_picture), "").endsWith("?sz=250"));
        assertTrue(new File(Host.app().getDiskCacheDir(Host.app(), "user"), "icon.png").length() > 0);
        assertEquals("SaveSignIn(\"" + id + "\")", shadowOf((WebView) login.webView.getView()).getLastEvaluatedJavascript());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(id, shadowOf(login).getResultIntent().getStringExtra("UserID"));
    }

    @Test
    public void failedSignInRequestClosesTheDialogAndSaysSo() throws Exception {
        Host.installLibrary();
        shadowOf(AccountManager.get(Host.app())).addAccount(new Account("login.viewer@example.com", "com.google"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String proxyPort = System.getProperty("https.proxyPort");
        // The port is changed only around the click and put back in finally, so a failed wait
        // still leaves the property as it was for later tests.
        System.setProperty("https.proxyPort", "1");
        try {
            login.findViewById(R.id.sign_in_button).performClick();
            Host.waitFor(() -> "Failed, please try again".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("https.proxyPort", proxyPort);
        }
        // After the failure, no fragment tagged Login is left and the activity has not finished.
        assertNull(login.getSupportFragmentManager().findFragmentByTag("Login"));
        assertFalse(login.isFinishing());
    }
}
