/*
 * Lists device and app details and copies them to the clipboard as one text. OS version, app
 * version, model and brand, and Android ID are always shown. A user block with name, Gigya ID and
 * profile ID is filled only for logged-in access levels. All texts are computed once when the
 * fragment is constructed, so they reflect the account state at that moment.
 */
package com.solmevo.repubblica.ui.home.profile

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.consent2.UserPreferences
import app.consent2.copyToClipboard
import app.consent2.getAndroidId
import app.consent2.hasGigyaId
import app.consent2.orDefault
import core.ServiceLocator
import app.R.string as StringIds
import app.ui.binding.PaymentDetailBinding
import com.solmevo.repubblica.network.models.AccessLevel
import com.solmevo.repubblica.ui.common.components.RepToolbar
import ui.base.BaseFragment2

class DeviceInfoFragment : BaseFragment2() {
    private val binding by lazy { PaymentDetailBinding.inflate(LayoutInflater.from(context)) }
    private val infoUrl = "app://news.example/info-dispositivo"
    private val osVersion = "Android " + Build.VERSION.RELEASE
    private val deviceModel = Build.MODEL + " " + Build.BRAND

    /**
     * For logged-in levels this yields three lines: given name and surname separated by a space,
     * the Gigya ID, and the profile ID. Any other level gives empty text, which also leaves the
     * user section out of shareText.
     */
    private val userInfo = when (ServiceLocator.accessLevel()) {
        AccessLevel.LOGGED, AccessLevel.LOGGED_SUBSCRIBER -> "${
            ServiceLocator.currentUser()?.profile?.givenname.orDefault { "" }
        } ${
            ServiceLocator.currentUser()?.profile?.sn.orDefault { "" }
        }\n" +
                "${UserPreferences.getGigyaId()}\n" + ServiceLocator.currentUser()?.profile?.profileId.orDefault { "" }

        else -> ""
    }

    private val deviceInfoText =
        if (userInfo.isNotEmpty()) ServiceLocator.appContext().getString(StringIds.userInfoLabel) + "\n" + userInfo else ""
    /**
     * Label and value alternate line by line, and the device ID line always ends with a newline,
     * even when deviceInfoText is empty.
     */
    private val shareText =
        "${ServiceLocator.appContext().getString(StringIds.osVersionLabel)}\n$osVersion\n" + "${ServiceLocator.appContext().getString(StringIds.appVersionLabel)}\n" + "10.0.7" + "\n" +
                "${ServiceLocator.appContext().getString(StringIds.deviceModelLabel)}\n" + deviceModel + "\n" +
                "${ServiceLocator.appContext().getString(StringIds.deviceIdLabel)}\n" + getAndroidId() + "\n" + deviceInfoText

    override fun hasTitle(): Boolean = true
    override fun isToolbarVisible(): Boolean = false
    override fun isToolbarCollapsible(): Boolean = false
    override fun getLeftButtons(): List<RepToolbar.EndIcon> {
        return listOf(RepToolbar.EndIcon.CLOSE)
    }

    override fun getTitle(): String = ServiceLocator.appContext().getString(StringIds.profileScreenTitle)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): ConstraintLayout = binding.root


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.statusText.text = osVersion
        binding.titleText.text = "10.0.7 (25103012)"
        binding.detailText.text = deviceModel
        binding.valueText.text = getAndroidId()

        // These rows show or hide on hasGigyaId, a separate check from the access level that
        // decides whether userInfo is empty.
        binding.totalText.isVisible = hasGigyaId()
        binding.priceText.isVisible = hasGigyaId()
        binding.priceText.text = userInfo

        binding.actionButton.setOnClickListener {
            context?.copyToClipboard(shareText)
        }
    }
}
