// Stands in for Google Play services' GoogleCloudMessaging: the scope of push registration tokens.
package com.google.android.gms.gcm;

public final class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";

    private GoogleCloudMessaging() {
    }
}
