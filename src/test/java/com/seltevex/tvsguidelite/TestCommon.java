package com.seltevex.tvsguidelite;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.billing.BillingStore;
import com.seltevex.tvsguidelite.DBHelpers.DBAccessHelper;
import com.seltevex.tvsguidelite.Utils.Common;

import java.lang.reflect.Field;

/**
 * The app under the test host: the host grants INTERNET, has no Google advertising-id service and has the Play
 * store's billing service (the stand-in, unpaid); like a new process, it starts without the database helper a
 * former test's app left in DBAccessHelper's singleton.
 */
public class TestCommon extends Common {
    public static final Intent BILLING = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");

    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions("android.permission.INTERNET");
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(BILLING,
                new ComponentName("com.android.vending", "BillingStore"), new BillingStore());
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
