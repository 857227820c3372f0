/*
 * Launches the app as on a fresh install and reports where it ends up. A local server from
 * StandInServer listens on the port in system property standin.port, 8089 by default.
 * LauncherActivity is created, then each activity it starts in turn, until no new start request
 * comes. The last screen's visible texts are printed and its decor view is drawn to
 * target/start-screen.png.
 */
package com.seltevex.tvsguidelite.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltevex.tvsguidelite.LauncherActivity.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.time.Duration;

/**
 * Starts the app under Robolectric on a fresh install: launches LauncherActivity, follows the
 * activities it starts until the screen settles, prints them and the last screen's texts, and
 * writes that screen to target/start-screen.png. The stand-in server answers the app's requests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Started before any activity, so requests made during setup find the port listening. It
        // is closed at the end of the test.
        ServerSocket server = standin.StandInServer.start(Integer.getInteger("standin.port", 8089));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // setup() drives the activity through create, start and resume, and makes it visible.
        Activity screen = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        System.out.println("started: " + screen.getClass().getName());
        Intent next;
        // Each started intent builds the next screen. Earlier activities are left as they are, and
        // screen always holds the newest one.
        while ((next = settle(app)) != null) {
            // The intent must name its component; the class is loaded by name and must be an
            // Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
            System.out.println("started: " + type.getName());
        }
        View root = screen.getWindow().getDecorView();
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
        server.close();
    }

    /**
     * Runs up to 50 rounds. Each round advances the main looper's clock by one second, running
     * tasks due by then, and then sleeps 100 ms of real time so background threads can post work.
     * It returns the first queued start intent, or null after all 50 rounds, that is 50
     * looper-seconds and about 5 real seconds with none.
     */
    private static Intent settle(ShadowApplication app) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next = app.getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(100);
        }
        return null;
    }

    private static void printTexts(View view) {
        // Both INVISIBLE and GONE views are skipped along with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
