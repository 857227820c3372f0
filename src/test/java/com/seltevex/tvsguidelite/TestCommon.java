package com.seltevex.tvsguidelite;

import static org.robolectric.Shadows.shadowOf;

import com.seltevex.tvsguidelite.DBHelpers.DBAccessHelper;
import com.seltevex.tvsguidelite.Utils.Common;

import java.lang.reflect.Field;

/**
 * The app under the test host: the host grants INTERNET and has no Google advertising-id service; like a new
 * process, it starts without the database helper a former test's app left in DBAccessHelper's singleton.
 */
public class TestCommon extends Common {
    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions("android.permission.INTERNET");
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        try {
            Field instance = DBAccessHelper.class.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
