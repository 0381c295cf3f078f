/*
 * Downloads a zipped JavaScript SDK bundle and records where the extracted script lives.
 * downloadSDK first sends a HEAD request and compares an md5 parsed from a response header with
 * the value saved by PersistenceHelper. Only when the two differ, or no md5 is found, does
 * startDownload GET the zip, write it to the SDK directory, extract it with Unzipper and save the
 * script path and md5. Results arrive asynchronously through SdkDownloaderCallback, and getSdkUrl
 * later returns the saved path or the bundled asset URL.
 */
package com.ixtazo.lib.ersdk.download;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.ixtazo.lib.ersdk.ErSdkException;
import com.ixtazo.lib.ersdk.helper.DreLogger;
import com.ixtazo.lib.ersdk.helper.FileHelper;
import com.ixtazo.lib.ersdk.helper.PersistenceHelper;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

public class SdkDownloader {

    /**
     * Read once at class load from a system property, with a built-in default as fallback; the
     * HEAD check and the download both use it.
     */
    private static final String ZIP_URL = System.getProperty("ersdk.zip.url", "https://sdk.vendor.example/production/sdk.zip");

    /**
     * Bundled fallback that getSdkUrl returns until a download has stored a path.
     */
    private static String JS_SDK_URL = "file:///android_asset/twipe-er-sdk.min.js";
    private static final String TAG = "ErSDK.SdkDownloader";
    public static final int UNKNOWN_ERROR = -1;

    /**
     * One client shared by every request from this class.
     */
    protected static OkHttpClient client = new OkHttpClient();
    protected static SdkDownloader mInstance;

    protected PersistenceHelper mPersistenceHelper;

    protected final Context mContext;

    protected SdkDownloader(Context context) {
        mContext = context;
        mPersistenceHelper = new PersistenceHelper(mContext);
    }

