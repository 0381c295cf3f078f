/*
 * Singleton that hosts the JavaScript SDK in a web view and sends every call to it through a
 * handler on the main looper. initialize downloads the SDK and then loads it into the web view,
 * whether or not the download worked. isLoaded becomes true once the loading listener reports that
 * loading finished. trackEvent adds a device context and, when the last init is more than a day
 * old, reloads before sending the event. Connectivity broadcasts update a static internet flag and
 * start a reload each time the device comes back online.
 */
package com.ixtazo.lib.ersdk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ixtazo.lib.ersdk.download.SdkDownloader;
import com.ixtazo.lib.ersdk.download.SdkDownloaderCallback;
import com.ixtazo.lib.ersdk.elements.EventData;
import com.ixtazo.lib.ersdk.elements.EventType;
import com.ixtazo.lib.ersdk.elements.devicecontext.App;
import com.ixtazo.lib.ersdk.elements.devicecontext.Device;
import com.ixtazo.lib.ersdk.elements.devicecontext.DeviceContext;
import com.ixtazo.lib.ersdk.elements.userdata.UserData;
import com.ixtazo.lib.ersdk.helper.DeviceHelper;
import com.ixtazo.lib.ersdk.helper.DreLogger;
import com.ixtazo.lib.ersdk.helper.Utils;
import com.ixtazo.lib.ersdk.network.NetworkChangeBroadcastReceiver;
import com.ixtazo.lib.ersdk.network.NetworkConnectivityChangeListener;
import com.ixtazo.lib.ersdk.survey.SurveyActivity;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

/**
 * Entry point of the SDK: loads the JavaScript SDK in a web view and forwards tracking and survey calls to it.
 *
 */
public class ErSDK implements NetworkConnectivityChangeListener {

	private static final String TAG = "ErSDK";
	/**
	 * Created lazily by getInstance and static, so every caller shares one web view and one
	 * handler.
	 */
	private static ErSDK mInstance;
	private ErSdkWebview mSdkWebview;

	/**
	 * The application context is held so that a long-lived singleton does not keep an activity
	 * alive.
	 */
	private Context mContext;

	/**
	 * Set only by a successful initialize and reused by every later reload.
	 */
	private String mErTag;

	/**
	 * Every web view call is posted through this handler so that it runs on the main thread, as
	 * Android requires for web views.
	 */
	private Handler mMainThreadHandler;
	private com.ixtazo.lib.ersdk.network.NetworkChangeBroadcastReceiver mNetworkChangeBroadcastReceiver;
	/**
	 * Static and updated only by onConnectionChanged, so it stays false until the first broadcast
	 * that reports internet access.
	 */
	private static boolean mHasInternetAccess;
	/**
	 * Set to false at the start of initialize and whenever a reload starts, and set to true when a
	 * load finishes; track drops events while it is false.
	 */
	private boolean isLoaded = false;

	private static String mDebugUrl = null;

	private ErSDK(Context context) {
		DreLogger.debug(TAG, "Running ErSDK constructor");
		mContext = context.getApplicationContext();

		// Fails fast at construction when SurveyActivity is not in the manifest, instead of
		// failing later when a survey is shown.
		if (!Utils.isIntentAvailable(mContext, new Intent(mContext, SurveyActivity.class))) {
			throw new ErSdkRuntimeException("SurveyActivity ("+SurveyActivity.class.getName()+") needs to be registered in the manifest!");
		}

		mMainThreadHandler = new Handler(mContext.getMainLooper());

		mSdkWebview = new ErSdkWebview(mContext);
		mSdkWebview.initSdkWebView();

		mNetworkChangeBroadcastReceiver = new NetworkChangeBroadcastReceiver(this);
		// Each connectivity broadcast reaches onConnectionChanged, so the SDK starts watching the
		// network as soon as the singleton exists.
		mContext.registerReceiver(mNetworkChangeBroadcastReceiver, new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));

