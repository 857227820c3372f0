package com.seltevex.tvsguidelite.Helpers;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.seltevex.tvsguidelite.R;

/**
 * Banner ad placed in the host's container; the host forwards its lifecycle. screenId names the
 * calling screen; every screen shows the same unit.
 */
public class AdViewHelper {

    private final AdView mAdView;

    public AdViewHelper(Activity host, LinearLayout container, int screenId) {
        mAdView = new AdView(host);
        mAdView.setAdUnitId(host.getString(R.string.banner_ad_unit_id_for_Episode_Play));
        mAdView.setAdSize(AdSize.BANNER);
        container.addView(mAdView);
    }

    /** Requests a new ad. */
    public void refresh() {
        mAdView.loadAd(new AdRequest.Builder().build());
    }

    public void resume() {
        mAdView.resume();
    }

    public void pause() {
        mAdView.pause();
    }

    public void destroy() {
        mAdView.destroy();
    }
}
