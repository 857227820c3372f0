// Stands in for Apache Cordova's ConfigXmlParser: reads res/xml/config.xml.
package org.apache.cordova;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;

public class ConfigXmlParser {
    private final CordovaPreferences prefs = new CordovaPreferences();
    private final ArrayList<PluginEntry> pluginEntries = new ArrayList<PluginEntry>();
    private String launchUrl = "file:///android_asset/www/index.html";

    public void parse(Context context) {
        int id = context.getResources().getIdentifier("config", "xml", context.getPackageName());
        // With no config.xml the id is 0 and getXml throws Resources.NotFoundException; Cordova's
        // parser logs the missing file and returns.
        XmlResourceParser xml = context.getResources().getXml(id);
        String service = null;
        try {
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = xml.getName();
                if (tag.equals("preference")) {
                    prefs.set(xml.getAttributeValue(null, "name"), xml.getAttributeValue(null, "value"));
                } else if (tag.equals("feature")) {
                    service = xml.getAttributeValue(null, "name");
                } else if (tag.equals("param") && "android-package".equals(xml.getAttributeValue(null, "name"))) {
                    pluginEntries.add(new PluginEntry(service, xml.getAttributeValue(null, "value")));
                } else if (tag.equals("content")) {
                    String src = xml.getAttributeValue(null, "src");
                    launchUrl = src.contains(":") ? src : "file:///android_asset/www/" + src;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // Cordova's parser prints the stack trace and goes on instead.
            throw new IllegalStateException("config.xml unreadable", e);
        } finally {
            xml.close();
        }
    }

    public CordovaPreferences getPreferences() {
        return prefs;
    }

    public String getLaunchUrl() {
        return launchUrl;
    }

    public ArrayList<PluginEntry> getPluginEntries() {
        return pluginEntries;
    }
}
