/*
 * Restores the adapter to the activity's complete sounds list whenever the search view calls back,
 * reading both from MainActivity at call time.
 */
package com.mivitix.silviosounds;

import com.miguelcatalan.materialsearchview.MaterialSearchView;

/**
 * Search view listener whose callback always shows the unfiltered list again, so no filter
 * outlives the search.
 */
final class SearchOpenListener implements MaterialSearchView.c {
    final MainActivity mainActivity;

    SearchOpenListener(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public final void a() {
        this.mainActivity.adapter.updateSounds(this.mainActivity.sounds);
    }
}
