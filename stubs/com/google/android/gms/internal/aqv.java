// Stand-in for the ads SDK's set-up callback.
package com.google.android.gms.internal;

import android.content.Context;

public final class aqv {

    public aqv(aqu settingManager, Context context) {
    }
}
