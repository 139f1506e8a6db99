/*
 * Drives the search view through its EditText to check the filtering done by
 * MainActivity.searchSounds and the adapter's updates. Live typing filters without toasts. A
 * submitted match closes the view but keeps the filter until search reopens. A submitted miss
 * toasts and keeps all four sounds. Back first closes the search, then leaves. updateSounds
 * reports only the rows that changed.
 */
package com.mivitix.silviosounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchTest extends AppHost {

    /**
     * Assumes the query field is the search view's first child once it has been opened through the
     * menu item.
     */
    static EditText openSearch(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.action_search);
        return (EditText) ((ViewGroup) main.searchView).getChildAt(0);
    }

    /**
     * Reads the adapter's current list rather than the activity's full one, so it shows what the
     * filter left.
     */
    static List<String> shown(MainActivity main) {
        List<String> titles = new ArrayList<>();
        for (Sound sound : main.adapter.sounds) {
            titles.add(sound.getTitle());
        }
        return titles;
    }

    @Test
    public void typingFiltersLiveIgnoringAccentsAndCase() {
        MainActivity main = openMain();
        EditText query = openSearch(main);
        // setText fires the live callback, so the filter applies without a submit. "piao" matching
        // "PIÃO" shows that accents and case are ignored.
        query.setText("piao");
        assertEquals(Arrays.asList("PIÃO"), shown(main));
        // Empty text is skipped, so PIÃO stays listed, and no toast has appeared at any point.
        query.setText("");
        assertEquals(Arrays.asList("PIÃO"), shown(main));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void submittedMatchStaysFilteredAfterTheViewClosesUntilTheNextSearch() {
        MainActivity main = openMain();
        EditText query = openSearch(main);
        query.setText("ris");
        // IME_ACTION_SEARCH submits the query.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertFalse(main.searchView.a);
        assertEquals(Arrays.asList("RISADA"), shown(main));
        assertNull(ShadowToast.getLatestToast());
        // Reopening the search brings back all four sounds, so a submitted filter lasts only until
        // then.
        openSearch(main);
        assertEquals(4, shown(main).size());
    }

    @Test
    public void submittedQueryWithoutMatchToastsAndShowsAll() {
        MainActivity main = openMain();
        EditText query = openSearch(main);
        // Typing a miss shows no toast; only the submit does, and it leaves the full list shown.
        query.setText("zzz");
        assertNull(ShadowToast.getLatestToast());
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Áudio não foi encontrado", ShadowToast.getTextOfLatestToast());
        assertEquals(4, shown(main).size());
    }

    @Test
    public void backClosesAnOpenSearchWithTheFullListThenLeaves() {
        MainActivity main = openMain();
        openSearch(main).setText("buz");
        assertEquals(1, shown(main).size());
        // The first back press closes the open search and restores the full list without
        // finishing. Only the second press finishes the activity.
        main.onBackPressed();
        assertFalse(main.searchView.a);
        assertEquals(4, shown(main).size());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void updateReportsOnlyWhatChanged() {
        MainActivity main = openMain();
        final List<String> changes = new ArrayList<>();
        main.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                changes.add("changed " + positionStart);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                changes.add("removed " + positionStart);
            }
        });
        // A copy with equal content yields no events at all.
        main.adapter.updateSounds(new ArrayList<>(main.sounds));
        assertEquals(new ArrayList<String>(), changes);
        // Keeping only the second of four sounds gives a removal starting at 2 before one at 0,
        // highest first, so earlier positions stay valid.
        main.adapter.updateSounds(main.sounds.subList(1, 2));
        assertEquals(Arrays.asList("removed 2", "removed 0"), changes);
        // A one-item list whose sound differs from the remaining one is reported as a change at
        // position 0.
        main.adapter.updateSounds(Arrays.asList(new Sound("NOVO", "audio_1", "image_1")));
        assertEquals(Arrays.asList("removed 2", "removed 0", "changed 0"), changes);
    }
}
