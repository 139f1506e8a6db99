package com.mivitix.silviosounds;

import com.miguelcatalan.materialsearchview.MaterialSearchView;

/**
 * Search view listener whose callback always shows the unfiltered list again, so no filter
 * outlives the search.
 */
final class MainActivity$5 implements MaterialSearchView.c {
    final MainActivity mainActivity;

    MainActivity$5(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public final void a() {
        this.mainActivity.adapter.updateSounds(this.mainActivity.sounds);
    }
}
