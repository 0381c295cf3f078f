/*
 * Shows a bottom sheet of share targets for one link and title and carries out the chosen share.
 * When the view is created, remote-config flags decide which options enter the list, and the gift
 * entry also depends on subscriber status and a URL pattern. Each item calls back into
 * onShareOptionSelected. Most targets share the link with a ref=app_share parameter and record a
 * share trigger, while the gift target first asks the view model for a claim path.
 */
package share

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import analytics.AnalyticsTracker
import analytics.ScreenData
import core.ServiceLocator
import app.consent2.copyToClipboard
import app.consent2.observeRawInFragment
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import app.consent2.shareText
import app.consent2.splitSchemeHostPath
import app.consent2.withQueryParam
import app.network.RemoteConfig
import app.ui.binding.BottomSheetBinding
import com.solmevo.repubblica.network.models.GiftResponse
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ui.recycler.BindableItem
import ui.recycler.SectionAdapter

class ShareBottomSheet() : BottomSheetDialogFragment() {

    /** The link and title travel as arguments, so a sheet the fragment manager restores keeps them. */
    constructor(shareUrl: String, title: String) : this() {
        arguments = bundleOf("shareUrl" to shareUrl, "title" to title)
    }

    /**
     * Both getters read the arguments on every access and throw if the sheet was built without the
     * two-argument constructor.
     */
    private val shareUrl: String get() = requireArguments().getString("shareUrl")!!
    private val title: String get() = requireArguments().getString("title")!!

    /**
     * Inflated without a parent on first access and kept for the fragment's lifetime, so a
     * recreated view reuses the same root.
     */
    private val binding: BottomSheetBinding by lazy {
        createBinding()
    }

    private fun createBinding(): BottomSheetBinding {
        return BottomSheetBinding.inflate(LayoutInflater.from(context))
    }

    private val viewModel: ShareViewModel by viewModels()

    private val adapter = SectionAdapter()
    private val shareItems = mutableListOf<BindableItem<*, *>>()

    /**
     * Every option first logs the share with the raw URL. The message joins the title and the URL
     * carrying the ref parameter with one space.
     */
    private fun onShareOptionSelected(shareOptions: ShareOption) {
        AnalyticsTracker.logShare(ScreenData(element = shareUrl))
        val message = "${title} ${shareUrl.withQueryParam("ref", "app_share")}"
        when (shareOptions) {
            ShareOption.COPY_LINK -> {
                context?.copyToClipboard(shareUrl.withQueryParam("ref", "app_share"))
                trackShareAction()
            }

            // Gift sharing is asynchronous, so no share trigger is recorded here; shareGiftText
            // records a gift trigger once the response arrives.
            ShareOption.GIFT -> {
                val (prefix, path) = shareUrl.splitSchemeHostPath()
                fetchGiftLink(
                    prefix = prefix,
                    path = path
                )
            }

            ShareOption.FACEBOOK -> {
                val callbackManager = CallbackManager.Factory.create()
                val shareDialog = ShareDialog(this@ShareBottomSheet)
                shareDialog.registerCallback(
                    callbackManager,
                    object : FacebookCallback<Sharer.Result> {
                        override fun onSuccess(result: Sharer.Result) {
                        }

                        override fun onCancel() {
                            Log.e("FACEBOOK", "cancelled}")
                        }

                        override fun onError(error: FacebookException) {
                            Log.e("FACEBOOK", "error: ${error}")
                        }
                    }
                )
                shareDialog.let {
                    // The sheet is dismissed just before the dialog shows. When link content
                    // cannot be shown, nothing is shared and no trigger is recorded.
                    if (ShareDialog.canShow(ShareLinkContent::class.java)) {
                        dismissAllowingStateLoss()
                        val content = ShareLinkContent.Builder()
                            .setQuote(title)
                            .setContentUrl(Uri.parse("${shareUrl.withQueryParam("ref", "app_share")}"))
                            .build()
                        it.show(content)
                        trackShareAction()
                    }
                }
            }

            ShareOption.MESSAGE -> {
                val smsIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).apply {
                    putExtra("sms_body", message)
                }
                // The SMS intent starts only when some app handles smsto:. The trigger is recorded
                // only if startActivity returns without throwing.
                if (smsIntent.resolveActivity(requireContext().packageManager) != null) {
                    runCatching {
                        startActivity(smsIntent)
                        trackShareAction()
                    }
                }
            }

            // There is no resolve check here, so runCatching alone absorbs a failed start, and
            // that failure also skips the trigger.
            ShareOption.MAIL -> runCatching {
                val intent = Intent(Intent.ACTION_SENDTO).apply {
                    data = Uri.parse("mailto:")
                    putExtra(Intent.EXTRA_TEXT, message)
                }
                startActivity(intent)
                trackShareAction()
            }

            ShareOption.OTHER -> {
                // With no activity attached, nothing is shared, but the next line still records
                // the trigger.
                activity?.shareText(message)
                trackShareAction()
            }
        }
    }

    /**
     * Each call gets a fresh LiveData from the view model and observes it with this fragment,
     * sharing once a response is delivered.
     */
    private fun fetchGiftLink(prefix: String, path: String) {
        viewModel.getGift(
            url = path,
        ).observeRawInFragment(this@ShareBottomSheet) {
            shareGiftText(prefix, it)
        }
    }

    /**
     * The shared text is the title, a space, then the prefix taken from the share URL followed by
     * the response's claim path.
     */
    private fun shareGiftText(prefix: String, gift: GiftResponse) {
        activity?.shareText(
            "$title ${
                prefix + "${gift.claimPath}"
            }"
        )
        trackGiftShare()
    }

    private fun trackGiftShare() {
        AnalyticsTracker.addNavigationTrigger("gift")
    }

    private fun trackShareAction() {
        AnalyticsTracker.addNavigationTrigger("share")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog as? BottomSheetDialog
        // Setting these in onStart, once the dialog exists, opens the sheet at full height and
        // lets it hide without stopping at a collapsed height.
        dialog?.behavior?.apply {
            skipCollapsed = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding and item list outlive the view, so this check keeps a recreated view from
        // appending the options a second time.
        if (binding.list.adapter == null) {
            if (RemoteConfig.copyLinkVisibility) {
                shareItems.add(ShareOptionItem(ShareOption.COPY_LINK, onShareSelected))
            }
            if (RemoteConfig.giftVisibility) {
                val user = ServiceLocator.currentUser()
                // A null user fails this check, and the regex must match the whole share URL.
                if (user?.isSubscriber == true && RemoteConfig.regexpCnt.matches(shareUrl)) {
                    shareItems.add(ShareOptionItem(ShareOption.GIFT, onShareSelected))
                }
            }
            if (RemoteConfig.facebookVisibility) {
                shareItems.add(ShareOptionItem(ShareOption.FACEBOOK, onShareSelected))
            }
            if (RemoteConfig.messageVisibility) {
                shareItems.add(ShareOptionItem(ShareOption.MESSAGE, onShareSelected))
            }
            if (RemoteConfig.mailVisibility) {
                shareItems.add(ShareOptionItem(ShareOption.MAIL, onShareSelected))
            }
            if (RemoteConfig.otherVisibility) {
                shareItems.add(ShareOptionItem(ShareOption.OTHER, onShareSelected))
            }
            adapter.submitList(shareItems)
            binding.list.adapter = adapter
        }
    }

    /**
     * Property initializers run at construction, so this is set before onViewCreated creates any
     * item.
     */
    private val onShareSelected: (ShareOption) -> Unit = { shareOptions ->
        onShareOptionSelected(shareOptions)
    }
}
