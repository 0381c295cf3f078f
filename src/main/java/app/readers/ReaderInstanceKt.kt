package app.readers

import config.ConfigNamespace
import reader.Reader

/**
 * Each access calls Reader.getInstance() again; nothing is cached on the namespace.
 */
val ConfigNamespace.defaultReader: Reader get() = Reader.getInstance()
