package ui.base

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.R.style as StyleResources
import app.consent2.circularHide
import app.consent2.revealShow
import app.ui.binding.FrameButtonPairBinding
import com.solmevo.repubblica.ui.MainActivity
import R.allViews

/**
 * Hosts a custom view registered in [getCustomViews] and offers a button
 * that lets the MainActivity enter picture-in-picture.
 */
class PipOverlayFragment : BaseFragment() {

    companion object {
        /**
         * Views pass between instances by id through this shared map, since a View cannot go into
         * the arguments Bundle.
         */
        @JvmField val customViews = mutableMapOf<Int, View>()

        fun getCustomViews(): Map<Int, View> = customViews

        /**
         * The id is looked up in customViews when the view is created, not here.
         */
        fun newInstance(id: Int) = PipOverlayFragment().apply {
            arguments = Bundle().apply {
                putInt("CUSTOM_VIEW_ID", id)
            }
        }
    }

    private lateinit var binding: FrameButtonPairBinding
    private var customView: View? = null
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, StyleResources.dialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FrameButtonPairBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 1. Get the custom view, if null dismiss the fragment
        val id = requireArguments().getInt("CUSTOM_VIEW_ID", -1)
        // Removing takes the entry once. A recreated fragment with the same id finds nothing and
        // dismisses itself.
        customView = customViews.remove(id)
        if (customView == null) {
            // Allowing state loss avoids an exception when the state was already saved.
            dismissAllowingStateLoss()
            return
        }
        // 2. Add the custom view to the frame layout
        binding.frame.addView(customView)

        // 3. Clicking the pip button enters pip
        binding.pipButton.setOnClickListener(::onPipClick)
        // 4. Tell the MainActivity that pip mode is available
        (activity as? MainActivity)?.setPipEnabled(true)
        // 5. Then show the pip button & hide it after 5 seconds
        binding.pipButton.revealShow()
        // The button hides after 5000 ms unless togglePipButton clears the pending hide first.
        handler.postDelayed(::hidePipButton, 5000)

        // Releasing a touch on the second view of the custom view's hierarchy toggles the pip button
        customView?.let { view ->
            allViews(view)
                .toList()
                .getOrNull(1)
                ?.setOnTouchListener(::onPipTouch)
        }
    }

    private fun onPipClick(view: View) {
        (activity as? MainActivity)?.enterPip()
        togglePipButton()
    }

    private fun togglePipButton() {
        if (binding.pipButton.visibility == View.VISIBLE) {
            binding.pipButton.circularHide()
            // Passing null clears every pending hide on this handler, so the button is not hidden
            // twice.
            handler.removeCallbacksAndMessages(null)
            return
        }

        // Each show schedules its own 5000 ms hide.
        binding.pipButton.revealShow()
        handler.postDelayed(::hidePipButton, 5000)
    }

    private fun hidePipButton() {
        binding.pipButton.circularHide()
    }

    // When destroying the view turn pip mode off and ask to exit fullscreen
    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacksAndMessages(null)
        (activity as? MainActivity)?.setPipEnabled(false)
        // An implicit broadcast with action "EXIT_FULLSCREEN" reaches any receiver registered for
        // it.
        activity?.also {
            val intent = Intent()
            intent.action = "EXIT_FULLSCREEN"
            it.sendBroadcast(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs after BaseFragment locked portrait, so on phones the orientation is left
        // unspecified while this screen shows.
        setOrientation(false)
    }

    private fun onPipTouch(view: View, event: MotionEvent): Boolean {
        // Only ACTION_UP toggles the button. Down and move events are ignored.
        when (event.action) {
            MotionEvent.ACTION_UP -> {
                togglePipButton()
            }
        }
        // Returning false leaves the touch unconsumed, so the view still handles it.
        return false
    }
}
