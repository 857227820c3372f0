package com.seltevex.tvsguidelite;

import static org.robolectric.Shadows.shadowOf;

import com.seltevex.tvsguidelite.Utils.Common;

/** The app under the test host: the host grants INTERNET and has no Google advertising-id service. */
public class TestCommon extends Common {
    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions("android.permission.INTERNET");
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        super.onCreate();
    }
}
