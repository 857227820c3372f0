// Stands in for Google Mobile Ads' AdListener: hears how an ad request went.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
