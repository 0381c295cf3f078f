/*
 * Persists consent state in the application's default shared preferences: a shown flag, a
 * preferences string, and per-task pending flags whose keys are a common prefix plus the caller's
 * key. Each setter applies its own edit asynchronously.
 */
package app.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;

public class ConsentPreferences {

    private static final String CONSENT_SHOWN = "IubendaCMP_ConsentShown";
    private static final String CONSENT_PREFERENCES = "IubendaCMP_Preferences";
    private static final String TASK_PENDING = "IubendaCMP_PendingTask_";

    private final Context appContext;


    public ConsentPreferences(Context context) {
        // Keeps the application context so that an activity passed in is not retained.
        appContext = context.getApplicationContext();
    }

    private SharedPreferences getPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    public void clearAll() {
        // All removals go into one editor, so a single apply clears the flags, the preferences
        // string and every prefixed pending-task key together.
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.remove(CONSENT_SHOWN);
        editor.remove(CONSENT_PREFERENCES);

        Map<String, ?> allPrefs = getPrefs().getAll();
        for (Map.Entry<String, ?> entry : allPrefs.entrySet()) {
            if (entry.getKey() != null && entry.getKey().startsWith(TASK_PENDING)) {
                editor.remove(entry.getKey());
            }
        }

        editor.apply();
    }

    public boolean isConsentShown() {
        // When nothing is stored, the flags default to false and the preferences string defaults
        // to empty.
        return getPrefs().getBoolean(CONSENT_SHOWN, false);
    }

    public boolean isTaskPending(String key) {
        return getPrefs().getBoolean(TASK_PENDING + key, false);
    }

    public String getPreferences() {
        return getPrefs().getString(CONSENT_PREFERENCES, "");
    }

    public void setConsentShown(boolean shown) {
        getPrefs().edit().putBoolean(CONSENT_SHOWN, shown).apply();
    }

    public void setTaskPending(String key, boolean pending) {
        getPrefs().edit().putBoolean(TASK_PENDING + key, pending).apply();
    }

    public void setPreferences(String preferences) {
        getPrefs().edit().putString(CONSENT_PREFERENCES, preferences).apply();
    }
}
