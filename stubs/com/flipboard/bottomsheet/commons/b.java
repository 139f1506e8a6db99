// Stand-in for the bottom-sheet library's menu sheet listener type.
package com.flipboard.bottomsheet.commons;

import android.view.MenuItem;

public final class b {

    public interface c {
        boolean a(MenuItem item);
    }
}
