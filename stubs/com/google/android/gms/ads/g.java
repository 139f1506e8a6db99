// Stand-in for the ads SDK's interstitial ad: no network, a requested ad counts as loaded on the
// next pass of the main looper, and showing it is only recorded.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class g {
    public final State a = new State();
    public String adUnitId;
    public boolean shown;
    private a_2 listener;

    public g(Context context) {
    }

    public static final class State {
        boolean loaded;

        /** Whether the ad has loaded. */
        public boolean a() {
            return loaded;
        }
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads the ad; the listener, set after this call, hears of it once it is loaded. */
    public void a(c_2 adRequest) {
        // adUnitId is never checked; the SDK's interstitial throws when loading starts before an
        // ad unit id is set.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                a.loaded = true;
                if (listener != null) {
                    listener.a();
                }
            }
        });
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** Shows the loaded ad. */
    public void a() {
        shown = true;
    }
}
