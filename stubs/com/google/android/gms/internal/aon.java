// Stand-in for the ads SDK's client: no network, it only records that it was set up and the app id.
package com.google.android.gms.internal;

import android.content.Context;

public class aon {
    public boolean initialized;
    public String appId;

    public static aon a(Context context, boolean remote, aos creator) {
        return new aon();
    }

    public void a() {
        initialized = true;
    }

    public void a(String appId, com.google.android.gms.a.c callbackWrapper) {
        this.appId = appId;
    }
}
