/*
 * onCreate starts the invite screen under RC_INVITE on first creation only. onActivityResult
 * handles that request code: it sends a count message to the analytics tracker and shows it as a
 * toast, or shows a failure toast, then finishes. Results for other request codes leave the
 * activity open.
 */
package com.seltevex.tvsguidelite.InventActivity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.Utils.Common;

/**
 * Opens the app-invite screen at once, reports how many invitations were sent and closes.
 */
public class InventActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when the activity is recreated, for example after rotation, so the invite screen
        // is not launched a second time. The result is still delivered to the new instance.
        if (savedInstanceState == null) {
            Intent intent = new AppInviteInvitation.IntentBuilder(getString(R.string.invitation_title))
                    .setMessage(getString(R.string.invitation_message))
                    .setDeepLink(Uri.parse(getString(R.string.invitation_deep_link)))
                    .build();
            startActivityForResult(intent, Common.RC_INVITE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Common.RC_INVITE) {
            if (resultCode == RESULT_OK) {
                String[] ids = AppInviteInvitation.getInvitationIds(resultCode, data);
                // The format string receives the number of invitation ids, for example 3 when
                // three invitations were sent. The same text is sent to the tracker as custom
                // dimension 1.
                String sent = getString(R.string.sent_invitations_fmt, ids.length);
                ((Common) getApplicationContext()).getDefaultTracker().send(new HitBuilders.EventBuilder()
                        .set("&cd1", sent)
                        .build());
                Toast.makeText(this, sent, Toast.LENGTH_SHORT).show();
            } else {
                // Any result other than RESULT_OK, including a cancel, shows the failure toast.
                Toast.makeText(this, R.string.send_failed, Toast.LENGTH_SHORT).show();
            }
            finish();
        }
    }
}