		DreLogger.debug(TAG, "ErSDK constructor finished");
	}

	/**
	 * Reloads the JavaScript SDK with the stored erTag and passes load events on to the optional
	 * listener.
	 */
	private void reloadSdk(final ErSdkLoadingListener listener) {
		DreLogger.debug(TAG, "reloadSdk() with erTag: " + mErTag);
		// A reload happens only after a first successful load; otherwise nothing is posted and the
		// listener is never called.
		if (isLoaded) {
			if (mSdkWebview != null && mMainThreadHandler != null) {
				mMainThreadHandler.post(
						new Runnable() {
							@Override
							public void run() {
								try {
									mSdkWebview.loadJavascriptSDK(mErTag, new ErSdkLoadingListener() {
										@Override
										public void onLoadFinished() {
											DreLogger.debug(TAG, "onConnectionChanged(): loadJavascriptSDK onLoadFinished ");
											isLoaded = true;
											if (listener != null) {
												listener.onLoadFinished();
											}
										}

										@Override
										public void onLoadStarted() {
											DreLogger.debug(TAG, "onConnectionChanged(): loadJavascriptSDK onLoadStarted ");
											// Setting isLoaded to false makes track drop events
											// until the reloaded SDK reports it is finished.
											isLoaded = false;
											if (listener != null) {
												listener.onLoadStarted();
											}
										}
									});
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
				);
			}
		}
		else{
			DreLogger.debug(TAG, "SDK was not yet loaded...");
		}
	}

	/**
	 * Sends an event only when the SDK is loaded; when the load is more than a day old, it reloads
	 * first.
	 */
	private void track(@NonNull final EventType eventType, @NonNull final EventData eventData, final String eventOrigin, final String screenInView, final UserData userData, final DeviceContext deviceContext) {
		DreLogger.debug(TAG, "Running track method");
		if (!isLoaded) {
			Log.e(TAG, "SDK need to be initialized");
			return;
		}

		if (eventType == null) {
			DreLogger.warn(TAG, "eventType and eventData can not be null");
			return;
		}

		// A refreshed load is needed, so the event waits in the listener below and is sent only
		// after the reload finishes.
		if (isRefreshDue()) {
			//load the latest SDK and track the event once the SDK is updated in the background
			reloadSdk(new ErSdkLoadingListener() {
				@Override
				public void onLoadFinished() {
					if (mSdkWebview != null && mMainThreadHandler != null) {
						mMainThreadHandler.post(new Runnable() {
							@Override
							public void run() {
								mSdkWebview.trackEvent(eventType, eventData, eventOrigin, screenInView, userData, deviceContext);
							}
						});
					}
				}

				@Override
				public void onLoadStarted() {

				}
			});
			// Returning here keeps the event from being sent a second time by the direct post
			// below.
			return;
		}

		mMainThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				mSdkWebview.trackEvent(eventType, eventData, eventOrigin, screenInView, userData, deviceContext);
			}
		});
	}

	/**
	 * Builds a new device context on each call from app identity and version plus the device type.
	 */
	private DeviceContext buildDeviceContext(){
		final DeviceContext deviceContext = new DeviceContext();

		final App app = new App();
		app.appInstanceReference = DeviceHelper.getAppInstanceReference(mContext);
		app.appName = DeviceHelper.getAppName(mContext);
		app.appVersion = DeviceHelper.getAppVersion(mContext);

		deviceContext.app = app;

		final Device device = new Device();
		device.deviceType = DeviceHelper.getDeviceType(mContext);
		deviceContext.device=device;

		return deviceContext;
	}

	/**
	 * Compares the last init time plus one calendar day with the current time. Example: an init at
	 * 10:00 on Monday makes a refresh due at any check after 10:00 on Tuesday. Returns false when
	 * there is no init time yet.
	 */
	private boolean isRefreshDue() {
		boolean refreshIsDue = false;

		if (mSdkWebview != null && mSdkWebview.getLastInitTime()!=null) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(mSdkWebview.getLastInitTime());
			cal.add(Calendar.DATE, 1);
			refreshIsDue = cal.getTime().before(new Date());
		}

		return refreshIsDue;
	}

	/**
	 * Package-private entry used by ReloadOnSuccessCallback and by reconnects; it reloads with no
	 * listener.
	 */
	final void reload() {
		reloadSdk(null);
	}

	/**
	 * Turn on/off verbose messages from the SDK.
	 *
	 */
	public static void setDebugMode(boolean enable, String debugUrl) {
		DreLogger.setEnabled(enable);
		// Stored statically so that getDebugUrl can return it whether or not an instance exists.
		mDebugUrl = debugUrl;
	}

	public static String getDebugUrl() {
		return mDebugUrl;
	}

	/**
	 * Method used to get the instance of the ErSDK
	 *
	 * @param context the context
	 * @return the ErSDK instance
	 */
	public final static synchronized ErSDK getInstance(final Context context) {
		if (mInstance == null) {
			mInstance = new ErSDK(context);
		}
		return mInstance;
	}

	public static boolean hasInternetAccess() {
		return mHasInternetAccess;
	}

	/**
	 * Checks whether logging has been activated
	 *
	 * @return true, if logging is enabled
	 */
	public static boolean isLoggingEnabled() {
		return DreLogger.isEnabled();
	}

	@Override
	public void onConnectionChanged(final int networkType, final boolean connected, final boolean hasInternetAccess) {
		DreLogger.debug(TAG, "onConnectionChanged(): networkType: " + networkType + ", connected: " + connected + ", hasInternet: " + hasInternetAccess);
		if (connected && hasInternetAccess) {
			mHasInternetAccess = true;
			reload();
		} else {
			mHasInternetAccess = false;
		}
	}

	public void cancelSurvey(final long surveyID) {
		DreLogger.debug(TAG, "cancelSurvey()");
		if (mSdkWebview != null && mMainThreadHandler != null) {
			mMainThreadHandler.post(new Runnable() {
				@Override
				public void run() {
					// Checked again inside the runnable because it runs later on the main thread.
					if (mSdkWebview != null) {
						mSdkWebview.cancelSurvey(surveyID);
					}
				}
			});
		}
	}


	public void cancelSurveyWithReason(final long surveyID, final String cancelReason) {
		DreLogger.debug(TAG, "cancelSurvey()");
		if (mSdkWebview != null && mMainThreadHandler != null) {
			mMainThreadHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mSdkWebview != null) {
						mSdkWebview.cancelSurveyWithReason(surveyID, cancelReason);
					}
				}
			});
		}
	}

	/**
	 * Like the other web view calls, this one runs on the main thread.
	 */
	public void eraseStoredData() {
		DreLogger.debug(TAG, "eraseStoredData()");
		if (mSdkWebview != null && mMainThreadHandler != null) {
			mMainThreadHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mSdkWebview != null) {
						mSdkWebview.resetStorage();
					}
				}
			});
		}
	}

	/**
	 * Initialize the SDK
	 */
	public void initialize(@NonNull String erTag, final ErSdkLoadingListener listener) {
		DreLogger.debug(TAG, "Initializing SDK with erTag: " + erTag);
		// Reset before validation, so a rejected erTag also leaves the SDK marked as not loaded.
		isLoaded = false;

		// A null, empty or whitespace-only erTag such as "  " is rejected, and the previous erTag
		// is kept.
		if (erTag == null || erTag.trim().equals("")) {
			Log.e(TAG, "Initialization failed! erTag can not be null or empty");
			return;
		}

		DreLogger.debug(TAG, "Assigning erTag: " + erTag);
		mErTag = erTag;

		// Wraps the caller's listener. isLoaded is set only after the caller's onLoadFinished
		// returns, so isLoaded() still returns false inside that callback.
		final ErSdkLoadingListener localListener = new ErSdkLoadingListener() {
			@Override
			public void onLoadFinished() {
				if (listener != null) {
					listener.onLoadFinished();
				}
				isLoaded = true;
				DreLogger.debug(TAG, "SDK loaded successfully");
			}

			@Override
			public void onLoadStarted() {
				if (listener != null) {
					listener.onLoadStarted();
				}
			}
		};


		if (mMainThreadHandler != null) {
			mMainThreadHandler.post(new Runnable() {
				@Override
				public void run() {
					SdkDownloader.getInstance(mContext).downloadSDK(new SdkDownloaderCallback() {
						@Override
						public void onSuccess() {
							DreLogger.debug(TAG, "onSuccess: SDK downloaded successfully");
							continueInit();
						}

						@Override
						public void onError(int statusCode, Throwable error, File file) {
							DreLogger.warn(TAG, "onFailure: " + (file!=null ? file.getAbsolutePath() : "no file") + ", errorCode: " + statusCode + ", error: " + (error != null ? error.getMessage() : "no error message"));

							// Loading goes ahead after a failed download as well, so initialize
							// still finishes without a fresh download.
							continueInit();
						}

						protected void continueInit() {
							DreLogger.debug(TAG, "continueInit()");
							// Posted again so that the web view load runs on the main thread
							// whichever thread delivers the download callback.
							mMainThreadHandler.post(new Runnable() {
								@Override
								public void run() {
									try {
										mSdkWebview.loadJavascriptSDK(mErTag, localListener);
									} catch (IOException e) {
										DreLogger.error(TAG, "Error while loading SDK: " + e.getMessage());
										e.printStackTrace();
									}
								}
							});
						}
					});
				}
			});
		}
	}

	/**
	 * Is the SDK loaded successfully
	 *
	 * @return the boolean
	 */
	public boolean isLoaded() {
		return isLoaded;
	}

	public void submitSurvey(final String submitData) {
		DreLogger.debug(TAG, "submitSurvey()");
		if (mSdkWebview != null && mMainThreadHandler != null) {
			mMainThreadHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mSdkWebview != null) {
						mSdkWebview.submitSurvey(submitData);
					}
				}
			});
		}
	}

	/**
	 * Make a tracking call for the given event
	 *
	 * @param eventType  - the EventType
	 * @param eventData  - the EventDetails
	 * @param userData  - the user data
	 */
	public void trackEvent(@NonNull final EventType eventType, @NonNull final EventData eventData,final String eventOrigin,final String screenInView, final UserData userData) {
		track(eventType, eventData, eventOrigin, screenInView, userData, buildDeviceContext());
	}
}
