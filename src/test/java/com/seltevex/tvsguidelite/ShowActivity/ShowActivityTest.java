/*
 * Opens ShowActivity from a URI-encoded link and checks that the native header shows the decoded
 * show name and that the web view loads the details page with the link as its query. It then
 * checks that a share string coming from the page becomes a send intent with subject and text
 * built from its channel, date, time and name parts. The second test registers two share targets
 * and makes the call from a background thread. The share must then go through a picker dialog, and
 * the chosen target receives the downloaded show photo.
 */
package com.seltevex.tvsguidelite.ShowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.seltevex.tvsguidelite.Host;
import com.seltevex.tvsguidelite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShowActivityTest {

    // As app.showItem builds it: each value URI-encoded.
    static final String link = "id=7001&cid=12&name=Salt%20%26%20Pepper%20Kitchen&photo=http%3A%2F%2Flistings.example%2Fdata%2FShow%2F7001.jpg"
            + "&cname=Channel%20One&date=2026-12-20&time=20%3A30";

    /**
     * fragmentId 9 and the link are the two extras the activity reads to build its page.
     */
    static ShowActivity open() {
        return Robolectric.buildActivity(ShowActivity.class,
                new Intent(Host.app(), ShowActivity.class).putExtra("fragmentId", 9).putExtra("Link", link)).setup().get();
    }

    @Test
    public void linkGivesDetailsPageAndShare() throws Exception {
        Host.installLibrary();
        Host.shareTarget("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
        ShowActivity a = open();
        View root = a.getWindow().getDecorView();

        assertEquals("Salt & Pepper Kitchen", ((TextView) a.findViewById(R.id.browser_sub_header_text)).getText().toString());
        // The link is appended unchanged after the page path, so the page receives the
        // still-encoded values.
        assertEquals("file:///android_asset/www/sdetails.html?" + link, shadowOf(Host.webView(root)).getLastLoadedUrl());

        // The share string has the form channel@date time<br>name, which the activity splits to
        // fill the subject and the text.
        Host.bridge(root).exec("ShowActivity", "returnedShare", "cb", "[\"Channel One@2026-12-20 20:30<br>Salt & Pepper Kitchen\"]");
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // With a single share target registered, the intent is addressed straight to that package
        // with no picker.
        assertEquals("com.google.android.gm", share.getPackage());
        assertEquals("Salt & Pepper Kitchen\n", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // From the sample string: "On" plus the channel, then time, "GMT - " and date, then a
        // fixed signature line.
        assertEquals("On Channel One\n20:30GMT - 2026-12-20\nShared by TV Guide", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareAnsweredOffTheUiThreadSendsTheDownloadedPhotoToWhatsApp() throws Exception {
        Host.installLibrary();
        Host.shareTarget("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
        Host.shareTarget("com.whatsapp", "com.whatsapp.ContactPicker");
        ShowActivity a = open();
        // Cordova runs execute, and so returnedShare, on its bridge thread.
        Throwable[] thrown = {null};
        // A one-element array lets the lambda hand any throwable back to the test thread.
        Thread bridge = new Thread(() -> {
            try {
                a.returnedShare("Channel One@2026-12-20 20:30<br>Salt & Pepper Kitchen");
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        bridge.start();
        // join ensures the call has returned before thrown[0] is checked.
        bridge.join();
        assertNull(thrown[0]);
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // With two targets a picker appears, and item 1 selects the second registered target.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The send starts only after the photo has been downloaded and written, so the test polls
        // for it.
        Host.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals("com.whatsapp", share.getPackage());
        Uri photo = share.getParcelableExtra(Intent.EXTRA_STREAM);
        Host.assertSharedImage(photo, "7001.jpg");
    }
}
