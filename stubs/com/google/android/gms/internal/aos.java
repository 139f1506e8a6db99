// Stand-in for the ads SDK's client creator.
package com.google.android.gms.internal;

import android.content.Context;

public final class aos {

    public aos(aon client, Context context) {
    }
}
