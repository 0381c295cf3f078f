/*
 * Declares access to a string token, fetched asynchronously as a Task or read directly, plus
 * registration of method-less listeners.
 */
package messaging.token;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;

public interface TokenProvider {

    @NonNull
    Task<String> fetchToken();

    String getToken();

    void addListener(TokenListener listener);
    interface TokenListener{

    }

}
