/*
 * Wraps android.util.Log behind one static switch set through setEnabled, so callers pass a tag
 * and message and never call Log directly.
 */
package com.ixtazo.lib.ersdk.helper;

import android.util.Log;

/** The SDK's log: debug messages only while enabled, warnings and errors always. */
public final class DreLogger {
    private static boolean enabled = false;

    private DreLogger() {
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void debug(String tag, String message) {
        // With the switch off, the message is dropped, not buffered.
        if (enabled) Log.d(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
