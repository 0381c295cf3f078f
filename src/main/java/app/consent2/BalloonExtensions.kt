/*
 * Extensions that build tooltip balloons anchored to a view, plus lookups from title and subtitle
 * view ids to localized strings. createBalloonBuilder sets the shared styling, overlay and
 * lifecycle binding. createIconBalloon and createDismissBalloon start from it, set their own
 * preference name, overlay shape and content, then build and add click handling. With a show count
 * of 1, each preference name limits its balloon to a single appearance.
 */
package app.consent2

import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.R
import core.ServiceLocator
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.IconGravity
import com.skydoves.balloon.overlay.BalloonOverlayAnimation
import com.skydoves.balloon.overlay.BalloonOverlayRect
import com.skydoves.balloon.overlay.BalloonOverlayRoundRect

fun View.createBalloonBuilder(
    text: String = "info",
    section: MainSection? = null
): Balloon.Builder {

    return Balloon.Builder(context).run {
        setHeight(Int.MIN_VALUE)
        setWidth(Int.MIN_VALUE)
        // Without a section no preference name is set here, so the show count is not tracked by
        // name unless a caller sets one, as both variants below do.
        section?.let { setPreferenceName(it.name) }
        setShowCounts(1)
        setText(text)
        setTextColorResource(R.color.balloon_text)
        setTextSize(15f)
        setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
        setArrowSize(16)
        setArrowPosition(0.5f)
        setPadding(12)
        setCornerRadius(8f)
        setBackgroundColorResource(R.color.balloon_background)
        setBalloonAnimation(BalloonAnimation.OVERSHOOT)
        // Binding to the view tree's owner lets the balloon follow that lifecycle; the owner is
        // null when the view is not attached to a tree that has one.
        setLifecycleOwner(this@createBalloonBuilder.findViewTreeLifecycleOwner())
        setIsVisibleOverlay(true)
        setOverlayColorResource(R.color.balloon_overlay)
        setOverlayShape(BalloonOverlayRect)
        setBalloonOverlayAnimation(BalloonOverlayAnimation.FADE)
        this
    }
}

fun View.createIconBalloon(text: String, type: String): Balloon {
    return createBalloonBuilder(text).run {
        // Replaces any section-based name, so with the inherited count of 1 an icon balloon of a
        // given type is shown once.
        setPreferenceName(type)
        setOverlayShape(BalloonOverlayRoundRect(16f, 16f))
        setIconDrawableResource(R.drawable.balloon_icon)
        setIconColor(ContextCompat.getColor(this@createIconBalloon.context, R.color.balloon_text))
        setIconGravity(IconGravity.END)
        setIconSize(16)
        build()
    }.apply {
        // Tapping the balloon closes it.
        setOnBalloonClickListener { dismiss() }
    }
}

/**
 * Reads strings through the application context; any id other than the four listed title ids
 * yields an empty string.
 */
fun getTitleText(id: Int): String = when (id) {
    R.id.title_first -> ServiceLocator.appContext().getString(R.string.title_first)
    R.id.title_second -> ServiceLocator.appContext().getString(R.string.title_second)
    R.id.title_third -> ServiceLocator.appContext().getString(R.string.title_third)
    R.id.title_fourth -> ServiceLocator.appContext().getString(R.string.title_fourth)
    else -> ""
}

/**
 * Same lookup for the two subtitle ids; other ids give an empty string.
 */
fun getSubtitleText(id: Int): String = when (id) {
    R.id.subtitle_first -> ServiceLocator.appContext().getString(R.string.subtitle_first)
    R.id.subtitle_second -> ServiceLocator.appContext().getString(R.string.subtitle_second)
    else -> ""
}

fun View.createDismissBalloon(
    text: String,
    onBalloonDismissListener: () -> Unit,
    type: String = "SWIPE_TO_REFRESH"
): Balloon {
    return createBalloonBuilder(text).run {
        setPreferenceName(type)
        setLayout(R.layout.balloon_layout)

        // Order matters: the large-screen check comes first, so a device that is both large-screen
        // and tablet gets 0.35 of the width.
        setWidthRatio(
            when {
                ServiceLocator.isLargeScreen() -> 0.35f
                ServiceLocator.isTablet() -> 0.5f
                else -> 0.75f
            }
        )
        setOverlayShape(BalloonOverlayRoundRect(16f, 16f))
        build()
    }.apply {
        // Runs the caller's callback on every dismissal, including the one triggered by the click
        // handler below.
        setOnBalloonDismissListener{ onBalloonDismissListener() }

        setOnBalloonClickListener { dismiss() }
    }
}
