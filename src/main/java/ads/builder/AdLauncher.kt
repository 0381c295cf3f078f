@file:JvmName("AdLauncher")

package ads.builder

import android.view.View
import dev.chrisbanes.insetter.Insetter as ViewSpec

/**
 * Runs [build] on a new [RequestBuilder] and applies the resulting spec to this view.
 */
fun View.loadInto(build: RequestBuilder.() -> Unit): ViewSpec {
  val requestBuilder = RequestBuilder().apply(build)
  // When build configures nothing, the fresh ViewSpec builder is loaded.
  return requestBuilder.builder.applyToView(this)
}
