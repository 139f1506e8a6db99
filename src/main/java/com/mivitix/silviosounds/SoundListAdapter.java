/*
 * Binds a list of sounds to clickable cards in a RecyclerView. A tap plays the sound's raw audio
 * resource with the stored voice effect and swaps the title for an animated GIF until playback
 * ends. A long press copies the audio and GIF to external storage and opens a share sheet. The
 * "sameTimeAudio" preference decides whether each tap gets its own player or reuses the shared
 * mediaPlayer field. playCount is shared by all rows and drives ad loading on the hosting
 * activity, so the context passed in must be a MainActivity, since the completion and long-press
 * paths cast it.
 */
package com.mivitix.silviosounds;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.view.SupportMenuInflater;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.commons.MenuSheetView;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.g;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;
import pl.droidsonroids.gif.GifInfoHandle;

public final class SoundListAdapter extends RecyclerView.Adapter {

    /* RecyclerView */

    List<Sound> sounds;

    /* SharedPreferences */

    SharedPreferences preferences;

    /* Context */

    Context context;

    /* Inner vars */

    int playCount = 0;

    // Position whose sound is played as soon as it is bound
    int selectedPosition = -1;

    // Shared player, used when sounds must not play at the same time
    MediaPlayer mediaPlayer = new MediaPlayer();

    /* Constructor */

    public SoundListAdapter(List<Sound> sounds, Context context){
        // The list is kept by reference; updateSounds clears and refills this same object, so the
        // caller's list changes along with the adapter's.
        this.sounds = sounds;
        this.context = context;
        // This is the same preferences file FilterFragment writes, so effect and playback-mode
        // changes apply to the next tap without rebuilding the adapter.
        this.preferences = this.context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    /**
     * Copies the stream into the file in 2048-byte chunks, creating or truncating the file. It
     * closes the output it opened but leaves the input open for the caller to close.
     */
    static void copyStream(InputStream from, File to) throws IOException {
        FileOutputStream out = null;

        try{
            byte[] buffer = new byte[2048];
            int count;
            out = new FileOutputStream(to);
            // read returns -1 at end of stream, which ends the loop; a zero-length read keeps
            // looping.
            while ((count = from.read(buffer)) >= 0) {
                out.write(buffer, 0, count);
            }
        }catch(Exception e){
            // Copy errors are ignored
        }finally{
            if(out != null){
                out.close();
            }
        }
    }

    /**
     * A null list reports zero rows instead of throwing.
     */
    @Override
    public int getItemCount() { return this.sounds != null ? this.sounds.size() : 0; }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.button, parent, false);
        return new SoundViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SoundViewHolder soundHolder = (SoundViewHolder) holder;
        final Sound sound = this.sounds.get(position);

        // Row colours alternate by position: positions 0 and 2 get the accent colour, and
        // positions 1 and 3 get the primary colour.
        if(position % 2 == 0){
            soundHolder.cardView.setCardBackgroundColor(android.support.v4.content.ContextCompat.getColor(this.context, R.color.colorAccent));
        }else{
            soundHolder.cardView.setCardBackgroundColor(android.support.v4.content.ContextCompat.getColor(this.context, R.color.colorPrimary));
        }

        // Set the title. A recycled row may still show the GIF of the sound it held before.
        soundHolder.titleView.setText(sound.getTitle());
        soundHolder.imageView.setVisibility(View.GONE);
        soundHolder.titleView.setVisibility(View.VISIBLE);

