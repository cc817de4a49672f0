/*
 * When device admin rights are enabled, this receiver registers the app's own package as permitted
 * for lock task mode so the app can pin itself on screen.
 */
package com.lansator.queopAppSurveyDisplayTablet.receivers;

import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AdminReceiver extends DeviceAdminReceiver {

    private static String TAG = "ADMIN";

    @Override
    public void onEnabled(Context context, Intent intent) {
        super.onEnabled(context, intent);
        Log.d(TAG, "Device Owner Enabled");

        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // The admin component passed to DevicePolicyManager is this receiver class itself.
        ComponentName name = new ComponentName(context.getPackageName(), getClass().getName());

        try {String[] packages = {context.getPackageName()};
            dpm.setLockTaskPackages(name, packages);
            Log.d(TAG, "Agregue lock task packages");
        } catch (Exception e) {
            Log.d(TAG, "NO SE PUDO DEJAR COMO DEVICE OWNER");
        }

    }

}
