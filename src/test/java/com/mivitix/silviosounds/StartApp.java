/*
 * Launches the splash and waits in real time for its timer to start MainActivity. It then builds
 * MainActivity from the recorded intent and prints each laid-out card title, as a manual run with
 * no assertions.
 */
package com.mivitix.silviosounds;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric, as a device would: the splash, then the screen it opens.
 * Not part of the test run: `mvn -B test -Dtest=StartApp` (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws InterruptedException {
        JequitiActivity splash = Robolectric.buildActivity(JequitiActivity.class).setup().get();
        Thread.sleep(1500); // the splash's timer runs on its own thread after 1000 ms
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs pending main-looper work so the grid is laid out before its children are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        // Only the children currently laid out are printed, which may be fewer than all sounds.
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println(((TextView) grid.getChildAt(i).findViewById(R.id.title)).getText());
        }
    }
}