        // Play the sound of the selected position
        if (this.selectedPosition == position) {
            // performClick runs the row's tap listener as if the user had tapped it, so the bound
            // row starts playing. selectedPosition goes back to -1 afterwards, and since no
            // position equals -1, a later rebind of the same row does not play it again.
            soundHolder.itemView.performClick();

            // Reset
            selectedPosition = -1;
        }
    }

    /* Update the Sounds list */

    public void updateSounds(List<Sound> newSounds) {
        // The diff has to be computed before the old contents are cleared, because the callback
        // holds this same list object and would otherwise compare the new list with itself.
        android.support.v7.util.DiffUtil.DiffResult diffResult = android.support.v7.util.DiffUtil.calculateDiff(new SoundDiffCallback(sounds, newSounds));

        sounds.clear();
        sounds.addAll(newSounds);

        // Dispatch the differences to this adapter
        diffResult.dispatchUpdatesTo(this);
    }

    /**
     * Holds one row's card, title and GIF view, and wires its tap and long-press handlers once,
     * when the holder is created. Both handlers call getAdapterPosition when the event fires, so a
     * recycled holder always acts on the sound it currently shows.
     */
    final class SoundViewHolder extends RecyclerView.ViewHolder {

        /* Views */

        GifImageView imageView;
        CardView cardView;
        TextView titleView;

        /* Constructor */

        public SoundViewHolder(View v) {
            super(v);
            this.imageView = v.findViewById(R.id.image_view);
            this.cardView = v.findViewById(R.id.card_view);
            this.titleView = v.findViewById(R.id.title);

            // Set listeners

            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A new player lets sounds overlap, otherwise the shared one is used

                    MediaPlayer mediaPlayer = null;

                    // The preference defaults to true, so overlapping playback is the mode when
                    // nothing was saved.
                    if(preferences.getBoolean("sameTimeAudio", true)) {
                        mediaPlayer = new MediaPlayer();
                    } else {
                        mediaPlayer = SoundListAdapter.this.mediaPlayer;
                    }

                    // NO_POSITION means the holder no longer maps to an adapter item, for example
                    // while it is being removed; such taps do nothing.
                    int position = getAdapterPosition();

                    if(position != RecyclerView.NO_POSITION){
                        try {
                            final Sound sound = SoundListAdapter.this.sounds.get(position);
                            // The sound's audio field is the name of a raw resource, resolved at
                            // runtime; getIdentifier returns 0 when no raw resource has that name.
                            final int id = SoundListAdapter.this.context.getResources().getIdentifier(sound.getAudio(), "raw",
                                    SoundListAdapter.this.context.getPackageName());
                            AssetFileDescriptor afd = SoundListAdapter.this.context.getResources().openRawResourceFd(id);

                            // In single-player mode, a sound that is still playing is stopped and
                            // its player released and replaced. The new sound then starts on a
                            // fresh player.
                            if(!preferences.getBoolean("sameTimeAudio", true) && mediaPlayer != null && mediaPlayer.isPlaying()) {
                                mediaPlayer.stop();
                                mediaPlayer.reset();
                                mediaPlayer.release();

                                SoundListAdapter.this.mediaPlayer = new MediaPlayer();

                                // Get new media player
                                mediaPlayer = SoundListAdapter.this.mediaPlayer;
                            }

                            if (mediaPlayer != null) {
                                // A shared player still preparing an earlier sound goes back to idle
                                mediaPlayer.reset();
                                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                                mediaPlayer.prepareAsync();
                            } else {
                                mediaPlayer = new MediaPlayer();
                                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                                mediaPlayer.prepareAsync();
                            }
                            // The descriptor can be closed right after setDataSource, because
                            // MediaPlayer allows closing it as soon as that call returns.
                            afd.close();

                            // PlaybackParams needs API 23; on older devices every effect plays at
                            // normal pitch and speed.
                            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
                                final PlaybackParams params = new PlaybackParams();

                                // Each effect changes a single property. The second option raises
                                // the pitch to 1.5 and the third lowers it to 0.75. The fourth
                                // plays at 1.7x speed and the fifth at 0.5x. The default and any
                                // unknown value set no params.
                                if(preferences.getString("voiceEffect",
                                        "Padr\u00e3o").equals("Silvinho")) {
                                    params.setPitch(1.5f);
                                    mediaPlayer.setPlaybackParams(params);
                                } else if(preferences.getString("voiceEffect",
                                        "Padr\u00e3o").equals("Dark Abravanel")) {
                                    params.setPitch(0.75f);
                                    mediaPlayer.setPlaybackParams(params);
                                } else if(preferences.getString("voiceEffect",
                                        "Padr\u00e3o").equals("Flash Silvio")) {
                                    params.setSpeed(1.7f);
                                    mediaPlayer.setPlaybackParams(params);
                                } else if(preferences.getString("voiceEffect",
                                        "Padr\u00e3o").equals("Silvio maconheiro")) {
                                    params.setSpeed(0.5f);
                                    mediaPlayer.setPlaybackParams(params);
                                }
                            }

                            // prepareAsync returns before preparation ends and the prepared
                            // callback arrives later, so listeners set after that call are still
                            // in place when it fires; start happens only here, once the data is
                            // ready.
                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mediaPlayer) {
                                    mediaPlayer.start();

                                    // The count goes up when playback starts, not when it ends, so
                                    // a sound cut off early in single-player mode still counts
                                    // toward the threshold checked on completion.
                                    playCount++;

                                    // If a GIF is already showing on this row, for example from an
                                    // earlier overlapping tap, it is left as it is rather than
                                    // loaded again.
                                    if(imageView.getVisibility() == View.GONE) {
                                        try {
                                            // Get gif image
                                            int id = SoundListAdapter.this.context.getResources().getIdentifier(sound.getImage(), "raw",
                                                    SoundListAdapter.this.context.getPackageName());
                                            InputStream input = SoundListAdapter.this.context.getResources().openRawResource(id);
                                            GifDrawable gifDrawable = new GifDrawable(input);

                                            // Slower gif for longer sounds
                                            float speed = mediaPlayer.getDuration() > 1500 ? 0.9f : 1.3f;

                                            final GifInfoHandle infoHandle = gifDrawable.f;

                                            if(Float.isNaN(speed)) {
                                                throw new IllegalArgumentException("Speed factor is not positive");
                                            } else {
                                                // The handle is locked while its speed factor is
                                                // changed.
                                                synchronized(infoHandle) {
                                                    GifInfoHandle.setSpeedFactor(infoHandle.a, speed);
                                                }
                                            }

                                            gifDrawable.a();

                                            imageView.setImageDrawable(gifDrawable);

                                            // The title is hidden only after the GIF is set, so if
                                            // loading the GIF fails the row keeps showing its
                                            // title.
                                            titleView.setVisibility(View.GONE);
                                            imageView.setVisibility(View.VISIBLE);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });

                            // On a playback error the row goes back to its title, the failing
                            // player is released, and the shared field gets a fresh player in
                            // either mode. Returning true marks the error as handled, so
                            // MediaPlayer does not follow it with a completion callback.
                            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                @Override
                                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                                    imageView.setVisibility(View.GONE);
                                    titleView.setVisibility(View.VISIBLE);

                                    mediaPlayer.reset();
                                    mediaPlayer.release();

                                    SoundListAdapter.this.mediaPlayer = new MediaPlayer();

                                    return true;
                                }
                            });

                            // Restores the title, then returns the shared player to the idle state
                            // and releases a per-tap one.
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mediaPlayer) {
                                    imageView.setVisibility(View.GONE);
                                    titleView.setVisibility(View.VISIBLE);

                                    // The shared player is reset to idle and kept for the next tap
                                    // in single-player mode, while a per-tap player is also
                                    // released, since nothing refers to it again.
                                    mediaPlayer.reset();
                                    if(mediaPlayer != SoundListAdapter.this.mediaPlayer) {
                                        mediaPlayer.release();
                                    }

                                    // Load an interstitial ad once 15 sounds were played
                                    if(playCount >= 15){
                                        // The context is cast to MainActivity here, so building
                                        // the adapter with any other context fails at this point.
                                        // Each time the threshold is reached, a new g is created
                                        // for the activity's interstitialAd field and given the
                                        // interstitial_full_screen string, a request built from
                                        // c_2.a_2, and an InterstitialAdListener.
                                        MainActivity mainActivity = (MainActivity) SoundListAdapter.this.context;

                                        mainActivity.interstitialAd = new g(mainActivity);
                                        mainActivity.interstitialAd.a(mainActivity.getString(R.string.interstitial_full_screen));

                                        c_2 adRequest = new c_2.a_2().a();
                                        mainActivity.interstitialAd.a(adRequest);

                                        mainActivity.interstitialAd.a(new InterstitialAdListener(mainActivity));

                                        // With overlapping sounds the counter can pass 15 before
                                        // any completion arrives; the >= check still catches that.
                                        // For example, at 17 the ad steps run once and the count
                                        // drops back to 0.
                                        playCount = 0;
                                    }
                                }
                            });
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // Saves the row's audio and GIF to external storage and opens a share sheet for them.
            // It returns true in every case, which consumes the long press so the tap listener
            // does not also run.
            this.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    int position = getAdapterPosition();

                    if(position != RecyclerView.NO_POSITION){
                        // On API 23 and later, without write permission the handler only requests
                        // it with request code 1 and stops; the user has to long-press again after
                        // granting it.
                        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M
                                && SoundListAdapter.this.context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            android.support.v4.app.ActivityCompat.requestPermissions((MainActivity)SoundListAdapter.this.context,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        } else {
                            final Sound sound = SoundListAdapter.this.sounds.get(position);

                            // Files go into fixed Audios and Gifs folders under the external
                            // storage root and are named after the sound's audio and image fields
                            // with .mp3 and .gif added. mkdirs leaves existing folders as they
                            // are, and saving the same sound again overwrites the same files.
                            File sdCardDirectoryAudio = new File(Environment.getExternalStorageDirectory().toString() + "/Silvio Sounds/Audios");
                            sdCardDirectoryAudio.mkdirs();
                            final File audio = new File(sdCardDirectoryAudio, sound.getAudio() + ".mp3");

                            File sdCardDirectoryGif = new File(Environment.getExternalStorageDirectory().toString() + "/Silvio Sounds/Gifs");
                            sdCardDirectoryGif.mkdirs();
                            final File gif = new File(sdCardDirectoryGif, sound.getImage() + ".gif");

                            InputStream is = null;
                            InputStream is2 = null;

                            try {
                                // The audio and GIF resources are looked up by name in the same
                                // way as during playback.
                                int audioId = SoundListAdapter.this.context.getResources().getIdentifier(sound.getAudio(), "raw",
                                        SoundListAdapter.this.context.getPackageName());

                                int gifId = SoundListAdapter.this.context.getResources().getIdentifier(sound.getImage(), "raw",
                                        SoundListAdapter.this.context.getPackageName());

                                is = SoundListAdapter.this.context.getResources().openRawResource(audioId);
                                is2 = SoundListAdapter.this.context.getResources().openRawResource(gifId);

                                // The audio is copied before the GIF; copyStream handles its own
                                // read and write errors, so the share sheet opens afterwards even
                                // if a copy stopped partway.
                                copyStream(is, audio);
                                copyStream(is2, gif);

                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                // Each input is closed in its own try, so a failure closing the
                                // first still lets the second close.
                                if (is != null) {
                                    try {
                                        is.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (is2 != null) {
                                    try {
                                        is2.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            final MainActivity mainActivity = (MainActivity) SoundListAdapter.this.context;
                            // The file URIs, the absolute audio path and the title are captured as
                            // finals and passed to the ShareMenuListener built below.
                            final Uri audioUri = Uri.fromFile(audio);
                            final String audioPath = audio.getAbsolutePath();
                            final String title = sound.getTitle();
                            final Uri gifUri = Uri.fromFile(gif);

                            // The sheet is shown inside the activity's bottom_sheet_layout view,
                            // so that view must exist in MainActivity's layout.
                            BottomSheetLayout bottomSheetLayout = mainActivity.findViewById(R.id.bottom_sheet_layout);

                            MenuSheetView bottomSheetMenu = new MenuSheetView(mainActivity,
                                    MenuSheetView.MenuType.LIST,
                                    "Compartilhar...",
                                    new ShareMenuListener(mainActivity, bottomSheetLayout, audioUri, gifUri, audioPath, title));
                            // The menu_share items are inflated into the sheet's menu before the
                            // sheet is shown.
                            new SupportMenuInflater(bottomSheetMenu.getContext()).inflate(R.menu.menu_share, bottomSheetMenu.c_3);
                            bottomSheetMenu.a();

                            // Show Menu in a BottomSheet
                            bottomSheetLayout.a(bottomSheetMenu);
                        }
                    }


                    // true is returned even when only the permission request ran.
                    return true;
                }
            });
        }
    }
}
