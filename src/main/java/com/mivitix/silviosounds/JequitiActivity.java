/*
 * Splash screen that shows its layout for one second. A task on the timer then opens MainActivity
 * with a fade and finishes this activity, so Back from the main screen does not return here.
 */
package com.mivitix.silviosounds;

import android.content.Intent;
import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

public class JequitiActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * Kept in a field so onDestroy can cancel the task scheduled in onCreate.
     */
    Timer timer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jequiti);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent(JequitiActivity.this, MainActivity.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
            }
        }, 1000);
    }

    // Leaving the splash before the timer fires does not open the main screen
    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }
}
