package io.buffer

import java.io.FileNotFoundException
import java.io.IOException
import uf.B_2
import uf.k_2
import uf.l_2

/**
 * Makes a directory by making all nonexistent parent directories first.
 *
 * @throws IOException if [mustCreate] is true and [dir] already exists.
 */
@Throws(IOException::class)
fun l_2.createDirectories(dir: B_2, mustCreate: Boolean) {
  // Compute the chain of missing parent directories. Empty if path exists already.
  val directories = ArrayDeque<B_2>()
  var current: B_2? = dir
  while (current != null && !j(current)) {
    // addFirst puts the outermost missing directory first, so each directory is made after its
    // parent.
    directories.addFirst(current)
    current = current.p()
  }
  // An empty chain means the loop stopped at dir itself.
  if (mustCreate && directories.isEmpty()) {
    throw IOException("$dir already exists.")
  }
  for (directory in directories) {
    f(directory)
  }
}

/**
 * Returns true if metadata can be read for [path] in this file system.
 */
fun l_2.exists(path: B_2): Boolean {
  return m(path) != null
}

@Throws(IOException::class)
fun l_2.metadata(path: B_2): k_2 {
  // A null result from m becomes FileNotFoundException, which is a subclass of IOException.
  return m(path) ?: throw FileNotFoundException("no such file: $path")
}
