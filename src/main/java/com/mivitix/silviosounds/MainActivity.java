/*
 * Main screen that lists the sounds in a grid and lets the user search them, jump to a random one,
 * or open the effect dialog or settings. onCreate builds the full sound list from the names string
 * array, sizes the grid from the screen width and fills the adapter. The search listeners then
 * call searchSounds, which swaps the adapter's contents while sounds keeps the full list.
 * setAsRingtoneOrNotification writes a MediaStore row for a sound file and makes it the default
 * ringtone or notification sound.
 */
package com.mivitix.silviosounds;

import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.g;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.io.File;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Random;

public class MainActivity extends android.support.v7.app.AppCompatActivity {
    
    /**
     * Holds the rows on screen. searchSounds and onBackPressed replace its contents, so it may
     * show a filtered subset of sounds.
     */
    SoundListAdapter adapter;
    private AdView adView;
    private RecyclerView recyclerView;
    /**
     * Full, unfiltered list built once in onCreate and used to restore the grid after a search.
     */
    ArrayList<Sound> sounds;
    MaterialSearchView searchView;
    g interstitialAd;

    /**
     * NFD splits each accented letter into its base letter plus combining marks, and the regex
     * drops those marks, so "avião" becomes "aviao".
     */
    private static String removeAccents(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }

    /**
     * Called from the ad callback in InterstitialAdListener.
     */
    static void showInterstitial(MainActivity activity) {
        if (activity.interstitialAd.a.a()) {
            activity.interstitialAd.a();
        }
    }

    /**
     * Case- and accent-insensitive substring filter over sounds. showNotFound decides whether the "not
     * found" toast appears, so live typing stays silent and only submitted queries show it. An
     * empty text matches every title.
     */
    public final void searchSounds(String text, boolean showNotFound) {
        ArrayList<Sound> soundsFiltered = new ArrayList<>();
        if (this.sounds != null) {
            for (int i = 0; i < this.sounds.size(); i++) {
                final Sound sound = this.sounds.get(i);
                // Both sides are lowercased and stripped of accents, so the stored title "AVIÃO"
                // matches the query "Aviao" because both reduce to "aviao".
                if (removeAccents(sound.getTitle().toLowerCase()).contains(MainActivity.removeAccents(text.toLowerCase()))) {
                    soundsFiltered.add(sound);
                }
            }
        }
        // Without any match the full list is shown again
        if (soundsFiltered.isEmpty()) {
            if (showNotFound) {
                Toast.makeText(this, "Áudio não foi encontrado", Toast.LENGTH_SHORT).show();
            }
            this.adapter.updateSounds(this.sounds);
        } else {
            this.adapter.updateSounds(soundsFiltered);
        }
    }

