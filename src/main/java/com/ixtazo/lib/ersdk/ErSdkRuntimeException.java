package com.ixtazo.lib.ersdk;

/** The SDK is set up wrongly, for example its survey activity is not in the manifest. */
public class ErSdkRuntimeException extends RuntimeException {
    public ErSdkRuntimeException(String message) {
        super(message);
    }
}
