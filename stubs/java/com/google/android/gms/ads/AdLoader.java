// Stands in for Google Mobile Ads' AdLoader: named by the app as a field type only.
package com.google.android.gms.ads;

public final class AdLoader {
    private AdLoader() {
    }
}