    /**
     * Registers filePath in MediaStore and makes it the default ringtone (isRingtone true) or
     * notification sound. On API 23 and above this needs the WRITE_SETTINGS grant, which the
     * callers in ShareMenuListener check first.
     */
    public final void setAsRingtoneOrNotification(boolean isRingtone, final String filePath, final String fileTitle) {
        @SuppressWarnings("ConstantConditions") final File file = new File(filePath);
        final ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        contentValues.put(MediaStore.MediaColumns.TITLE, fileTitle);
        // SIZE and DURATION are fixed values written for every file rather than read from the file
        // itself.
        contentValues.put(MediaStore.MediaColumns.SIZE, 215454);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        contentValues.put(MediaStore.Audio.Media.DURATION, 20);
        // Exactly one of IS_RINGTONE and IS_NOTIFICATION is true, matching the default that is set
        // below.
        if (isRingtone) {
            contentValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            contentValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        } else {
            contentValues.put(MediaStore.Audio.Media.IS_RINGTONE, false);
            contentValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        }
        contentValues.put(MediaStore.Audio.Media.IS_ALARM, false);
        contentValues.put(MediaStore.Audio.Media.IS_MUSIC, false);
        final String absolutePath = file.getAbsolutePath();
        // The content URI depends on where the path lives, choosing the internal or external audio
        // table.
        final Uri uriFile = MediaStore.Audio.Media.getContentUriForPath(absolutePath);
        // Removing any row already registered for this path first keeps repeated calls from adding
        // a second entry for the same file.
        getContentResolver().delete(uriFile, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
        final Uri newUri = getContentResolver().insert(uriFile, contentValues);
        if (isRingtone) {
            // The URI returned by the insert, not the file path, is what becomes the system
            // default.
            RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE, newUri);
            Toast.makeText(this, "Toque definido com sucesso!", Toast.LENGTH_SHORT).show();
        } else {
            RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION, newUri);
            Toast.makeText(this, "Toque de notificação definido com sucesso!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // While searchView.a is true, Back restores the full list and calls searchView.b() instead
        // of leaving the activity.
        if (this.searchView.a) {
            this.adapter.updateSounds(this.sounds);
            this.searchView.b();
        } else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);

        this.adView = findViewById(R.id.adView);
        this.recyclerView = findViewById(R.id.recycler_view);
        this.searchView = findViewById(R.id.search_view);
        FloatingActionButton fabRandom = findViewById(R.id.fab_random);
        c_2 adRequest = new c_2.a_2()
                .a();

        this.adView.a(adRequest);

        this.sounds = new ArrayList<>();
        final String[] names = this.getResources().getStringArray(R.array.names);

        for (int i = 0; i < names.length; i++) {
            // The name at index i is paired with audio_i and image_i, so index 3 gives audio_3 and
            // image_3. Reordering the names array changes that pairing.
            this.sounds.add(new Sound(names[i].toUpperCase(), "audio_" + i, "image_" + i));
        }

        // The adapter starts empty and is filled only after the RecyclerView is configured below.
        this.adapter = new SoundListAdapter(new ArrayList<Sound>(), this);

        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        float dpWidth = metrics.widthPixels / metrics.density;
        // The column count is the width in dp divided by 110, truncated. For example, 1080 px at
        // density 3 is 360 dp, which gives 3.27 and so 3 columns.
        int columns = (int) (dpWidth / 110);
        this.recyclerView.setLayoutManager(new GridLayoutManager(MainActivity.this, columns));

        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(this.adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(40);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // size is 0 here because the adapter was created with an empty list, so the notify call
        // announces every sound as inserted from position 0.
        int size = this.adapter.getItemCount();
        this.adapter.sounds.addAll(this.sounds);
        this.adapter.notifyItemRangeInserted(size, this.sounds.size());
        this.searchView.setOnQueryTextListener(new SearchQueryListener(this));

        this.searchView.setOnSearchViewListener(new SearchOpenListener(this));

        fabRandom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nextInt needs a positive bound, so this depends on the adapter holding at least
                // one row. The pick ranges over the rows currently shown, which may be a search
                // result.
                int random = new Random().nextInt(adapter.getItemCount());
                // Smooth scroll to the randomly picked sound
                if (!recyclerView.isLayoutFrozen()) {
                    if (recyclerView.getLayoutManager() == null) {
                        Log.e("RecyclerView",
                                "Cannot smooth scroll without a LayoutManager set. Call setLayoutManager with a non-null argument.");
                    } else {
                        recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, null, random);
                    }
                }
                // The selection is set even when the scroll is skipped. notifyItemChanged rebinds
                // only that row, so its binding sees the new selectedPosition.
                adapter.selectedPosition = random;
                adapter.notifyItemChanged(random);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem mi) {
        // b stays true for the three items handled here; any other item returns the superclass
        // result.
        boolean b = true;
        int id = mi.getItemId();
        if (id == R.id.action_search) {
            searchView.a(true);
        } else if (id == R.id.action_voice_effect) {
            android.support.v4.app.DialogFragment filterFragment = FilterFragment.newInstance();
            // Shows the fragment as a dialog
            filterFragment.show(getSupportFragmentManager(), "fragment");
        } else if (id == R.id.action_settings) {
            startActivity(new Intent(MainActivity.this, SettingsActivity.class));
        } else {
            b = super.onOptionsItemSelected(mi);
        }
        return b;
    }
}
