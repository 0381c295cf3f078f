/*
 * Wraps a DiskLruCache whose entries each hold two files, index 0 for metadata and index 1 for
 * data, behind the Cache, CacheEditor and CacheSnapshot types. Keys are hashed with SHA-256 before
 * reaching the disk cache. A snapshot can be turned into an editor, and committing an editor
 * yields a new snapshot, so reads and writes alternate on the same entry.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.diskcache

import coil.disk.DiskLruCache
import kotlinx.coroutines.CoroutineDispatcher
import okio.ByteString.Companion.encodeUtf8
import okio.FileSystem
import okio.Path

internal class FileCache(
    val maxSize: Long,
    val directory: Path,
    override val fileSystem: FileSystem,
    dispatcher: CoroutineDispatcher,
) : Cache {
    /**
     * valueCount = 2 must match the two file indices, 0 and 1, that EditorImpl and SnapshotImpl
     * read.
     */
    private val cache =
        DiskLruCache(fileSystem, directory, dispatcher, maxSize, appVersion = 1, valueCount = 2)

    // Maps a cache key to the key of its disk entry
    private fun hashKey(key: String): String = key.encodeUtf8().sha256().hex()

    /**
     * Returns null when the disk cache hands out no editor for the hashed key.
     */
    override fun edit(key: String): CacheEditor? = cache.edit(hashKey(key))?.let { editor ->
        EditorImpl(editor)
    }

    override fun getSnapshot(key: String): CacheSnapshot? = cache.get(hashKey(key))?.let { snapshot ->
        SnapshotImpl(snapshot)
    }

    private class EditorImpl(
        private val editor: DiskLruCache.Editor,
    ) : CacheEditor {

        override val metadata: Path
            get() = editor.file(0)

        override val data: Path
            get() = editor.file(1)

        /**
         * Commits the written files and returns a snapshot of the entry, or null when commitAndGet
         * gives none.
         */
        override fun commit(): SnapshotImpl? = editor.commitAndGet()?.let { snapshot ->
            SnapshotImpl(snapshot)
        }

        override fun abort() {
            editor.abort()
        }
    }

    private class SnapshotImpl(
        private val snapshot: DiskLruCache.Snapshot,
    ) : CacheSnapshot {

        override val metadata: Path
            get() = snapshot.file(0)

        override val data: Path
            get() = snapshot.file(1)

        /**
         * Closes this snapshot and opens an editor on the same entry; null when none is granted.
         */
        override fun edit(): EditorImpl? = snapshot.closeAndEdit()?.let { editor ->
            EditorImpl(editor)
        }

        override fun close() {
            snapshot.close()
        }
    }

    companion object
}
