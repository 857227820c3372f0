package com.seltevex.tvsguidelite;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.seltevex.tvsguidelite.Utils.Common;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the tests share: the stand-in server, the installed library, and waiting for the app. */
public final class Host {
    static {
        try {
            standin.StandInServer.start(Integer.getInteger("standin.port", 8089));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Host() {
    }

    public static Common app() {
        return (Common) RuntimeEnvironment.getApplication();
    }

    /** Puts the bundled library where the first run copies it. */
    public static void installLibrary() throws Exception {
        File db = new File(app().DB_PATH + app().DB_NAME);
        db.getParentFile().mkdirs();
        try (InputStream in = app().getAssets().open(app().DB_NAME); OutputStream out = new FileOutputStream(db)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        app().getSharedPreferences().edit().putBoolean(Common.FIRST_RUN, false).commit();
    }

    /** Runs the main looper, its clock included, until the condition holds (at most 20 s of real time). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
