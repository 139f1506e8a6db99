/*
 * Covers the long-press share menu. Without storage permission, the press only requests it. With
 * permission, the sound and its GIF are copied under "Silvio Sounds" on external storage, and a
 * bottom sheet lists share, ringtone and notification items. Sharing sends the copied file to the
 * picked app. Setting a ringtone or notification sound depends on the WRITE_SETTINGS app op.
 * DeviceMediaStore, registered under the "media" authority, numbers inserted rows 1, 2 and so on,
 * so the stored sound URIs end in /1 and /2.
 */
package com.mivitix.silviosounds;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flipboard.bottomsheet.BottomSheetLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareTest extends AppHost {

    /** The device's media store: it takes any row and answers audio for it. */
    public static class DeviceMediaStore extends ContentProvider {
        /**
         * Counts inserts over the provider's life. The first insert gets id 1 and the second id 2,
         * and the ringtone test depends on this order.
         */
        private int rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, ++rows);
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return "audio/mpeg";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    static File copy(String folder, String name) {
        // Expected location of a copy: the folder and file name under "Silvio Sounds" on external
        // storage.
        return new File(Environment.getExternalStorageDirectory(), "Silvio Sounds/" + folder + "/" + name);
    }

    static BottomSheetLayout sheetLayout(MainActivity main) {
        return main.findViewById(R.id.bottom_sheet_layout);
    }

    /** The rows of the sheet showing, title first. */
    static List<TextView> rows(MainActivity main) {
        // Takes the layout's last child as the sheet on top and each of that sheet's children as
        // one row.
        ViewGroup sheet = (ViewGroup) sheetLayout(main).getChildAt(sheetLayout(main).getChildCount() - 1);
        List<TextView> rows = new ArrayList<>();
        for (int i = 0; i < sheet.getChildCount(); i++) {
            rows.add((TextView) sheet.getChildAt(i));
        }
        return rows;
    }

    /**
     * Clicks every row with that title; a title missing from the sheet clicks nothing.
     */
    static void click(MainActivity main, String title) {
        for (TextView row : rows(main)) {
            if (row.getText().toString().equals(title)) {
                row.performClick();
            }
        }
    }

    /**
     * Granting storage before the press lets the copy and the menu happen within the click.
     */
    static MainActivity longPressWithStorage(int position) {
        MainActivity main = openMain();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        card(main, position).performLongClick();
        return main;
    }

    static byte[] raw(Context context, String name) throws IOException {
        try (InputStream in = context.getResources().openRawResource(
                context.getResources().getIdentifier(name, "raw", context.getPackageName()))) {
            // available() is taken as the full length of the raw resource, and the assert checks
            // that a single read returned all of it.
            byte[] bytes = new byte[in.available()];
            assertEquals(bytes.length, in.read(bytes));
            return bytes;
        }
    }

    @Test
    public void longPressWithoutStorageOnlyAsksForIt() {
        MainActivity main = openMain();
        // Without the grant, the press requests WRITE_EXTERNAL_STORAGE and writes no file.
        card(main, 1).performLongClick();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
        assertFalse(sheetLayout(main).b());
        assertFalse(copy("Audios", "audio_1.mp3").exists());
    }

    @Test
    public void longPressCopiesTheSoundAndGifAndShowsTheShareMenu() throws IOException {
        MainActivity main = longPressWithStorage(1);
        // The copies must match the raw resources byte for byte, named after the resource with
        // .mp3 or .gif added.
        assertArrayEquals(raw(main, "audio_1"), Files.readAllBytes(copy("Audios", "audio_1.mp3").toPath()));
        assertArrayEquals(raw(main, "image_1"), Files.readAllBytes(copy("Gifs", "image_1.gif").toPath()));
        List<String> titles = new ArrayList<>();
        for (TextView row : rows(main)) {
            titles.add(row.getText().toString());
        }
        // The first row is the sheet's title, followed by the four items in this order.
        assertEquals(Arrays.asList("Compartilhar...", "Compartilhar áudio", "Compartilhar GIF",
                "Definir como toque", "Definir como notificação"), titles);
    }

    @Test
    public void sharedAudioReachesThePickedApp() {
        MainActivity main = longPressWithStorage(2);
        SettingsTest.installApp(main, new Intent(Intent.ACTION_SEND).setType("audio/*"));
        click(main, "Compartilhar áudio");
        assertEquals("Compartilhar com...", rows(main).get(0).getText().toString());
        rows(main).get(1).performClick();
        assertFalse(sheetLayout(main).b());
        // The started intent names the picked component and carries the file URI of the copy made
        // by the long press.
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals("other.app.Main", sent.getComponent().getClassName());
        assertEquals(Uri.fromFile(copy("Audios", "audio_2.mp3")), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void ringtoneWithoutTheSettingsGrantOpensTheGrantPage() {
        MainActivity main = longPressWithStorage(0);
        // MODE_ERRORED on the WRITE_SETTINGS op makes Settings.System.canWrite false, so the
        // ringtone item takes the branch that asks for the grant.
        shadowOf(main.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), main.getPackageName(), AppOpsManager.MODE_ERRORED);
        click(main, "Definir como toque");
        Intent grant = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, grant.getAction());
        assertEquals("package:" + main.getPackageName(), grant.getDataString());
        assertEquals("O aplicativo precisa de permissão para alterar o toque", ShadowToast.getTextOfLatestToast());
        // No ringtone is stored while the grant is missing.
        assertNull(Settings.System.getString(main.getContentResolver(), Settings.System.RINGTONE));
    }

    @Test
    public void ringtoneAndNotificationAreSetWithTheGrant() {
        // Registered before the activity opens, so the app's media-store inserts reach
        // DeviceMediaStore.
        Robolectric.setupContentProvider(DeviceMediaStore.class, "media");
        MainActivity main = longPressWithStorage(3);
        click(main, "Definir como toque");
        assertEquals("Toque definido com sucesso!", ShadowToast.getTextOfLatestToast());
        // The ringtone insert is the provider's first row, so its URI ends in /1; the notification
        // insert later gets /2.
        assertTrue(Settings.System.getString(main.getContentResolver(), Settings.System.RINGTONE).endsWith("/1"));
        // A second long press opens the sheet again before the notification item is clicked.
        card(main, 3).performLongClick();
        click(main, "Definir como notificação");
        assertEquals("Toque de notificação definido com sucesso!", ShadowToast.getTextOfLatestToast());
        assertTrue(Settings.System.getString(main.getContentResolver(), Settings.System.NOTIFICATION_SOUND).endsWith("/2"));
    }
}
