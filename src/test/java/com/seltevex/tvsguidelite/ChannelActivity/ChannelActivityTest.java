/*
 * Exercises the channel detail screen built from the extras of channel(...). The first test checks
 * the header, the page address and the data the page reads through the bridge, then follows each
 * round trip between button and page. The star asks the page to add or remove a favourite and
 * changes icon only when the page answers through addDeleteFav. The overflow button asks for share
 * text that comes back through returnedShare, and the like and schedule buttons start other
 * activities. The other tests check how the extras shape the header, and the chooser shown when
 * two apps can take a share.
 */
package com.seltevex.tvsguidelite.ChannelActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.seltevex.tvsguidelite.Host;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.ScheduleListViewActivity.ScheduleListViewActivity;

import org.apache.cordova.PluginManager;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class ChannelActivityTest {

    /**
     * Sets every extra the screen reads, with FavFlag given by the caller so a test can start with
     * the channel marked as a favourite or not.
     */
    static Intent channel(String favFlag) {
        return new Intent(Host.app(), ChannelActivity.class).putExtra("fragmentId", 7).putExtra("Link", "cid=3")
                .putExtra("mID", "3").putExtra("headerText", "Sport One")
                .putExtra("headerImagePath", "http://media.example/data/Logo/3.png").putExtra("FavFlag", favFlag)
                .putExtra("ScheduleFlag", "1").putExtra("Subscription", "1").putExtra("StateFlag", "1")
                .putExtra("TotalUser", "200").putExtra("Rate", "4.5");
    }

    /**
     * Reads back which drawable resource the button's image was created from, so the star's state
     * can be compared with resource ids.
     */
    static int icon(ImageButton b) {
        return shadowOf(b.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void channelShowsHeaderTogglesFavouriteSharesLikesAndOpensSchedule() throws Exception {
        Host.installLibrary();
        // Removing channel 3's Fav row and zeroing the two NOMFavchannel counts starts the test
        // with the channel out of the favourites, so adding it visibly changes the lists below.
        Host.app().getDBAccessHelper().getDatabase().execSQL("DELETE FROM Fav WHERE CID = 3");
        Host.app().getDBAccessHelper().getDatabase().execSQL("UPDATE Package SET NOMFavchannel = 0 WHERE PID = 2");
        Host.app().getDBAccessHelper().getDatabase().execSQL("UPDATE Country SET NOMFavchannel = 0 WHERE CountryID = 2");
        // custom_fav makes the list queries below return only rows that hold favourites.
        Host.app().getSharedPreferences().edit().putString("shared_preferences_fav", "custom_fav").commit();
        ChannelActivity channel = Robolectric.buildActivity(ChannelActivity.class, channel("0")).setup().get();
        // The header is filled after setup returns, so the test waits for its title text.
        Host.waitFor(() -> ((TextView) channel.findViewById(R.id.browser_sub_header_text)).length() > 0);
        View root = channel.getWindow().getDecorView();
        WebView page = Host.webView(root);
        PluginManager bridge = Host.bridge(root);
        TextView rate = (TextView) channel.findViewById(R.id.browser_sub_header_rating_text);
        TextView users = (TextView) channel.findViewById(R.id.browser_sub_header_sub_rating_text);
        // The Link extra is appended as the query of cdetails.html.
        assertEquals("file:///android_asset/www/cdetails.html?cid=3", shadowOf(page).getLastLoadedUrl());
        assertEquals("Sport One", ((TextView) channel.findViewById(R.id.browser_sub_header_text)).getText().toString());
        // Rate and TotalUser are shown as "Rating 4.5/5" and "From 200 users".
        assertEquals("Rating 4.5/5", rate.getText().toString());
        assertEquals("From 200 users", users.getText().toString());
        assertEquals("Live football and sports news", Host.column(Host.rows(root, "getFragmentCursor", "[7,\"3\"]"), "CInfo"));
        // Fragment 72 lists the satellites carrying channel 3.
        assertEquals("Arabsat 5C|Badr 4", Host.column(Host.rows(root, "getFragmentCursor", "[72,\"3\"]"), "SName"));
        assertEquals("200", Host.column(Host.rows(root, "getChannelRate", "[\"3\"]"), "TotalUser"));

        // The arguments are the user count then the rate, shown as "From 201 users" and "Rating
        // 4.4/5" once the UI thread has run.
        bridge.exec("ChannelActivity", "updateRateHeader", "cb", "[\"201\",\"4.4\"]");
        Host.waitFor(() -> rate.getText().toString().equals("Rating 4.4/5"));
        assertEquals("From 201 users", users.getText().toString());

        ImageButton star = (ImageButton) channel.findViewById(R.id.browser_sub_play_all);
        assertEquals(R.drawable.ic_action_favorite_light_outline, icon(star));
        // The star only sends onAddDelFavClick with the wanted state, 1 to add, and the channel
        // id; the icon stays the same until the page confirms through addDeleteFav.
        star.performClick();
        assertEquals("onAddDelFavClick(1,'3')", shadowOf(page).getLastEvaluatedJavascript());
        bridge.exec("ChannelActivity", "addDeleteFav", "cb", "[\"1\"]");
        Host.waitFor(() -> icon(star) == R.drawable.ic_action_favorite_light);
        // After the add, with custom_fav on, Sports, Sports Pack and a second country appear, and
        // every package reports one favourite channel.
        assertEquals("News|Sports|Movies", Host.column(Host.rows(root, "getFragmentCursor", "[2,\"\"]"), "CatName"));
        JSONArray packages = Host.rows(root, "getFragmentCursor", "[3,\"\"]");
        JSONArray countries = Host.rows(root, "getFragmentCursor", "[4,\"\"]");
        assertEquals("Free To Air|Sports Pack|Family Pack", Host.column(packages, "PName"));
        assertEquals("1|1|1", Host.column(packages, "NOMFavchannel"));
        assertEquals("Egypt|Saudi Arabia", Host.column(countries, "CountryName"));
        assertEquals("2|1", Host.column(countries, "NOMFavchannel"));
        star.performClick();
        assertEquals("onAddDelFavClick(0,'3')", shadowOf(page).getLastEvaluatedJavascript());
        bridge.exec("ChannelActivity", "addDeleteFav", "cb", "[\"0\"]");
        Host.waitFor(() -> icon(star) == R.drawable.ic_action_favorite_light_outline);
        // Removing the favourite drops the same three rows again.
        assertEquals("News|Movies", Host.column(Host.rows(root, "getFragmentCursor", "[2,\"\"]"), "CatName"));
        assertEquals("Free To Air|Family Pack", Host.column(Host.rows(root, "getFragmentCursor", "[3,\"\"]"), "PName"));
        assertEquals("Egypt", Host.column(Host.rows(root, "getFragmentCursor", "[4,\"\"]"), "CountryName"));

        // With a single app able to take the share, the share intent goes straight to that app
        // with no chooser.
        Host.shareTarget("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
        channel.findViewById(R.id.gridViewOverflowButton).performClick();
        assertEquals("getShareInfo()", shadowOf(page).getLastEvaluatedJavascript());
        // Text before the "@" becomes the first line of the shared text and the rest is included
        // after it; the subject is the channel name followed by a newline.
        bridge.exec("ChannelActivity", "returnedShare", "cb", "[\"Live football@11747 H\"]");
        Intent share = shadowOf(channel).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.google.android.gm", share.getPackage());
        assertEquals("Sport One\n", share.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Live football\n") && text.contains("11747 H"));

        // The like widget is hidden at this point, and the login-to-like button starts
        // com.facebook.FacebookActivity.
        assertEquals(View.GONE, channel.findViewById(R.id.facebookLike).getVisibility());
        channel.findViewById(R.id.btnLoginToLike).performClick();
        assertEquals("com.facebook.FacebookActivity",
                shadowOf(channel).getNextStartedActivity().getComponent().getClassName());

        // The schedule is started later than the click, so the test waits for it; it carries the
        // channel id and name.
        channel.findViewById(R.id.fabButton).performClick();
        Host.waitFor(() -> shadowOf(channel).peekNextStartedActivity() != null);
        Intent schedule = shadowOf(channel).getNextStartedActivity();
        assertEquals(ScheduleListViewActivity.class.getName(), schedule.getComponent().getClassName());
        assertEquals("3", schedule.getStringExtra("CID"));
        assertEquals("Sport One", schedule.getStringExtra("headerText"));

        channel.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(channel).getResultCode());
    }

    @Test
    public void headerFollowsFavouriteRateScheduleAndSubscriptionExtras() throws Exception {
        Host.installLibrary();
        // FavFlag 1, the three flags set to 0 and no Rate give the second form of the header.
        Intent intent = channel("1").putExtra("ScheduleFlag", "0").putExtra("Subscription", "0")
                .putExtra("StateFlag", "0").putExtra("Rate", (String) null);
        ChannelActivity channel = Robolectric.buildActivity(ChannelActivity.class, intent).setup().get();
        TextView rate = (TextView) channel.findViewById(R.id.browser_sub_header_rating_text);
        Host.waitFor(() -> rate.length() > 0);
        // With no Rate the rating shows "-" and the user count shows 0, even though TotalUser is
        // still 200.
        assertEquals("Rating -/5", rate.getText().toString());
        assertEquals("From 0 users", ((TextView) channel.findViewById(R.id.browser_sub_header_sub_rating_text)).getText().toString());
        assertEquals(R.drawable.ic_action_favorite_light, icon((ImageButton) channel.findViewById(R.id.browser_sub_play_all)));
        // With these flags, the schedule button is invisible but keeps its space, the subscription
        // marker is gone and the checked marker shows.
        assertEquals(View.INVISIBLE, channel.findViewById(R.id.fabButton).getVisibility());
        assertEquals(View.GONE, channel.findViewById(R.id.channelSubscribtionState).getVisibility());
        assertEquals(View.VISIBLE, channel.findViewById(R.id.channelCheckedState).getVisibility());
        channel.onBackPressed();
        // Back with these extras returns result code 10 instead of the RESULT_OK seen in the first
        // test.
        assertEquals(10, shadowOf(channel).getResultCode());
    }

    @Test
    public void shareWithTwoAppsOffersChooserAndSendsLogoToWhatsApp() throws Exception {
        Host.installLibrary();
        ChannelActivity channel = Robolectric.buildActivity(ChannelActivity.class, channel("0")).setup().get();
        Host.shareTarget("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
        Host.shareTarget("com.whatsapp", "com.whatsapp.ContactPicker");
        // Two share targets make returnedShare show a chooser dialog instead of sending at once.
        Host.bridge(channel.getWindow().getDecorView()).exec("ChannelActivity", "returnedShare", "cb", "[\"Live football@11747 H\"]");
        ShadowAlertDialog chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Share offer with...", chooser.getTitle().toString());
        assertEquals(2, chooser.getAdapter().getCount());
        // Item 1 is the second registered target; picking it sends a JPEG stream named after the
        // channel, with the channel name as the first line of the text.
        chooser.clickOnItem(1);
        Host.waitFor(() -> shadowOf(channel).peekNextStartedActivity() != null);
        Intent share = shadowOf(channel).getNextStartedActivity();
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("image/jpeg", share.getType());
        Host.assertSharedImage(share.getParcelableExtra(Intent.EXTRA_STREAM), "Sport One.jpg");
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Sport One\nLive football\n"));

        // The page's bridge thread, a share text with no frequencies after the "@".
        int dialogs = ShadowDialog.getShownDialogs().size();
        // returnedShare is called from a new thread, and get waits for it to return and rethrows
        // anything it threw.
        FutureTask<Void> call = new FutureTask<>(() -> { channel.returnedShare("Live football@"); return null; });
        new Thread(call).start();
        call.get();
        // The chooser appears later than the call returns, so the test waits until one more dialog
        // has been shown.
        Host.waitFor(() -> ShadowDialog.getShownDialogs().size() == dialogs + 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // An empty part after "@" still yields text that starts with the part before it.
        assertTrue(shadowOf(channel).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).startsWith("Live football\n"));
    }
}
