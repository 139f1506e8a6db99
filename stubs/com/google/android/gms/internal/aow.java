// Stand-in for the ads SDK's client lookup: there is no remote client here.
package com.google.android.gms.internal;

public final class aow {
    public static aon b() {
        return null;
    }
}
