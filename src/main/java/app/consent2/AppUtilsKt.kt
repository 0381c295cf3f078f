/*
 * Small Kotlin extensions and helpers that a UI layer calls directly: view transitions and
 * circular reveals, string and date reshaping, image loading via the ServiceLocator image loader,
 * navigation wrappers, dialogs, intents and connectivity checks. Most functions are stateless and
 * independent. The exception is cachedConnectivityManager, which networkType and
 * hasValidatedInternet share and fill lazily on first use. Calls that can throw at the platform
 * boundary (animators, activity starts, navigation, parsing) are mostly wrapped in runCatching.
 * Those failures are swallowed, printed, or returned as a Result rather than propagated.
 */
package app.consent2

import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import coil.request.ImageRequest
import coil.size.Scale
import coil.transform.CircleCropTransformation
import coil.transform.Transformation
import app.R.integer as AnimationConstants
import app.R.drawable as AppConstants
import app.R.attr as ColorConstants
import app.R.id as Ids
import core.ServiceLocator
import app.R.string as StringIds
import app.network.RemoteConfig
import com.google.android.material.color.MaterialColors
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.solmevo.repubblica.ui.MainActivity
import com.google.android.material.imageview.ShapeableImageView

import android.animation.Animator
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.icu.text.Normalizer2
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.text.style.TextAppearanceSpan
import android.text.style.UnderlineSpan
import android.util.Base64
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.widget.ImageView

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.net.toUri
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import androidx.transition.ChangeBounds
import androidx.transition.Slide
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlin.math.hypot
import kotlin.system.exitProcess

/**
 * Slides and collapses this view out of root. Slide with no argument defaults to the bottom edge,
 * and ChangeBounds lets siblings move into the freed space.
 */
fun View.fadeOutWithSlide(
	root: ViewGroup,
	duration: Long = resources.getInteger(AnimationConstants.DEFAULT_DURATION).toLong()
): TransitionSet {
	val transition = TransitionSet().apply {
		addTransition(ChangeBounds())
		addTransition(Slide())
		setDuration(duration)
		startDelay = 0L
		addTarget(this@fadeOutWithSlide)
	}
	// The delayed transition must begin before visibility changes so it captures the visible start
	// state. Setting GONE first would make the change instant.
	TransitionManager.beginDelayedTransition(root, transition)
	visibility = View.GONE
	return transition
}

/**
 * Date patterns are expanded by SimpleDateFormat in the default locale. This one yields weekday,
 * two-digit day, full month name and four-digit year.
 */
val fullDateFormat = "EEEE, dd MMMM yyyy"

val longDateFormat = "d MMMM yyyy"

/**
 * The newline splits the output over two lines, weekday first. It is the default output pattern of
 * reformatDate.
 */
private val dateFormatWithNewline = "EEEE\n dd MMMM yyyy"

private val isoDateFormat = "yyyy-MM-dd"

val dateTimeFormat = "d MMMM yyyy | HH:mm"

/**
 * A new SimpleDateFormat is built per call because the class keeps mutable state. Formatting uses
 * the JVM default time zone.
 */
fun Date.formatDate(outputFormat: String = isoDateFormat): String =
	SimpleDateFormat(outputFormat, Locale.getDefault()).format(this)

/**
 * Mirror of fadeOutWithSlide, except that the view slides in from the top edge and ends VISIBLE.
 */
fun View.fadeInWithSlide(
	root: ViewGroup,
	duration: Long = resources.getInteger(AnimationConstants.DEFAULT_DURATION).toLong()
): TransitionSet {
	val transition = TransitionSet().apply {
		addTransition(ChangeBounds())
		addTransition(Slide(Gravity.TOP))
		setDuration(duration)
		startDelay = 0L
		addTarget(this@fadeInWithSlide)
	}
	TransitionManager.beginDelayedTransition(root, transition)
	visibility = View.VISIBLE
	return transition
}

/**
 * Lazily filled by networkType and hasValidatedInternet. If the cast fails, it stays null and the
 * lookup is retried on the next call.
 */
