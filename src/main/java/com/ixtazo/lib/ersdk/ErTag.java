/*
 * Carries the tag, debug flag and debug stream URL that ErSdkWebview serializes with Gson as the
 * initialize argument, with the private field names as JSON keys.
 */
package com.ixtazo.lib.ersdk;

import androidx.annotation.NonNull;

class ErTag {

    private String tag;
    private boolean debug = false;
    private String debugStreamURL;

    public ErTag(@NonNull String tag) {
        this.tag = tag;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setDebugStreamURL(String debugStreamURL) {
        this.debugStreamURL = debugStreamURL;
    }

}
