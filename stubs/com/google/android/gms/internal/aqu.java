// Stand-in for the ads SDK's process-wide settings manager: one instance, one lock, one client.
package com.google.android.gms.internal;

public final class aqu {
    public static final Object a = new Object();
    private static final aqu instance = new aqu();
    public aon b;

    public static aqu a() {
        return instance;
    }
}
