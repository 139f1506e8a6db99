/*
 * Checks start-up. The splash starts nothing at first, then opens MainActivity after its
 * one-second timer and finishes. The admob_app_id string becomes the app id the ads code holds. On
 * a 411dp-wide screen, the grid shows every name upper-cased in three columns, with card colours
 * alternating, and the banner has requested an ad.
 */
package com.mivitix.silviosounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.internal.aqu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

public class StartTest extends AppHost {

    @Test
    public void splashOpensMainAfterASecondAndAdsAreSetUpWithTheAppId() throws InterruptedException {
        JequitiActivity splash = Robolectric.buildActivity(JequitiActivity.class).setup().get();
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        // A real sleep rather than a looper idle, because the splash timer runs on its own thread.
        // 1500 ms leaves margin over its 1000 ms delay.
        Thread.sleep(1500);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(splash.getString(R.string.admob_app_id), aqu.a().b.appId);
    }

    @Test
    @Config(qualifiers = "w411dp")
    public void gridHasOneUpperCasedCardPerNameInAlternatingColours() {
        MainActivity main = openMain();
        String[] names = main.getResources().getStringArray(R.array.names);
        assertEquals(names.length, grid(main).getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid(main).getLayoutManager()).getSpanCount());
        for (int i = 0; i < names.length; i++) {
            CardView card = (CardView) card(main, i);
            assertEquals(names[i].toUpperCase(), ((TextView) card.findViewById(R.id.title)).getText().toString());
            // Even positions use colorAccent and odd positions use colorPrimary.
            int colour = ContextCompat.getColor(main, i % 2 == 0 ? R.color.colorAccent : R.color.colorPrimary);
            assertEquals(colour, card.getCardBackgroundColor().getDefaultColor());
        }
        assertTrue(((AdView) main.findViewById(R.id.adView)).request != null);
    }
}
