/*
 * Initializes the mobile ads settings once at startup. It reads the AdMob app id from resources.
 * While holding the lock on aqu.a, it creates and starts the shared aqu instance's b field, but
 * only if b is still null, then passes it the app id. A RemoteException during setup is logged and
 * startup continues.
 */
package com.mivitix.silviosounds;

import android.os.RemoteException;

import com.google.android.gms.internal.aon;
import com.google.android.gms.internal.aos;
import com.google.android.gms.internal.aow;
import com.google.android.gms.internal.aqu;
import com.google.android.gms.internal.aqv;
import com.google.android.gms.internal.ji;

public class Application extends android.app.Application {

    @Override
    public void onCreate() {
        super.onCreate();
        String appId = getResources().getString(R.string.admob_app_id);
        aqu settingManager = aqu.a();
        synchronized (aqu.a) {
            // Testing b inside the lock means a second pass finds it already set and skips setup.
            if (settingManager.b == null) {
                if (this == null) {
                    throw new IllegalArgumentException("Context cannot be null.");
                }
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    aon adsClient = aow.b();
                    settingManager.b = aon.a(this, false, new aos(adsClient, this));
                    settingManager.b.a();
                    // With no app id, b is still created and started; only the app id step is
                    // skipped.
                    if (appId != null) {
                        settingManager.b.a(appId, com.google.android.gms.a.c.a(new aqv(settingManager, this)));
                    }
                } catch (RemoteException e) {
                    ji.c("MobileAdsSettingManager initialization failed", e);
                }
            }
            return;
        }
    }
}