    /**
     * Creates the instance lazily on first use; the context from that first call is kept and later
     * arguments are ignored.
     */
    public static SdkDownloader getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SdkDownloader(context);
        }
        return mInstance;
    }

    /**
     * Finds the attrs header and splits its value on '/'. From entries containing md5 that split
     * on ':' into exactly two parts it takes the second part, and the last such entry wins.
     * Example: "mode:33188/md5:ab12/size:9" gives "ab12". Returns null when the header or entry is
     * absent.
     */
    private String getMd5FromHeaders(Headers headers) {

        String md5 = null;
        for (int i = 0, size = headers.size(); i < size; i++) {

            if (headers.name(i).equalsIgnoreCase("x-amz-meta-s3cmd-attrs")) {
                String[] attributes = headers.value(i).split("/");
                if (attributes != null && attributes.length > 0) {
                    for (String entry : attributes) {
                        if (entry.contains("md5")) {
                            String[] md5Entry = entry.split(":");
                            if (md5Entry.length == 2) {
                                md5 = md5Entry[1];
                            }
                        }
                    }
                }
            }
        }

        return md5;
    }

    protected static void enqueueGet(final String url, Headers headers,
                                     Callback callback) {

        // Null headers become an empty set so the request builder always receives a value.
        if (headers == null) {
            headers = new Headers.Builder().build();
        }

        Request request = new Request.Builder()
                .url(url).headers(headers)
                .get().build();

        Call call = client.newCall(request);
        // Enqueues asynchronously through the performance-monitoring wrapper; the callback methods
        // run later on the client's worker thread.
        FirebasePerfOkHttpClient.enqueue(call, callback);
    }

    protected static void enqueueHead(final String url, Headers headers, Callback callback) {
        if (headers == null) {
            headers = new Headers.Builder().build();
        }

        Request request = new Request.Builder()
                .url(url).headers(headers)
                .head().build();

        Call call = client.newCall(request);
        FirebasePerfOkHttpClient.enqueue(call, callback);
    }

    protected void checkUpdateAvailable(@NonNull final SdkDownloaderCallback responseHandler) {
        DreLogger.debug(TAG, "checkUpdateAvailable()");
        
        enqueueHead(ZIP_URL, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                responseHandler.onError(UNKNOWN_ERROR, e, null);
            }

            @Override
            public void onResponse(Call call, Response response) {

                if (!response.isSuccessful()) {

                    responseHandler.onError(response.code(),
                            new IOException("Unexpected code " + response), null);
                    return;
                }

                String newETag = getMd5FromHeaders(response.headers());
                DreLogger.debug(TAG, "md5Value: " + newETag);

                String currentETag = mPersistenceHelper.getMd5Value();

                // An unchanged md5 is reported through onError with an ErSdkException and the HTTP
                // code rather than onSuccess. A null md5 never matches, so a response without the
                // header always leads to a download.
                if (newETag != null && newETag.equals(currentETag)) {
                    DreLogger.warn(TAG, "Available version is already downloaded!, " + newETag);
                    responseHandler.onError(response.code(), new ErSdkException("Available version" +
                            " is already downloaded!, " + newETag), null);

                    return;
                }

                startDownload(responseHandler);
            }
        });
    }

    public String getSdkUrl() {
        String path = mPersistenceHelper.getSdkUrl();
        if (path == null) {
            path = JS_SDK_URL;
        }
        return path;
    }

    private void saveSdkPath(@NonNull File file) {
        storeSdkPath(file.getAbsolutePath());
    }

    private void storeSdkPath(String sdkPath) {
        mPersistenceHelper.setSdkUrl(sdkPath);
    }

    public void downloadSDK(@NonNull final SdkDownloaderCallback responseHandler) {
        DreLogger.debug(TAG, "downloadSDK()");
        checkUpdateAvailable(responseHandler);
    }

    protected void startDownload(@NonNull final SdkDownloaderCallback responseHandler) {
        DreLogger.debug(TAG, "startDownload()");

        // The zip sits in the same directory as the extracted files, and each download overwrites
        // the previous zip.
        final File file = new File(FileHelper.getSdkDirectory(mContext), "sdk.zip");

        enqueueGet(ZIP_URL, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                DreLogger.warn(TAG, "onFailure: " + file.getAbsolutePath() + ", error: " + e
                        .getMessage());
                responseHandler.onError(UNKNOWN_ERROR, e, file);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                DreLogger.debug(TAG, "Download successful");

                if (!response.isSuccessful()) {

                    responseHandler.onError(response.code(), new IOException(
                            "Unexpected code " + response), null);
                    // The response is closed here because this path returns before the try/finally
                    // below.
                    response.close();
                    return;
                }

                try {
                    BufferedSink out = Okio.buffer(Okio.sink(file));

                    try {
                        // Streams the whole body to disk, and the sink is closed even if the write
                        // fails.
                        out.writeAll(response.body().source());
                    } finally {
                        out.close();
                    }

                    // continue to unzip Files
                    Unzipper unzipper =
                            new Unzipper(file.getAbsolutePath(), file.getParent());
                    unzipper.unzip();

                    // Stored only after extraction succeeds, so getSdkUrl points at the new script
                    // only once unzip has completed.
                    saveSdkPath(new File(FileHelper.getSdkDirectory(mContext), "twipe-er-sdk.min.js"));

                    // Set the md5 value to prevent re-downloading same bundle
                    String md5 = getMd5FromHeaders(response.headers());
                    // Saved last, so a failed write or extraction keeps the old md5 and the next
                    // check downloads again.
                    mPersistenceHelper.setMd5Value(md5);

                    responseHandler.onSuccess();

                } catch (ErSdkException e) {
                    e.printStackTrace();
                    responseHandler.onError(response.code(), e, file);
                } catch (IOException e) {
                    e.printStackTrace();
                    responseHandler.onError(response.code(), e, file);
                } finally {
                    response.close();
                }

            }
        });
    }
}
