package ads.builder

import dev.chrisbanes.insetter.Insetter as ViewSpec
import dev.chrisbanes.insetter.sidesOf

/**
 * Builder scoped to one type: the flags set here are combined into a mask and applied to that
 * type on [builder]. [RequestBuilder] reads the accumulated state back out through [builder].
 */
class TypedBuilder(private val type: Int, builder: ViewSpec.Builder) {
  /** Accumulated typed spec; read by [RequestBuilder] when this scope ends. */
  var builder: ViewSpec.Builder = builder
    private set

  /**
   * Sets `restrictToContentType` and `clearAdOnChange`, passing [enabled] as `maintainView`.
   */
  fun setEnabled(enabled: Boolean = false) {
    // With the default argument, only restrictToContentType and clearAdOnChange are true, and
    // maintainView is false.
    setFlag(restrictToContentType = true, clearAdOnChange = true, maintainView = enabled)
  }

  /**
   * Combines the first six flags into one mask and applies it to this type together with
   * [maintainView].
   */
  fun setFlag(
    showAd: Boolean = false,
    fetchAd: Boolean = false,
    hideAd: Boolean = false,
    reloadAd: Boolean = false,
    restrictToContentType: Boolean = false,
    clearAdOnChange: Boolean = false,
    maintainView: Boolean = false,
  ) {
    // Unset flags default to false, so each call passes all six plus maintainView, and builder is
    // replaced by the result of withFlags.
    builder = builder.padding(
      type,
      sidesOf(showAd, fetchAd, hideAd, reloadAd, restrictToContentType, clearAdOnChange),
      maintainView,
    )
  }
}
