/*
 * Asynchronous source that delivers its loaded result to a callback.
 */
package app.async;

import androidx.annotation.NonNull;

public interface ValueProvider<T> {
    void load(@NonNull ValueCallback2<T> callback);

    interface ValueCallback2<T> {
        void onValue(ValueResult<T> res);
    }
}
