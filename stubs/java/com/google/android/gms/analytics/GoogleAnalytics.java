// Stands in for Google Analytics' GoogleAnalytics: makes trackers from a tracker config xml.
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public final class GoogleAnalytics {
    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static GoogleAnalytics getInstance(Context context) {
        // A new instance on every call in this stub; the library returns one shared instance.
        return new GoogleAnalytics(context.getApplicationContext());
    }

    /** A tracker for the ga_trackingId string of the given xml resource. */
    public Tracker newTracker(int configResId) {
        XmlResourceParser xml = context.getResources().getXml(configResId);
        String trackingId = null;
        try {
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event == XmlPullParser.START_TAG && "ga_trackingId".equals(xml.getAttributeValue(null, "name"))) {
                    trackingId = xml.nextText();
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException("tracker config unreadable", e);
        } finally {
            xml.close();
        }
        return new Tracker(trackingId);
    }
}
