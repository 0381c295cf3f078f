package io.buffer

import java.io.FileNotFoundException
import java.io.IOException
import okio.FileMetadata
import okio.FileSystem
import okio.Path

/**
 * Makes a directory by making all nonexistent parent directories first.
 *
 * @throws IOException if [mustCreate] is true and [dir] already exists.
 */
@Throws(IOException::class)
fun FileSystem.createDirectories(dir: Path, mustCreate: Boolean) {
  // Compute the chain of missing parent directories. Empty if path exists already.
  val directories = ArrayDeque<Path>()
  var current: Path? = dir
  while (current != null && !exists(current)) {
    // addFirst puts the outermost missing directory first, so each directory is made after its
    // parent.
    directories.addFirst(current)
    current = current.parent
  }
  // An empty chain means the loop stopped at dir itself.
  if (mustCreate && directories.isEmpty()) {
    throw IOException("$dir already exists.")
  }
  for (directory in directories) {
    createDirectory(directory)
  }
}

/**
 * Returns true if metadata can be read for [path] in this file system.
 */
fun FileSystem.exists(path: Path): Boolean {
  return metadataOrNull(path) != null
}

@Throws(IOException::class)
fun FileSystem.metadata(path: Path): FileMetadata {
  // A null result from m becomes FileNotFoundException, which is a subclass of IOException.
  return metadataOrNull(path) ?: throw FileNotFoundException("no such file: $path")
}