private var cachedConnectivityManager: ConnectivityManager? = null

/**
 * Uses system display metrics rather than a Context, and truncates the result. At density 2.625, 3
 * dp gives 7.875 and returns 7.
 */
fun dpToPx(dp: Int): Int =
	TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Resources.getSystem()?.displayMetrics).toInt()

private val diacriticsRegex = Regex("\\p{InCombiningDiacriticalMarks}+")

private val apostropheRegex = Regex("'")

private val whitespaceRegex = Regex("\\s+")

/**
 * "hELLO" becomes "Hello". The first UTF-16 unit is upper-cased and the rest lower-cased in the
 * default locale; empty input is returned unchanged.
 */
fun String.capitalize(): String {
	if (isEmpty()) return this
	return substring(0, 1).uppercase(Locale.getDefault()) + substring(1).lowercase(Locale.getDefault())
}

/**
 * Each straight apostrophe becomes a space, so the character count is unchanged.
 */
fun CharSequence.replaceApostrophes(): String = apostropheRegex.replace(this, " ")

/**
 * Moves everything from the first digit onward to the front. "Piano 3 B" gives "3 B Piano". A
 * string with no digit (index -1), or one starting with a digit (index 0), is returned as is.
 */
fun String.moveTrailingNumber(): String {
	val firstDigitIndex = indexOfFirst { it.isDigit() }

	return if (firstDigitIndex > 0) {
		val before = substring(0, firstDigitIndex).trim()
		val after = substring(firstDigitIndex).trim()
		"$after $before"
	} else {
		this
	}
}

/**
 * NFD splits accented letters into base letter plus combining mark, and the regex then removes the
 * marks, so "è" becomes "e".
 */
fun CharSequence.stripDiacritics(): String =
	diacriticsRegex.replace(Normalizer2.getNFDInstance().normalize(this), "")

/**
 * Compact mode separates block elements with single line breaks. htmlToPlainText below uses legacy
 * mode and drops the spans.
 */
fun String.fromHtml(): Spanned = Html.fromHtml(this, Html.FROM_HTML_MODE_COMPACT)

