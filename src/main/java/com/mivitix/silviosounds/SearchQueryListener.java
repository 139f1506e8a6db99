/*
 * Turns search view text into MainActivity.searchSounds calls. Submitted text filters with a toast
 * when nothing matches and then closes the view. Live text filters silently. Empty text is ignored
 * by both callbacks.
 */
package com.mivitix.silviosounds;

import com.miguelcatalan.materialsearchview.MaterialSearchView;

final class SearchQueryListener implements MaterialSearchView.a_2 {
    final MainActivity mainActivity;

    SearchQueryListener(MainActivity activity) {
        this.mainActivity = activity;
    }

    /**
     * On submit, a non-empty query filters with the "not found" toast and then closes the search
     * view.
     */
    @Override
    public final boolean a(String query) {
        if (!query.isEmpty()) {
            this.mainActivity.searchSounds(query, true);
            this.mainActivity.searchView.b();
        }
        // Both callbacks return true to report the event as handled.
        return true;
    }

    /**
     * Filtering while typing shows no toast. Clearing the text leaves the last filtered list in
     * place.
     */
    @Override
    public final boolean b(String newText) {
        if (!newText.isEmpty()) {
            this.mainActivity.searchSounds(newText, false);
        }
        return true;
    }
}
