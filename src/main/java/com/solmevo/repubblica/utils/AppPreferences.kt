package com.solmevo.repubblica.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import core.ServiceLocator

/** Whether this launch is the first one after the app was updated to another version. */
object AppPreferences {
    private const val LAST_VERSION = "LAST_VERSION_NAME"

    /** Read once per process; a fresh install is not a new version. */
    val isNewVersion: Boolean by lazy {
        val context = ServiceLocator.appContext()
        val preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)
        val current = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        val last = preferences.getString(LAST_VERSION, null)
        preferences.edit().putString(LAST_VERSION, current).apply()
        last != null && last != current
    }

    /** Debug builds show the new-version dialog on every launch, so it can be checked. */
    fun canShowDebugNewVersion(): Boolean = true
}

object DebugFlags {
    fun isDebugVersion(): Boolean =
        ServiceLocator.appContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}
