/*
 * Starts MyGcmListenerService with fake push intents under Robolectric and inspects what it posts
 * to NotificationManager. The first test taps a general notification and follows its intent into
 * ChannelActivity. The second sends one push per type or setting. It checks which ones post a
 * notification and under which id, and what each notification's intent opens.
 */
package com.seltevex.tvsguidelite.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.seltevex.tvsguidelite.ChannelActivity.ChannelActivity;
import com.seltevex.tvsguidelite.Host;
import com.seltevex.tvsguidelite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyGcmListenerServiceTest {

    /** Delivers a push as Play services does: a c2dm RECEIVE intent whose extras are the message data. */
    static void push(String... keysAndValues) throws InterruptedException {
        // "from" and "message" are set first, so a pair with the same key overrides them.
        // push("message", "no type") does this.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").setClass(Host.app(), MyGcmListenerService.class)
                .putExtra("from", "1234567890").putExtra("message", "hello");
        // Keys and values are read in pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keysAndValues.length; i += 2) message.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        ServiceController<MyGcmListenerService> service = Robolectric.buildService(MyGcmListenerService.class, message).create();
        // The service is started with flags 0 and startId 1. Stopping itself marks the message as
        // fully handled.
        service.startCommand(0, 1);
        Host.waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
    }

    static List<Notification> posted() {
        // Returns every notification posted so far in the test, so counts grow across several push
        // calls.
        return shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void generalPushTapOpensTheChannelItNames() throws Exception {
        Host.installLibrary();
        push("type", "1005", "mtitle", "New on Channel One", "mdesc", "Tonight's film", "uiid", "7", "mID", "12",
                "headerText", "Channel One", "headerImagePath", "http://listings.example/data/Logo/12.png", "Rate", "4",
                "TotalUser", "40", "ScheduleFlag", "1", "FavFlag", "0", "Subscription", "0", "StateFlag", "1");
        // Type 1005 posts one notification, with mtitle as its title and mdesc as its text.
        assertEquals(1, posted().size());
        Notification general = posted().get(0);
        assertEquals("New on Channel One", shadowOf(general).getContentTitle().toString());
        assertEquals("Tonight's film", shadowOf(general).getContentText().toString());

        general.contentIntent.send();
        // Idling the main looper lets the start from the sent PendingIntent be recorded before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(ChannelActivity.class.getName(), opened.getComponent().getClassName());
        // The flags must be exactly these two, with nothing else set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, opened.getFlags());
        ChannelActivity channel = Robolectric.buildActivity(ChannelActivity.class, opened).setup().get();
        // The remaining extras carry the channel details. The header shows headerText.
        assertEquals("Channel One", ((TextView) channel.findViewById(R.id.browser_sub_header_text)).getText().toString());
    }

    @Test
    public void eachTypeTakesItsOwnBranch() throws Exception {
        Host.installLibrary();
        int installed = Host.app().getPackageManager().getPackageInfo(Host.app().getPackageName(), 0).versionCode;
        // With PushNotification off, the type 1005 push below must post nothing.
        Host.app().getSharedPreferences().edit().putBoolean("PushNotification", false).commit();
        push("type", "1005", "mtitle", "Muted", "mdesc", "-", "uiid", "26");
        push("type", "news");
        // Each of these five posts nothing: a muted general push, an unknown type, no type, a 1004
        // version equal to the installed one, and a 1002 version above it.
        push("message", "no type");
        push("type", "1004", "1004", String.valueOf(installed));
        push("type", "1002", "1002", String.valueOf(installed + 1));
        assertTrue(posted().isEmpty());
        // None of these pushes writes LastVersionCode.
        assertFalse(Host.app().getSharedPreferences().contains("LastVersionCode"));

        // A 1004 version above the installed one posts under id 1004. Its intent opens the app's
        // store page.
        push("type", "1004", "1004", String.valueOf(installed + 1));
        Notification update = shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1004);
        assertEquals("New Update Available!", shadowOf(update).getContentTitle().toString());
        assertEquals("https://play.google.com/store/apps/details?id=com.seltevex.tvsguidelite",
                shadowOf(update.contentIntent).getSavedIntent().getDataString());

        // Type 1003 reads its title, text, link and photo from keys prefixed with "1003". Its
        // intent is ACTION_VIEW on the link.
        push("type", "1003", "1003title", "Film week", "1003desc", "Every night at nine", "1003link", "http://listings.example/films",
                "1003photo", "http://listings.example/data/Ads/films.png");
        Notification link = shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1003);
        assertEquals("Film week", shadowOf(link).getContentTitle().toString());
        assertEquals("Every night at nine", shadowOf(link).getContentText().toString());
        Intent open = shadowOf(link.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://listings.example/films", open.getDataString());
        // Two notifications in total: the update notice and the link notice.
        assertEquals(2, posted().size());
    }
}
