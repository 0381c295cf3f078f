/*
 * Static helpers that check for a resolvable activity and for minimum API levels, read a UTF-8
 * asset and format a Date as UTC text.
 */
package com.ixtazo.lib.ersdk.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class Utils {
    private Utils() {
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static boolean isContentAccessSupported() {
        // Honeycomb is API 11 and Jelly Bean is API 16; both are compared against the running
        // device.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isFileUrlAccessSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /** The asset's text, or null when the app has no such asset. */
    public static String readAssetFile(String name, Context context) {
        // try-with-resources closes the stream on success and on failure; any read error, not only
        // a missing asset, yields null.
        try (InputStream in = context.getAssets().open(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** ISO 8601 in UTC, as the JavaScript SDK reads dates. */
    public static String formatDate(Date date) {
        // A new formatter on each call means no SimpleDateFormat is shared, since that class is
        // not thread-safe; Locale.US keeps the digits ASCII, and the 'Z' is a literal written
        // after converting to UTC.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }
}
