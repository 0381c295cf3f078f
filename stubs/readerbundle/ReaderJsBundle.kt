// Stand-in for the replica reader's JS bundle, which cannot be had: the JS side of the reader,
// played on the JVM against the app's native modules.
package readerbundle

import com.facebook.react.JsBundle

class ReaderJsBundle : JsBundle