fun String.underlineText(): SpannableString {
	val spannable = SpannableString(this)
	spannable.setSpan(UnderlineSpan(), 0, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
	return spannable
}

/**
 * Takes the "1280x720" entry when present and non-empty, else the first non-empty value. For an
 * empty map, firstOrNull gives null, whose toString is the text "null".
 */
fun Map<String, String>.imageUrlForSize(dimen: String = "1280x720"): String {
	return this[dimen].orDefault { values.firstOrNull { it.isNotEmpty() }.toString() }
}

fun baseUrl(): String = "https://www.newsportal.example/"

/**
 * Returns one of "none", "wifi", "mobile", "ethernet" or "other". "none" covers both no active
 * network and no readable capabilities.
 */
fun Context.networkType(): String {
	val cm =
		cachedConnectivityManager ?: (getSystemService(
			Context.CONNECTIVITY_SERVICE
		) as? ConnectivityManager).also { cachedConnectivityManager = it }
	val network = cm?.activeNetwork ?: return "none"
	val capabilities = cm.getNetworkCapabilities(network) ?: return "none"
	// Wi-Fi is tested first, so a network reporting both Wi-Fi and cellular transports yields
	// "wifi".
	return when {
		capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
		capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "mobile"
		capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
		else -> "other"
	}
}

fun dateTimePattern(): String = dateTimeFormat

fun longDatePattern(): String = longDateFormat

fun fullDateFormatPattern(): String = fullDateFormat

/**
 * "  l’ANNO  nuovo" becomes "L'Anno Nuovo". Curly apostrophes become straight, then each piece
 * around an apostrophe is capitalized separately, and runs of whitespace collapse to single
 * spaces.
 */
fun String.normalizeTitleCase(): String =
	trim().split(Regex("\\s+")).joinToString(" ") { word ->
		word.replace(Regex("[\u2019']"), "'").split("'").joinToString("'") { part ->
			part.capitalize()
		}
	}

/**
 * Shrinks a circle centred on the view to zero. Any exception from the animator, such as on a
 * detached view, is swallowed, leaving the view as it was and onEnd uncalled.
 */
fun View.circularHide(duration: Long = 400L, onEnd: (() -> Unit)? = null) {
	runCatching {
		val cx = width / 2
		val cy = height / 2
		// Half the diagonal reaches the corners from the centre. A 200x100 view gives hypot(100,
		// 50), about 111.8.
		val radius = hypot(cx.toDouble(), cy.toDouble()).toFloat()
		ViewAnimationUtils.createCircularReveal(this, cx, cy, radius, 0f).apply {
			this.duration = duration
			addListener(object : Animator.AnimatorListener {
				override fun onAnimationStart(animation: Animator) {}
				override fun onAnimationEnd(animation: Animator) {
					// INVISIBLE keeps the view's layout space. A cancelled animation neither hides
					// the view nor calls onEnd.
					visibility = View.INVISIBLE
					onEnd?.invoke()
				}

				override fun onAnimationCancel(animation: Animator) {}
				override fun onAnimationRepeat(animation: Animator) {}
			})
			start()
		}
	}
}

/**
 * An empty string counts as missing, just like null. The lambda runs only in that case.
 */
fun String?.orDefault(defaultValue: () -> String): String = if (this.isNullOrEmpty()) defaultValue() else this

/**
 * True only when the active network both offers internet and has been validated by the system. A
 * connected network without working access returns false.
 */
fun Context.hasValidatedInternet(): Boolean {
	val cm =
		cachedConnectivityManager ?: (getSystemService(
			Context.CONNECTIVITY_SERVICE
		) as? ConnectivityManager).also { cachedConnectivityManager = it }
	val network = cm?.activeNetwork ?: return false
	val capabilities = cm.getNetworkCapabilities(network) ?: return false
	return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
			capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
}

/**
 * Builds a Coil request targeting this view and enqueues it asynchronously on the shared loader.
 */
fun ImageView.loadImage(
	url: String?,
	placeholderRes: Int = AppConstants.PLACEHOLDER_IMAGE,
	placeholderEnabled: Boolean = true,
	fallbackEnabled: Boolean = true,
	circular: Boolean = true,
	centerCrop: Boolean = false,
	topCrop: Boolean = false
) {
	// ShapeableImageView is excluded from circle cropping even when circular is true.
	val isCircular = circular && this !is ShapeableImageView
	val imageLoader = ServiceLocator.imageLoader
	val request = ImageRequest.Builder(context)
		.data(url)
		.target(this)
		.apply {
			val transformations = mutableListOf<Transformation>()
			if (isCircular) transformations += CircleCropTransformation()
			// Fallback shows when url is null, error when loading fails. Both use placeholderRes
			// only if both flags are true; otherwise they are transparent.
			fallback(if (placeholderEnabled && fallbackEnabled) placeholderRes else android.R.color.transparent)
			error(if (placeholderEnabled && fallbackEnabled) placeholderRes else android.R.color.transparent)
			placeholder(if (placeholderEnabled.not()) android.R.color.transparent else placeholderRes)
			if (centerCrop) scale(Scale.FILL)
			// When both crops are requested, the circle crop is applied before the top crop,
			// following list order.
			if (topCrop) transformations += CropTransformation(CropTransformation.CropType.TOP)
			transformations(transformations)
		}
		.build()
	imageLoader.enqueue(request)
}

/**
 * The drawable is started but not attached to any view; the caller must set it somewhere for it to
 * show.
 */
fun View.showLoadingSpinner(): CircularProgressDrawable {
	val spinner = CircularProgressDrawable(context)
	spinner.setStyle(1)
	spinner.setColorSchemeColors(MaterialColors.getColor(this, ColorConstants.SPINNER_COLOR))
	spinner.start()
	return spinner
}
/**
 * Returns null for a null url, otherwise the Result of launching the custom tab.
 */
fun Context.openCustomTab(url: String?): Result<Unit>? {
	return url?.let {
		runCatching {
			val customTabsIntent = CustomTabsIntent.Builder()
				.apply { setShareState(1); setShowTitle(true) }
				.build()
			customTabsIntent.launchUrl(this, it.toUri())
		}.onFailure {
			// Falls back to a plain ACTION_VIEW intent. The returned Result is still the custom
			// tab failure, whatever openUrl does.
			openUrl(url)
		}
	}
}

/**
 * Built from the application context, which is why FLAG_ACTIVITY_NEW_TASK is set. SINGLE_TOP
 * delivers the intent to an existing top instance instead of stacking a new one.
 */
fun buildMainActivityIntent(url: String?): Intent = Intent(
	ServiceLocator.appContext(), MainActivity::class.java
).apply {
	flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
	// A url that RemoteConfig.deepLinkIdentifier matches is passed unchanged. Anything else,
	// including null (treated as empty), is wrapped as a query parameter of the app's own
	// open-link scheme.
	putExtra(
		"url",
		if (RemoteConfig.deepLinkIdentifier.matches(url.orEmpty())) url
		else "dsh://open/link?url=${url.orEmpty()}"
	)
}

fun String.htmlToPlainText(): String = Html.fromHtml(this, 0).toString()

/**
 * Any navigation exception, such as an unknown destination id, is printed instead of thrown.
 */
fun NavController.navigateSafely(
	destinationDrawable: Int,
	args: Bundle? = null,
	options: NavOptions? = null
) {
	runCatching {
		navigate(destinationDrawable, args, options)
	}.onFailure {
		it.printStackTrace()
	}
}

fun NavController.navigateDirection(direction: NavDirections) {
	// Navigates only if the current destination knows the action id, so a repeated tap after the
	// destination has changed does nothing instead of throwing.
	currentDestination?.getAction(direction.actionId)?.let {
		navigate(direction)
	}
}

fun NavController.navigateToDefaultDestination() {
	// Pops everything up to and including the graph start destination, so the target becomes the
	// bottom of the back stack.
	val navOptions = NavOptions.Builder()
		.setPopUpTo(graph.startDestinationId, true)
		.setLaunchSingleTop(true)
		.build()
	navigateSafely(
		Ids.TARGET_DESTINATION,
		null,
		navOptions
	)
}

/**
 * Malformed Base64 throws and becomes null; bytes that are not an image make decodeByteArray
 * return null.
 */
fun String.decodeBase64Bitmap(): Bitmap? = runCatching {
	val bytes = Base64.decode(this, Base64.DEFAULT)
	BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
}.getOrNull()

fun ImageView.setBase64Image(base64: String?) {
	// Null input and undecodable data both end in the FALLBACK_IMAGE resource.
	base64?.decodeBase64Bitmap()?.let(this::setImageBitmap) ?: setImageResource(AppConstants.FALLBACK_IMAGE)
}

fun Context.shareText(text: String?, excludedPackages: Set<String> = emptySet()) {
	val intent = Intent(Intent.ACTION_SEND).apply {
		putExtra(Intent.EXTRA_TEXT, text)
		type = "text/plain"
	}

	// The chooser has no title.
	val chooserIntent = Intent.createChooser(intent, null)

	if (excludedPackages.isNotEmpty()) {
		// Only installed activities that can handle this same send intent are inspected, and those
		// whose package is in excludedPackages become exclusions.
		val resInfos = packageManager.queryIntentActivities(intent, 0)
		val excludedComponents = resInfos
			.filter { it.activityInfo?.packageName in excludedPackages }
			.map { ComponentName(it.activityInfo.packageName, it.activityInfo.name) }
			.toTypedArray()

		// If none of the excluded packages are installed, execution falls through to the plain
		// chooser below.
		if (excludedComponents.isNotEmpty()) {
			chooserIntent.putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, excludedComponents)
			runCatching { startActivity(chooserIntent) }
				.onFailure { it.printStackTrace() }
			return
		}
	}

	runCatching { startActivity(chooserIntent) }
		.onFailure { it.printStackTrace() }
}

