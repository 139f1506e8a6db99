/*
 * Shared set-up for the Robolectric tests. The @Before hook records every MediaPlayer created
 * during a test in players, in creation order, and answers duration for any source. The static
 * helpers open the main screen, step the paused main looper, and look up grid cards and the
 * expected data source of a raw sound. Tests compare a player's data source with audio(i) to learn
 * which sound it loaded.
 */
package com.mivitix.silviosounds;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app in its host, Robolectric, with the device's audio stood in for by ShadowMediaPlayer,
 * which refuses a call in a wrong state as a device does: every sound lasts {@link #duration} ms, and a raw sound's data source is its offset in the package.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
    /**
     * The provider lambda reads this field each time it runs rather than copying it at set-up, so
     * a test can change it between taps to give later sounds a different length.
     */
    int duration = 1000;
    final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void standInForAudio() {
        // Reducing a file-descriptor source to its offset keeps raw resources that share one
        // package file distinct, and makes them equal to what audio(i) computes.
        DataSource.setFileDescriptorTransform((fd, offset) -> String.valueOf(offset));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(duration, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            players.add(player);
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        });
    }

    /** Opens the main screen, laid out. */
    static MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // idle(0) runs main-looper work that is already due, such as posted layout, without
        // advancing the clock.
        idle(0);
        return main;
    }

    static void idle(long millis) {
        // The paused looper runs only tasks due within millis, so a sound's completion fires only
        // when a test idles past its length.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static RecyclerView grid(MainActivity main) {
        return main.findViewById(R.id.recycler_view);
    }

    static View card(MainActivity main, int position) {
        // Only laid-out positions have a holder, so a position off screen makes this throw a
        // NullPointerException.
        return grid(main).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The data source of raw audio_i. */
    static DataSource audio(int i) {
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier("audio_" + i, "raw", RuntimeEnvironment.getApplication().getPackageName());
        // The start offset within the package is the same value the transform above yields for a
        // player fed this resource.
        long offset = RuntimeEnvironment.getApplication().getResources().openRawResourceFd(id).getStartOffset();
        return DataSource.toDataSource(String.valueOf(offset));
    }

    static ShadowMediaPlayer.State state(MediaPlayer player) {
        return shadowOf(player).getState();
    }
}
