// Stand-in for the ads SDK's object wrapper, which hands an object across the SDK's boundary.
package com.google.android.gms.a;

public final class c {
    public final Object a;

    private c(Object object) {
        this.a = object;
    }

    public static c a(Object object) {
        return new c(object);
    }
}
