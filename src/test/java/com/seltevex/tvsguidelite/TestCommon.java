package com.seltevex.tvsguidelite;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.FileProvider;

import com.android.vending.billing.BillingStore;
import com.android.volley.RequestQueue;
import com.seltevex.tvsguidelite.DBHelpers.DBAccessHelper;
import com.seltevex.tvsguidelite.Utils.Common;
import com.seltevex.tvsguidelite.Utils.MySingleton;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The app under the test host: the host grants INTERNET, has no Google advertising-id service and has the Play
 * store's billing service (the stand-in, unpaid). Like a new process, it starts with the request queue a former
 * test's app left in MySingleton stopped and gone, once that app's background tasks are done, and with its own
 * database helper in DBAccessHelper's singleton (a former app's late work would otherwise bind it to that app's
 * database) and none of the folders FileProvider keeps of a former app.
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
            Field volley = MySingleton.class.getDeclaredField("mInstance");
            volley.setAccessible(true);
            Object former = volley.get(null);
            if (former != null) {
                Field queue = MySingleton.class.getDeclaredField("mRequestQueue");
                queue.setAccessible(true);
                ((RequestQueue) queue.get(former)).stop();
                volley.set(null, null);
            }
            ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
            for (long end = System.currentTimeMillis() + 10000; tasks.getActiveCount() > 0 && System.currentTimeMillis() < end; ) {
                Thread.sleep(10);
            }
            Field instance = DBAccessHelper.class.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
            super.onCreate();
            instance.set(null, new DBAccessHelper(this));
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