/**
 * Grows a circle from the centre to half the diagonal. It is the counterpart of circularHide and
 * swallows failures the same way.
 */
fun View.revealShow(duration: Long = 400L, onEnd: (() -> Unit)? = null) {
	runCatching {
		// Visibility is set first, or the reveal would animate a view that is not drawn.
		visibility = View.VISIBLE
		val cx = width / 2
		val cy = height / 2
		val radius = hypot(cx.toDouble(), cy.toDouble()).toFloat()
		ViewAnimationUtils.createCircularReveal(this, cx, cy, 0f, radius).apply {
			this.duration = duration
			addListener(object : Animator.AnimatorListener {
				override fun onAnimationStart(animation: Animator) {}

				override fun onAnimationEnd(animation: Animator) {
					onEnd?.invoke()
				}

				override fun onAnimationCancel(animation: Animator) {}
				override fun onAnimationRepeat(animation: Animator) {}
			})
			start()
		}
	}
}

fun Context.showMaintenanceDialog() {
	// No dialog appears when there is no courtesy page or no texts for the device language code.
	RemoteConfig.courtesyPage?.localizedTexts?.get(Locale.getDefault().language)?.let {
		val title = it["title"].toString()
		val message = it["subtitle"].toString()
		val dismissText = it["exitButton"].toString()
		// The dialog is cancelable only when isDismissible is exactly true. When it is false, the
		// button ends the process. When it is null, the dialog is not cancelable and the button
		// only closes it.
		showAlertDialog(
			title = title,
			msg = message,
			cancelable = RemoteConfig.courtesyPage?.isDismissible == true,
			positiveText = dismissText,
			onPositive = {
				if (RemoteConfig.courtesyPage?.isDismissible == false) {
					exitProcess(0)
				}
			}
		)
	}
}

