/*
 * Starts RegistrationIntentService and checks its two results: the instance-ID token is written to
 * the app's shared preferences under Common.REG_ID, and the sent-to-server flag is set in the
 * default preferences. It also checks that exactly one REGISTRATION_COMPLETE local broadcast is
 * sent once the service finishes.
 */
package com.seltevex.tvsguidelite.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.seltevex.tvsguidelite.Host;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.Utils.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class RegistrationIntentServiceTest {

    @Test
    public void tokenIsStoredThenRegistrationCompleteIsBroadcast() throws Exception {
        AtomicInteger completed = new AtomicInteger();
        // The receiver is registered before the service starts so that the completion broadcast
        // cannot go out before anyone is listening.
        LocalBroadcastManager.getInstance(Host.app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                completed.incrementAndGet();
            }
        }, new IntentFilter(QuickstartPreferences.REGISTRATION_COMPLETE));

        Robolectric.buildIntentService(RegistrationIntentService.class, new Intent(Host.app(), RegistrationIntentService.class))
                .create().startCommand(0, 1);
        // The service may broadcast from a worker thread, so the counter is atomic and the test
        // polls until it reads exactly 1.
        Host.waitFor(() -> completed.get() == 1);
        // The expected token is requested again with the same sender id and scope, so the test
        // does not depend on what the token's value is.
        assertEquals(InstanceID.getInstance(Host.app()).getToken(Host.app().getString(R.string.gcm_defaultSenderId),
                GoogleCloudMessaging.INSTANCE_ID_SCOPE, null), Host.app().getSharedPreferences().getString(Common.REG_ID, null));
        // This flag is read from the default preference store, not the app store checked above, so
        // both stores must be written.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(Host.app())
                .getBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false));
    }
}
