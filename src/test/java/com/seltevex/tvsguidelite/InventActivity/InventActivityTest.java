/*
 * Checks the invite screen. During setup it starts a chooser for result under Common.RC_INVITE,
 * wrapping an ACTION_SEND whose subject and text carry the invite link. When the result comes
 * back, it toasts the number of returned invitation IDs on success, or a failure message on
 * cancel. In both cases it then finishes.
 */
package com.seltevex.tvsguidelite.InventActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.seltevex.tvsguidelite.Utils.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InventActivityTest {

    private static InventActivity invite() {
        return Robolectric.buildActivity(InventActivity.class).setup().get();
    }

    @Test
    public void inviteSharesTheLinkAndReportsTheSentCount() {
        InventActivity invite = invite();
        // The chooser is the first activity the screen started for result during setup.
        ShadowActivity.IntentForResult started = shadowOf(invite).getNextStartedActivityForResult();
        assertEquals(Common.RC_INVITE, started.requestCode);
        Intent send = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Invite friends", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(" http://listings.example/"));

        // Two IDs under the app-invite result key must give a toast counting 2.
        Intent sent = new Intent().putExtra("com.google.android.gms.appinvite.RESULT_INVITATION_IDS", new String[]{"a", "b"});
        // The result is delivered against the same chooser intent, so it is matched to the request
        // the screen made.
        shadowOf(invite).receiveResult(started.intent, Activity.RESULT_OK, sent);
        assertEquals("Sent 2 invitations", ShadowToast.getTextOfLatestToast());
        assertTrue(invite.isFinishing());
    }

    @Test
    public void cancelledInviteReportsFailure() {
        InventActivity invite = invite();
        Intent chooser = shadowOf(invite).getNextStartedActivityForResult().intent;
        // A cancelled result with no data intent still has to finish the screen.
        shadowOf(invite).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertEquals("Failed to send invitations", ShadowToast.getTextOfLatestToast());
        assertTrue(invite.isFinishing());
    }
}