fun Context.showUpdateDialog() {
	RemoteConfig.forceUpdate?.localizedTexts?.get(Locale.getDefault().language)?.let {
		val title = it["title"].toString()
		val message = it["subtitle"].toString()
		val updateText = it["updateButton"].toString()
		val exitText = it["exitButton"].toString()
		// The positive button opens the store listing and the negative one exits only when
		// isDismissible is false. Both buttons close the dialog.
		showDialogWithButtons(
			title = title,
			msg = message,
			onPositive = { openPlayStore(this) },
			onNegative = {
				if (RemoteConfig.forceUpdate?.isDismissible == false) {
					exitProcess(0)
				}
			},
			cancelable = RemoteConfig.forceUpdate?.isDismissible == true,
			positiveButtonText = updateText,
			negativeButtonText = exitText
		)
	}
}

/**
 * Opens this package's store page through a market: URI. If no app handles it, the exception is
 * printed.
 */
private fun openPlayStore(context: Context) {
	runCatching {
		context.startActivity(
			Intent(
				Intent.ACTION_VIEW,
				"market://details?id=${context.packageName}".toUri()
			)
		)
	}.onFailure { it.printStackTrace() }
}

fun Context.showAlertDialog(
	title: String,
	msg: String,
	positiveText: String? = resources.getString(StringIds.DIALOG_OK),
	cancelable: Boolean? = true,
	negativeText: String? = null,
	onNegative: (() -> Unit)? = null,
	onPositive: (() -> Unit)? = null
) {
	MaterialAlertDialogBuilder(this).apply {
		setTitle(title)
		setMessage(msg)
		setPositiveButton(positiveText) { _, _ ->
			onPositive?.invoke()
		}
		// A null cancelable counts as false.
		setCancelable(cancelable == true)
		// Se fornito un testo per il pulsante negativo, mostralo
		negativeText?.let {
			setNegativeButton(it) { _, _ ->
				onNegative?.invoke()
			}
		}
	}.create().show()
}


/**
 * "a?x=1&k=2&k=3" with key k and value 9 gives "a?x=1&k=9". Every existing value of key is
 * dropped, other parameters keep their order and are re-encoded, and the new pair goes last.
 */
