/*
 * Reads and writes a stored MD5 value and an SDK URL in a private SharedPreferences file named in
 * Constants.Preference, fetching the preferences from the held Context on every call.
 */
package com.ixtazo.lib.ersdk.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class PersistenceHelper {
    private final Context mContext;

    public PersistenceHelper(Context context) {
        mContext = context;
    }

    private SharedPreferences getPreferences() {
        return mContext.getSharedPreferences(Constants.Preference.DRE_SDK_SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns null until a value has been stored.
     */
    public String getMd5Value() {
        return getPreferences().getString(Constants.Preference.DRE_SDK_SHARED_PREFERENCE_MD5_VALUE, null);
    }

    /**
     * apply() writes to disk asynchronously, but the next get already sees the new value.
     */
    public void setMd5Value(String md5Value) {
        getPreferences().edit().putString(Constants.Preference.DRE_SDK_SHARED_PREFERENCE_MD5_VALUE, md5Value).apply();
    }

    public String getSdkUrl() {
        return getPreferences().getString(Constants.Preference.DRE_SDK_SHARED_PREFERENCE_SDK_URL_KEY, null);
    }

    public void setSdkUrl(String sdkUrl) {
        getPreferences().edit().putString(Constants.Preference.DRE_SDK_SHARED_PREFERENCE_SDK_URL_KEY, sdkUrl).apply();
    }
}
