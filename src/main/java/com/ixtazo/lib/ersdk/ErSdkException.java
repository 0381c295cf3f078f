package com.ixtazo.lib.ersdk;

/** A failed SDK download or unzip. */
public class ErSdkException extends Exception {
    public ErSdkException(String message) {
        super(message);
    }
}
