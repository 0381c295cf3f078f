/*
 * Supplies a UUID through a suspend call, so callers must run inside a coroutine.
 */
package app.identity

import java.util.UUID

interface InstallIdProvider {
    suspend fun getId(): UUID
}
