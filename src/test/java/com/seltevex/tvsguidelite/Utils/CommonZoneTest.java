package com.seltevex.tvsguidelite.Utils;

import static org.junit.Assert.assertTrue;

import com.seltevex.tvsguidelite.Host;
import com.seltevex.tvsguidelite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CommonZoneTest {

    private static String utcNow() {
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    @Test
    public void everyZoneChoiceQueriesTheUtcDayTables() {
        Common app = Host.app();
        TimeZone device = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            for (int zone : new int[]{0, 1, 2}) {
                app.getSharedPreferences().edit().putInt(app.getString(R.string.shared_preferences_default_zone), zone).commit();
                String before = utcNow();
                String now = String.join(" ", app.getCurrentalyDateTime());
                String after = utcNow();
                assertTrue(zone + ": " + now, now.equals(before) || now.equals(after));
            }
        } finally {
            TimeZone.setDefault(device);
        }
    }
}
