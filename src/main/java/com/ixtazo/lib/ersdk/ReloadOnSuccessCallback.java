/*
 * Download callback that reloads the SDK web view after a successful download and then passes the
 * result on to an optional wrapped callback. On an error it only logs and passes the error on.
 * erSDK must be set before onSuccess runs.
 */
package com.ixtazo.lib.ersdk;

import com.ixtazo.lib.ersdk.download.SdkDownloaderCallback;
import com.ixtazo.lib.ersdk.helper.DreLogger;

import java.io.File;

class ReloadOnSuccessCallback implements SdkDownloaderCallback
{
	ErSDK erSDK;

	SdkDownloaderCallback callback;

	@Override
	public void onSuccess() {
		erSDK.reload();
		if (callback != null) {
			callback.onSuccess();
		}
	}

	@Override
	public void onError(int statusCode, Throwable error, File file) {
		DreLogger.warn("ErSDK", "onFailure: " + (file!=null ? file.getAbsolutePath() : "no file") + ", errorCode: " + statusCode + ", error: " + (error != null ? error.getMessage() : "no error message"));

		if (callback != null) {
			callback.onError(statusCode, error, file);
		}
	}
}
