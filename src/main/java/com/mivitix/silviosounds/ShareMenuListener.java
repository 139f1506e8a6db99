/*
 * Reacts to a tap in one long-pressed sound's bottom-sheet menu. The two share items build a SEND
 * intent for the audio or GIF URI and show a second sheet listing the apps that take it. Picking
 * an app there starts a copy of that intent aimed at the app. The ringtone and notification items
 * pass the stored file path and title to MainActivity.setAsRingtoneOrNotification, with true for
 * ringtone and false for notification. From API 23 on, both are gated on the WRITE_SETTINGS grant.
 * All URIs, the path and the title are fixed at construction for that one sound.
 */
package com.mivitix.silviosounds;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.MenuItem;
import android.widget.Toast;

import com.flipboard.bottomsheet.BottomSheetLayout;

/**
 * Click handler for the bottom-sheet menu of one sound. Items are told apart by their visible
 * Portuguese titles, so a title changed in the menu must be changed here too.
 */
final class ShareMenuListener implements com.flipboard.bottomsheet.commons.b.c {
    final BottomSheetLayout bottomSheet;
    /**
     * Put in EXTRA_STREAM by the audio share item only.
     */
    final Uri audioUri;
    /**
     * Put in EXTRA_STREAM by the GIF share item only.
     */
    final Uri gifUri;
    /**
     * Used only by the ringtone and notification items, together with title.
     */
    final String filePath;
    final String title;
    final MainActivity activity;

    ShareMenuListener(MainActivity activity, BottomSheetLayout bottomSheet, Uri audioUri, Uri gifUri, String filePath, String title) {
        this.activity = activity;
        this.bottomSheet = bottomSheet;
        this.audioUri = audioUri;
        this.gifUri = gifUri;
        this.filePath = filePath;
        this.title = title;
    }

    @Override
    public final boolean a(MenuItem item) {
        if (this.bottomSheet.b())
            this.bottomSheet.a((Runnable) null);
        // Built before the title is checked so that the chooser callback below can copy it. The
        // ringtone and notification items leave it unused.
        final Intent shareIntent = new Intent("android.intent.action.SEND");
        if (item.getTitle().equals("Compartilhar áudio")) {
            shareIntent.setType("audio/*");
            shareIntent.putExtra("android.intent.extra.STREAM", this.audioUri);
        } else if (item.getTitle().equals("Compartilhar GIF")) {
            shareIntent.setType("image/gif");
            shareIntent.putExtra("android.intent.extra.STREAM", this.gifUri);
        } else if (item.getTitle().equals("Definir como toque")) {
            // On API 23 and above, changing the default ringtone needs the WRITE_SETTINGS grant.
            // Without it, the user is sent to this app's system settings page to allow it, and
            // nothing is changed this time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(this.activity))
                    this.activity.setAsRingtoneOrNotification(true, this.filePath, this.title);
                else {
                    Toast.makeText(this.activity, "O aplicativo precisa de permissão para alterar o toque", Toast.LENGTH_SHORT).show();
                    Intent settingsIntent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                    // The package: data opens the settings page on this app's own entry rather
                    // than on a list of all apps.
                    settingsIntent.setData(Uri.parse("package:" + this.activity.getPackageName()));
                    this.activity.startActivity(settingsIntent);
                }
            } else
                this.activity.setAsRingtoneOrNotification(true, this.filePath, this.title);
        } else if (item.getTitle().equals("Definir como notificação")) {
            // Same permission rule as the ringtone branch, but without the explanatory toast.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (!Settings.System.canWrite(this.activity))) {
                Intent settingsIntent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                settingsIntent.setData(Uri.parse("package:" + this.activity.getPackageName()));
                this.activity.startActivity(settingsIntent);
            } else {
                // The false flag is what distinguishes this call from the ringtone branch, which
                // passes true with the same path and title.
                this.activity.setAsRingtoneOrNotification(false, this.filePath, this.title);
            }
        }
        // Only the two share items open the chooser built from shareIntent.
        if ((item.getTitle().equals("Compartilhar áudio")) || (item.getTitle().equals("Compartilhar GIF"))) {
            // The chooser is a second bottom sheet whose first row is the title "Compartilhar
            // com...", followed by the apps that take shareIntent. Tapping one runs the callback
            // below.
            this.bottomSheet.a(new com.flipboard.bottomsheet.commons.a_2(this.activity, shareIntent, "Compartilhar com...",
                    new com.flipboard.bottomsheet.commons.a_2.e() {
                @Override
                public final void a(com.flipboard.bottomsheet.commons.a_2.a_3 activityInfo) {
                    ShareMenuListener.this.bottomSheet.a((Runnable) null);
                    MainActivity mainActivity = ShareMenuListener.this.activity;
                    // A copy of shareIntent gets the picked component, so it opens that app
                    // directly without another system chooser.
                    Intent intent = new Intent(shareIntent);
                    intent.setComponent(activityInfo.c);
                    mainActivity.startActivity(intent);
                }
            }));
        }
        // The click is always reported as handled.
        return true;
    }
}
