/*
 * Checks how a tap on a grid card drives MediaPlayer. With simultaneous audio, each tap gets its
 * own player. With sameTimeAudio off, the one adapter-owned player is replaced. The stored voice
 * effect becomes PlaybackParams, and a card swaps its title for a GIF for as long as its sound
 * lasts. After enough completed plays an interstitial appears. Each test steps time with idle, so
 * completions after duration ms fire at chosen points.
 */
package com.mivitix.silviosounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Registering DevicePlayer replaces the default MediaPlayer shadow for this class, so that
 * setPlaybackParams keeps its argument for inspection.
 */
@Config(shadows = PlayTest.DevicePlayer.class)
public class PlayTest extends AppHost {

    /** The device's player keeps the playback params it is given. */
    @Implements(MediaPlayer.class)
    public static class DevicePlayer extends ShadowMediaPlayer {
        /**
         * Stays null when the app never calls setPlaybackParams, which the default-effect case
         * relies on.
         */
        PlaybackParams params;

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            this.params = params;
        }
    }

    @Test
    public void eachTapPlaysTheCardsSoundOnItsOwnPlayer() {
        MainActivity main = openMain();
        card(main, 2).performClick();
        card(main, 2).performClick();
        idle(0);
        // players.get(0) is the adapter's shared player
        assertEquals(3, players.size());
        // subList(1, 3) covers indices 1 and 2, the two per-tap players.
        for (MediaPlayer player : players.subList(1, 3)) {
            assertEquals(State.STARTED, state(player));
            assertEquals(audio(2), org.robolectric.Shadows.shadowOf(player).getDataSource());
        }
        // 1100 ms passes the 1000 ms default length, so both per-tap players complete and reach
        // END. The shared player was never given a source and stays IDLE.
        idle(1100);
        assertEquals(State.END, state(players.get(1)));
        assertEquals(State.END, state(players.get(2)));
        assertEquals(State.IDLE, state(players.get(0)));
    }

    @Test
    public void sharedPlayerStopsTheSoundStillPlaying() {
        MainActivity main = openMain();
        // commit writes synchronously, unlike apply, so the very next tap already reads
        // sameTimeAudio as false.
        main.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putBoolean("sameTimeAudio", false).commit();
        // Held before the first tap so the test can see the second tap release this instance and
        // install a new one.
        MediaPlayer first = main.adapter.mediaPlayer;
        card(main, 0).performClick();
        idle(0);
        assertEquals(State.STARTED, state(first));
        card(main, 1).performClick();
        idle(0);
        assertEquals(State.END, state(first));
        assertNotSame(first, main.adapter.mediaPlayer);
        assertEquals(State.STARTED, state(main.adapter.mediaPlayer));
        assertEquals(audio(1), org.robolectric.Shadows.shadowOf(main.adapter.mediaPlayer).getDataSource());
    }

    @Test
    public void sharedPlayerTakesATapWhileStillPreparing() {
        MainActivity main = openMain();
        main.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putBoolean("sameTimeAudio", false).commit();
        // Both taps run before the looper idles, so the second arrives while the first may still
        // be preparing. Only the second sound must end up playing.
        card(main, 0).performClick();
        card(main, 1).performClick();
        idle(0);
        assertEquals(State.STARTED, state(main.adapter.mediaPlayer));
        assertEquals(audio(1), org.robolectric.Shadows.shadowOf(main.adapter.mediaPlayer).getDataSource());
    }

    @Test
    public void storedVoiceEffectReachesThePlayer() {
        MainActivity main = openMain();
        String[] effects = {"Silvinho", "Dark Abravanel", "Flash Silvio", "Silvio maconheiro", "Padrão"};
        // The first two effects are checked by pitch (1.5, then 0.75) and the next two by speed
        // (1.7, then 0.5). The default "Padrão" has no entry because it must leave params unset.
        float[] pitchThenSpeed = {1.5f, 0.75f, 1.7f, 0.5f};
        for (int i = 0; i < effects.length; i++) {
            main.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putString("voiceEffect", effects[i]).commit();
            card(main, 0).performClick();
            // Each tap makes a new player, so the last one shows only the effect stored just
            // before that tap. No idle precedes the read, so the params must be set within the
            // click itself.
            PlaybackParams params = ((DevicePlayer) Shadow.extract(players.get(players.size() - 1))).params;
            if (i == 4) {
                assertNull(params);
            } else {
                // The effect name serves as the failure message, and a delta of 0 demands the
                // exact float.
                assertEquals(effects[i], pitchThenSpeed[i], i < 2 ? params.getPitch() : params.getSpeed(), 0f);
            }
        }
    }

    @Test
    public void gifShowsWhilePlayingAtASpeedSetByTheLengthAndTheTitleComesBack() {
        MainActivity main = openMain();
        View card = card(main, 3);
        ImageView image = card.findViewById(R.id.image_view);
        // Set before the tap so the new player reports it. 1501 ms gives a speed factor of 0.9
        // while 1500 ms gives 1.3, so the cut-off lies between these two lengths.
        duration = 1501;
        card.performClick();
        idle(0);
        assertEquals(View.GONE, card.findViewById(R.id.title).getVisibility());
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(0.9f, ((GifDrawable) image.getDrawable()).f.speedFactor, 0f);
        // 1600 ms passes the 1501 ms length, so completion has restored the title and hidden the
        // GIF.
        idle(1600);
        assertEquals(View.VISIBLE, card.findViewById(R.id.title).getVisibility());
        assertEquals(View.GONE, image.getVisibility());
        duration = 1500;
        card.performClick();
        idle(0);
        assertEquals(1.3f, ((GifDrawable) image.getDrawable()).f.speedFactor, 0f);
    }

    @Test
    public void completionAfterFifteenPlaysShowsAnInterstitial() {
        MainActivity main = openMain();
        // Fourteen taps spread over the four cards. After 1100 ms they have all completed without
        // an ad.
        for (int i = 0; i < 14; i++) {
            card(main, i % 4).performClick();
        }
        idle(1100);
        assertNull(main.interstitialAd);
        // The fifteenth tap creates no ad at tap time; the ad comes only once this play completes.
        card(main, 0).performClick();
        idle(0);
        assertNull(main.interstitialAd);
        idle(1100);
        // After that completion, the interstitial is built with the full-screen unit id and shown,
        // and playCount is back to 0.
        assertEquals(main.getString(R.string.interstitial_full_screen), main.interstitialAd.adUnitId);
        assertTrue(main.interstitialAd.shown);
        assertEquals(0, main.adapter.playCount);
    }

    @Test
    public void randomButtonPlaysOneSound() {
        MainActivity main = openMain();
        main.findViewById(R.id.fab_random).performClick();
        // The random button marks a position within the click itself. After 100 ms the sound plays
        // on a second player and the mark is cleared back to -1.
        assertFalse(main.adapter.selectedPosition == -1);
        idle(100);
        assertEquals(2, players.size());
        assertEquals(State.STARTED, state(players.get(1)));
        assertEquals(-1, main.adapter.selectedPosition);
    }
}
