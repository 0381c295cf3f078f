/*
 * The defaultReader extension returns the FirebaseMessaging getInstance result on every read.
 */
package app.readers

import com.google.firebase.Firebase as ConfigNamespace
import com.google.firebase.messaging.FirebaseMessaging as Reader

val ConfigNamespace.defaultReader: Reader get() = Reader.getInstance()
