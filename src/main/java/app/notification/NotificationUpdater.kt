/*
 * Defines suspending backend calls that mark a notification opened or received, each taking the
 * same id, password, auth token and credentials.
 */
package app.notification

import app.errors.ApiException as BackendException
import app.identity.Identity
import org.json.JSONException

/**
 * Updates the state of a notification to "opened" or "received".
 */
interface NotificationUpdater {

    @Throws(BackendException::class)
    suspend fun updateNotificationAsOpened(
        notificationId: String,
        password: String,
        authToken: String,
        credentials: Identity.Credentials
    )

    /**
     * Unlike the opened call, this one also declares JSONException.
     */
    @Throws(BackendException::class, JSONException::class)
    suspend fun updateNotificationAsReceived(
        notificationId: String,
        password: String,
        authToken: String,
        credentials: Identity.Credentials
    )
}