fun String.withQueryParam(key: String, value: String): String {
	return runCatching {
		val uri = toUri()
		// Errors such as reading query names of an opaque URI are caught by getOrElse, which
		// returns the input unchanged.
		val newUri = uri.buildUpon()
			.clearQuery()
			.apply {
				uri.queryParameterNames
					.filter { it != key }
					.forEach { paramKey ->
						uri.getQueryParameters(paramKey).forEach { paramValue ->
							appendQueryParameter(paramKey, paramValue)
						}
					}
				appendQueryParameter(key, value)
			}
			.build()
		newUri.toString()
	}.getOrElse { this }
}

/**
 * Only the query is removed; scheme, host, path and fragment remain.
 */
fun String.stripQuery(): String {
	return toUri()
		.buildUpon()
		.clearQuery()
		.build()
		.toString()
}

/**
 * "Hello world" gives parts ["Hello", "world"] and a span over 0..5. A leading space makes
 * parts[0] empty, so the span has zero length.
 */
fun String.boldFirstWord(textAppearanceRes: Int? = null): SpannableStringBuilder {
	val parts = split(Regex("\\s+"), limit = 2)
	val sb = SpannableStringBuilder(this)

	if (parts.isNotEmpty()) {
		val firstWordEnd = parts[0].length + indexOf(parts[0])

		when {
			// A text appearance replaces the bold style rather than being added to it.
			textAppearanceRes != null -> {
				sb.setSpan(
					TextAppearanceSpan(ServiceLocator.appContext(), textAppearanceRes),
					0,
					firstWordEnd,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
				)
				return sb
			}

			else -> {
				sb.setSpan(
					StyleSpan(Typeface.BOLD),
					0,
					firstWordEnd,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
				)
			}
		}
	}
	return sb
}

/**
 * Both buttons always appear, unlike showAlertDialog where the negative one is optional.
 */
fun Context.showDialogWithButtons(
	title: String,
	msg: String,
	onPositive: (() -> Unit)? = null,
	onNegative: (() -> Unit)? = null,
	cancelable: Boolean = true,
	positiveButtonText: String = resources.getString(StringIds.DIALOG_CONFIRM),
	negativeButtonText: String = resources.getString(StringIds.DIALOG_CANCEL)
) {
	MaterialAlertDialogBuilder(this).apply {
		setTitle(title)
		setMessage(msg)
		setPositiveButton(positiveButtonText) { _, _ -> onPositive?.invoke() }
		setNegativeButton(negativeButtonText) { _, _ -> onNegative?.invoke() }
		setCancelable(cancelable)
	}.create().show()
}

fun Context.openUrl(url: String?): Result<Unit>? {
	return url?.let {
		runCatching {
			val adjustedUrl =
				if (url.startsWith("http://") || url.startsWith("https://")) url else "https://$url"
			val intent = Intent(Intent.ACTION_VIEW, adjustedUrl.toUri())
			startActivity(intent)
		}
	}
}

fun Context.copyToClipboard(text: String) {
	val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
	val clip = ClipData.newPlainText("arbitrary label", text)
	clipboard.setPrimaryClip(clip)
}

/**
 * Parses this String as a date and returns its value in milliseconds since January 1, 1970 UTC,
 * using multiple date formats a fallback.
 * If parsing fails for all formats, returns null. The locale can be customized.
 */
fun String.parseDate(
	inputFormats: List<String> = listOf(
		"yyyy-MM-dd'T'HH:mm:ssX", // con offset (es: +00:00)
		"yyyy-MM-dd'T'HH:mm:ss", // senza offset (interpretato come UTC)
		isoDateFormat, // solo data
	),
	locale: Locale = Locale.getDefault(),
	timeZone: TimeZone = TimeZone.getTimeZone("UTC")
): Long? {
	// Formats are tried in list order and the first successful parse wins. A date-only string
	// fails the first two and parses with the third at midnight in timeZone.
	return runCatching {
		for (format in inputFormats) {
			val result = runCatching {
				SimpleDateFormat(format, locale).apply {
					// A pattern with a zone letter takes the offset from the text itself, so the
					// timeZone argument applies only to patterns without one.
					if (!format.contains('X') &&
						!format.contains('z') &&
						!format.contains('Z')
					) {
						this.timeZone = timeZone
					}
				}.parse(this)?.time
			}.getOrNull()

			if (result != null) return@runCatching result
		}

		null
	}.getOrNull()
}

