/*
 * Static lookups that read the app's install id, label and version name, and the device's size
 * class, fresh from the given Context on each call.
 */
package com.ixtazo.lib.ersdk.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.provider.Settings;

/** What an ER event tells of the app and the device. */
public final class DeviceHelper {
    private DeviceHelper() {
    }

    @SuppressLint("HardwareIds")
    public static String getAppInstanceReference(Context context) {
        // ANDROID_ID comes from the secure settings; the lint suppression above silences the
        // hardware-id warning.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package yields null as the version instead of an exception.
            return null;
        }
    }

    public static String getDeviceType(Context context) {
        // Masking keeps only the size bits: LARGE and XLARGE give "tablet", while SMALL, NORMAL
        // and UNDEFINED give "phone".
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "tablet" : "phone";
    }
}
