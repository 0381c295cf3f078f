package com.ixtazo.lib.ersdk.download;

import java.io.File;

/** The outcome of an SDK download: the file is the zip when one was being written, else null. */
public interface SdkDownloaderCallback {
    void onSuccess();

    void onError(int statusCode, Throwable error, File file);
}
