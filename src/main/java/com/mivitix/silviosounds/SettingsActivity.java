/*
 * Settings screen with a switch stored under the key "sameTimeAudio" in the private "preferences"
 * file, which reads true when unset. A surrounding row also toggles the switch. The screen shows a
 * banner ad and has links to rate the app, view the developer's store page and share the app. The
 * rate link tries the market scheme first and falls back to the web store page when no app handles
 * it. openUrl and buildViewIntent add the same flags on each API level.
 */
package com.mivitix.silviosounds;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.c_2;

public class SettingsActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * Opened in onCreate and written by the switch listener on every change.
     */
    private SharedPreferences preferences;

    /**
     * FLAG_ACTIVITY_NO_HISTORY keeps the opened screen out of the back stack. NEW_DOCUMENT is used
     * from Lollipop on, and before that CLEAR_WHEN_TASK_RESET, the older name for the same flag.
     */
    static void openUrl(SettingsActivity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        } else {
            //noinspection deprecation
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        activity.startActivity(intent);
    }

    final Intent buildViewIntent(String s) {
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", s, getPackageName())));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        } else {
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        return goToMarket;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        toolbar.setTitle("Configurações");
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        preferences = getSharedPreferences("preferences", MODE_PRIVATE);
        final SwitchCompat switchCompat = findViewById(R.id.switchCompat);
        final ViewGroup layout = findViewById(R.id.relative_layout);
        final AdView adView = findViewById(R.id.adView);
        final TextView rate = findViewById(R.id.rate_app);
        final TextView developer = findViewById(R.id.btn_developer);
        // The switch shows true when the key has never been written.
        switchCompat.setChecked(preferences.getBoolean("sameTimeAudio", true));
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("sameTimeAudio", isChecked);
                // commit writes the change synchronously on this thread.
                editor.commit();
            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick toggles the switch and fires the change listener, so taps on the
                // row are saved the same way.
                switchCompat.performClick();
            }
        });
        adView.a(new c_2.a_2()
                .a());
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // If no app is registered for market: links, startActivity throws
                    // ActivityNotFoundException and the web URL is tried instead.
                    startActivity(buildViewIntent("market://details"));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(buildViewIntent("https://play.google.com/store/apps/details"));
                }
            }
        });
        developer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUrl(SettingsActivity.this, "https://play.google.com/store/apps/developer?id=Sample+Developer");
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem mi) {
        boolean b = true;
        switch (mi.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow behaves like Back.
                onBackPressed();
                break;
            case R.id.action_share_app:
                final Intent i = new Intent(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_TEXT, "Maaaooeee! Baixe o app do Silvio Santos aqui: https://play.google.com/store/apps/details?id=com.example.silviosounds");
                i.setType("text/plain");
                final Intent share = Intent.createChooser(i, "Indique aos amigos");
                // The check runs on the plain send intent. If no app can take text/plain, nothing
                // is started and the item still counts as handled.
                if (i.resolveActivity(getPackageManager()) != null) {
                    startActivity(share);
                }
                break;
            default:
                b = super.onOptionsItemSelected(mi);
                break;
        }
        return b;
    }
}
