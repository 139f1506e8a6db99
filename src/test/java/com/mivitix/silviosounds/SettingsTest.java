/*
 * Covers the voice-effect dialog and the SettingsActivity opened from the main menu. The dialog
 * saves a radio choice only when its apply button is pressed. The settings switch and the row
 * holding it both toggle sameTimeAudio. Rating falls back to the store web page, and sharing the
 * app starts a chooser only when some app takes plain-text SEND. installApp makes an intent
 * resolvable by registering another app's activity for it with the shadow package manager.
 */
package com.mivitix.silviosounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioButton;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SettingsTest extends AppHost {

    static SharedPreferences preferences() {
        // The same preferences file the app reads and writes, so tests see exactly what it stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    static View openVoiceEffects(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.action_voice_effect);
        idle(0);
        // Looked up by fragment tag after idling, because the transaction that shows the dialog
        // runs on the looper.
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("fragment")).getView();
    }

    static SettingsActivity openSettings() {
        MainActivity main = openMain();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        // The settings screen is built from the intent MainActivity actually started, as a device
        // would launch it.
        return Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Another app on the device that takes the intent. */
    static void installApp(Context context, Intent intent) {
        ResolveInfo app = new ResolveInfo();
        // Package and class names alone are enough for the intent to resolve and for a picked
        // app's component to be built from them.
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "other.app";
        app.activityInfo.name = "other.app.Main";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(intent, app);
    }

    @Test
    public void voiceEffectDialogStoresThePickOnlyOnApplyAndShowsItWhenReopened() {
        MainActivity main = openMain();
        View dialog = openVoiceEffects(main);
        // option1 is checked while nothing is stored yet.
        assertTrue(((RadioButton) dialog.findViewById(R.id.option1)).isChecked());
        dialog.findViewById(R.id.option3).performClick();
        // Selecting a radio button alone stores nothing.
        assertNull(preferences().getString("voiceEffect", null));
        dialog.findViewById(R.id.btn_filter).performClick();
        idle(0);
        // option3 is stored as "Dark Abravanel". Apply then removes the dialog, and a reopened one
        // shows option3 checked.
        assertEquals("Dark Abravanel", preferences().getString("voiceEffect", null));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("fragment"));
        assertTrue(((RadioButton) openVoiceEffects(main).findViewById(R.id.option3)).isChecked());
    }

    @Test
    public void settingsScreenHasItsTitleAndUpAndItsSwitchAndRowStoreSameTimeAudio() {
        SettingsActivity settings = openSettings();
        assertEquals("Configurações", ((Toolbar) settings.findViewById(R.id.toolbar)).getTitle().toString());
        assertTrue(((AdView) settings.findViewById(R.id.adView)).request != null);
        SwitchCompat sameTime = settings.findViewById(R.id.switchCompat);
        // Checked at start because sameTimeAudio is read with a default of true when unset.
        assertTrue(sameTime.isChecked());
        sameTime.performClick();
        assertEquals(false, preferences().getBoolean("sameTimeAudio", true));
        // The switch stored false; a click on its row flips the value back to true, so both
        // controls write the same key.
        settings.findViewById(R.id.relative_layout).performClick();
        assertEquals(true, preferences().getBoolean("sameTimeAudio", false));
        // android.R.id.home is the toolbar's up arrow, which finishes the screen.
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void rateOpensTheWebPageWhenNoStoreAppTakesTheMarketLink() {
        SettingsActivity settings = openSettings();
        String page = "https://play.google.com/store/apps/details?id=" + settings.getPackageName();
        installApp(settings, new Intent(Intent.ACTION_VIEW, Uri.parse(page)));
        // checkActivities(true) makes startActivity fail for any intent nobody resolves. The
        // unresolved market link therefore forces the fallback to the web page registered above.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        settings.findViewById(R.id.rate_app).performClick();
        assertEquals(page, shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareAppStartsTheChooserOnlyWhenAnAppTakesIt() {
        SettingsActivity settings = openSettings();
        shadowOf(settings).clickMenuItem(R.id.action_share_app);
        // With no app taking text/plain, the first menu click starts nothing.
        assertNull(shadowOf(settings).getNextStartedActivity());
        installApp(settings, new Intent(Intent.ACTION_SEND).setType("text/plain"));
        shadowOf(settings).clickMenuItem(R.id.action_share_app);
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Indique aos amigos", chooser.getStringExtra(Intent.EXTRA_TITLE));
    }
}
