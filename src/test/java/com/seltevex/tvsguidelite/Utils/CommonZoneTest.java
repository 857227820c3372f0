/*
 * Robolectric tests of Common's time and image helpers. One stores each zone choice 0, 1 and 2 in
 * the shared preferences, with Tokyo as the device zone, and checks that getCurrentalyDateTime,
 * its parts joined by a space, reads as the current UTC minute. The other writes a 40x40 PNG to
 * the cache folder, reads it through saveImage and decodeSampledBitmapFromFile, then counts this
 * process's descriptors still pointing at it.
 */
package com.seltevex.tvsguidelite.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.seltevex.tvsguidelite.Host;
import com.seltevex.tvsguidelite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class CommonZoneTest {

    private static String utcNow() {
        // Day, month, year, hours and minutes in UTC: the exact text the joined date and time
        // parts must equal.
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    @Test
    public void everyZoneChoiceQueriesTheUtcDayTables() {
        Common app = Host.app();
        TimeZone device = TimeZone.getDefault();
        // Tokyo is nine hours ahead of UTC, so a result built from the device zone instead of UTC
        // fails the check; the finally block puts the device zone back.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            for (int zone : new int[]{0, 1, 2}) {
                app.getSharedPreferences().edit().putInt(app.getString(R.string.shared_preferences_default_zone), zone).commit();
                // Reading UTC before and after the call and accepting either covers a minute
                // rolling over during it, say 10:59 before and 11:00 from the call.
                String before = utcNow();
                String now = String.join(" ", app.getCurrentalyDateTime());
                String after = utcNow();
                assertTrue(zone + ": " + now, now.equals(before) || now.equals(after));
            }
        } finally {
            TimeZone.setDefault(device);
        }
    }

    /** How many of this process's open files are file (Linux lists them in /proc/self/fd). */
    private static long openCount(File file) throws IOException {
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            return fds.filter(fd -> {
                try {
                    return Files.readSymbolicLink(fd).equals(file.toPath().toAbsolutePath());
                } catch (IOException e) {
                    return false;
                }
            }).count();
        }
    }

    @Test
    public void imageReadsCloseTheirFiles() throws Exception {
        File image = new File(Host.app().getCacheDir(), "image.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The array saveImage returns for the file URI must hold every byte of the file.
        assertEquals(image.length(), Common.saveImage(image.toURI().toString()).length);
        // Asking 20x20 of a 40x40 image must give 40 / 2 = 20 pixels wide.
        assertEquals(40 / 2, Host.app().decodeSampledBitmapFromFile(image, 20, 20).getWidth());
        assertEquals(0, openCount(image));
    }
}
