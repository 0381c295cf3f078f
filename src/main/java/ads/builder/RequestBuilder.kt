package ads.builder

import dev.chrisbanes.insetter.Insetter as ViewSpec
import dev.chrisbanes.insetter.windowInsetTypesOf

/**
 * Accumulates typed flag settings on top of a fresh [ViewSpec.Builder]; see [loadInto].
 */
class RequestBuilder {
  /** Accumulated spec so far. */
  var builder: ViewSpec.Builder = ViewSpec.builder()
    private set

  /**
   * Runs [f] on a [TypedBuilder] for [type] and keeps its result. Throws if [type] is 0.
   */
  fun configureType(type: Int, f: TypedBuilder.() -> Unit) {
    // Throws IllegalArgumentException before f runs, so a 0 type never reaches a TypedBuilder.
    require(type != 0) {
      "A type is required"
    }
    // Each TypedBuilder starts from the spec accumulated so far, so successive calls chain onto
    // one spec in call order.
    builder = TypedBuilder(type, builder).apply(f).builder
  }

  /**
   * Combines the given type flags into one type mask and configures it with [f].
   */
  fun configure(
    bannerAd: Boolean = false,
    bannerContent: Boolean = false,
    bannerAppraisal: Boolean = false,
    articleContent: Boolean = false,
    articleQuotation: Boolean = false,
    articleQuotationPortable: Boolean = false,
    stagingPageContent: Boolean = false,
    tombstoneAd: Boolean = false,
    f: TypedBuilder.() -> Unit,
  ) {
    configureType(windowInsetTypesOf(
      bannerAd,
      bannerContent,
      bannerAppraisal,
      articleContent,
      articleQuotation,
      articleQuotationPortable,
      stagingPageContent,
      tombstoneAd,
    ), f)
  }
}
