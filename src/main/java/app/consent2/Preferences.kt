/*
 * Small helpers over UserPreferences state and SharedPreferences writes. Each put helper stores
 * one value with apply, which writes to disk asynchronously and reports no failure.
 */
package app.consent2

import android.content.SharedPreferences

fun hasGigyaId(): Boolean {
	return UserPreferences.getGigyaId().isNotEmpty()
}

fun isAnonymousSubscriber(): Boolean {
	return UserPreferences.getIsAnonSubscriber()
}

fun SharedPreferences.putBooleanPref(key: String, value: Boolean) {
	this.edit().putBoolean(key, value).apply()
}

fun SharedPreferences.putIntPref(key: String, value: Int) {
	this.edit().putInt(key, value).apply()
}

fun SharedPreferences.putStringPref(key: String, value: String) {
	this.edit().putString(key, value).apply()
}
