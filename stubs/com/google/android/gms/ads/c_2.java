// Stand-in for the ads SDK's ad request and its builder.
package com.google.android.gms.ads;

public final class c_2 {

    public static final class a_2 {
        /** Builds the request. */
        public c_2 a() {
            return new c_2();
        }
    }
}