/**
 * Riformatta una stringa di data in ingresso supportando più formati impliciti
 * (ISO completo, con secondi, solo data).
 * Restituisce la data nel formato di output specificato oppure null se il parsing fallisce.
 */
fun String.reformatDate(
	inputFormats: List<String> = listOf(
		"yyyy-MM-dd'T'HH:mm:ssX", // con offset (es: +00:00)
		"yyyy-MM-dd'T'HH:mm:ss",  // senza offset (interpretato come UTC)
		isoDateFormat       // solo data
	),
	outputFormat: String = dateFormatWithNewline,
	locale: Locale = Locale.getDefault()
): String? {
	// No time zone is set here, so strings without an offset are read, and all output is written,
	// in the device default zone. Offset strings are converted into that zone.
	return runCatching {
		for (format in inputFormats) {
			val parsedDate = runCatching {
				SimpleDateFormat(format, locale).parse(this)
			}.getOrNull()
			if (parsedDate != null) {
				return@runCatching SimpleDateFormat(outputFormat, locale).format(parsedDate)
			}
		}
		null
	}.getOrNull()
}

fun String.splitSchemeHostPath(): Pair<String, String> {
	val cleanedUri = toUri().buildUpon().clearQuery().build()

	val uri = cleanedUri.toString().toUri()

	val schemeHost = "${uri.scheme}://${uri.host}"
	val path = uri.path ?: ""

	return schemeHost to path
}

/**
 * "breaking  news today" gives "breaking_news_today", since each whitespace run becomes one
 * underscore.
 */
fun CharSequence.toUnderscoreSlug(): String {
	return replace(whitespaceRegex, "_")
}

/**
 * Checks run top down. An identity check passing with subscription gives "SUBSCRIBER", without it
 * "LOGGED". Subscription alone gives "GUEST_SUBSCRIBER", and neither gives "GUEST".
 */
fun userTier(): String = when {
	hasGigyaId() && ServiceLocator.currentUser()?.isSubscriber == true -> "SUBSCRIBER"
	hasGigyaId() -> "LOGGED"
	ServiceLocator.currentUser()?.isSubscriber == true -> "GUEST_SUBSCRIBER"
	else -> "GUEST"
}

/**
 * Slides the view out toward the top and sets it GONE. The delayed transition begins inside apply,
 * before the visibility change.
 */
fun View.fadeOutWithFade(
	root: ViewGroup,
	duration: Long = resources.getInteger(AnimationConstants.DEFAULT_DURATION).toLong()
): TransitionSet = TransitionSet().apply {
	addTransition(ChangeBounds())
	addTransition(Slide(Gravity.TOP))
	setDuration(duration)
	startDelay = 0L
	addTarget(this@fadeOutWithFade)
	TransitionManager.beginDelayedTransition(root, this)
	this@fadeOutWithFade.visibility = View.GONE
}

/**
 * Slides the view in from the bottom and sets it VISIBLE, following the same order as
 * fadeOutWithFade.
 */
fun View.fadeInWithFade(
	root: ViewGroup,
	duration: Long = resources.getInteger(AnimationConstants.DEFAULT_DURATION).toLong()
): TransitionSet = TransitionSet().apply {
	addTransition(ChangeBounds())
	addTransition(Slide(Gravity.BOTTOM))
	setDuration(duration)
	startDelay = 0L
	addTarget(this@fadeInWithFade)
	TransitionManager.beginDelayedTransition(root, this)
	this@fadeInWithFade.visibility = View.VISIBLE
}
