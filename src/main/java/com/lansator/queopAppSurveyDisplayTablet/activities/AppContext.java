/*
 * Sets up app-wide kiosk behaviour at process start: onCreate registers a receiver for screen-off
 * broadcasts and starts KioskService, and getWakeLock hands out one shared full wake lock.
 */
package com.lansator.queopAppSurveyDisplayTablet.activities;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.lansator.queopAppSurveyDisplayTablet.receivers.OnScreenOffReceiver;
import com.lansator.queopAppSurveyDisplayTablet.services.KioskService;

/**
 * Session extends this class, so this onCreate runs as part of the process's Application.
 */
public class AppContext extends Application{
	
	private AppContext instance;
    private OnScreenOffReceiver onScreenOffReceiver;
    private PowerManager.WakeLock wakeLock;
    
    
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerKioskModeScreenOffReceiver();
        startKioskService();        
    }
    
    public void registerKioskModeScreenOffReceiver() {
        final IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        onScreenOffReceiver = new OnScreenOffReceiver();
        registerReceiver(onScreenOffReceiver, filter); 
    }

    public PowerManager.WakeLock getWakeLock() {
        // Created once and reused; this method never acquires it, so callers must acquire and
        // release it, and since it keeps Android's default reference counting, each acquire needs
        // a matching release.
        if(wakeLock == null) {
            PowerManager mgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = mgr.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, 
            "wakeup:");
        }
        return wakeLock;
    }
    
    private void startKioskService() { 
        startService(new Intent(this, KioskService.class));
    }
}
