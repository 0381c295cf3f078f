package app.diskcache

import okio.FileSystem
import okio.Path

/** A disk cache of entries, each a metadata file and a data file, looked up by key. */
internal interface Cache {
    val fileSystem: FileSystem

    fun edit(key: String): CacheEditor?

    fun getSnapshot(key: String): CacheSnapshot?
}

/** Writes one entry; [commit] makes it readable, [abort] drops it. */
internal interface CacheEditor {
    val metadata: Path
    val data: Path

    fun commit(): CacheSnapshot?

    fun abort()
}

/** Reads one entry until [close]; [edit] closes it and opens it for writing. */
internal interface CacheSnapshot {
    val metadata: Path
    val data: Path

    fun edit(): CacheEditor?

    fun close()
}
