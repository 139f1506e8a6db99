/*
 * Forwards an ad callback to MainActivity.showInterstitial for the activity given at construction,
 * so the interstitial appears only once that callback fires.
 */
package com.mivitix.silviosounds;

/**
 * Ad listener whose callback shows the interstitial through MainActivity.showInterstitial.
 */
final class InterstitialAdListener extends com.google.android.gms.ads.a_2 {
    final MainActivity activity;

    InterstitialAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
        MainActivity.showInterstitial(this.activity);
    }
}
