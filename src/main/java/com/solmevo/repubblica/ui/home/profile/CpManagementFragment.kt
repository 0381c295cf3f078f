/*
 * Shows one consent switch backed by the current account and writes its changes through the view
 * model. On view creation the account is fetched: success sets the switch from the opt-in flag and
 * attaches a listener, while failure closes the screen. Each toggle sends preferences with only
 * cpGedi set; success refetches the account, and failure reverts the switch.
 */
package com.solmevo.repubblica.ui.home.profile

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.consent2.fromHtml
import app.consent2.observeResult
import app.consent2.observeResultInFragment
import core.ServiceLocator
import app.R.string as StringIds
import app.network.RemoteConfig
import app.profile.CpManagementViewModel
import app.ui.binding.SwitchFormBinding
import com.solmevo.repubblica.network.models.GigyaPreference
import com.solmevo.repubblica.network.models.GigyaPreferences
import com.solmevo.repubblica.ui.common.components.RepToolbar
import ui.base.BaseFragment2
import java.util.Locale

class CpManagementFragment : BaseFragment2() {
    private val viewModel: CpManagementViewModel by viewModels()
    /**
     * Lazily inflated from the fragment's context; onCreateView returns its root and ignores the
     * supplied inflater and container.
     */
    private val binding by lazy { SwitchFormBinding.inflate(LayoutInflater.from(context)) }

    private fun onErrorDialogCloseAction() = findNavController().navigateUp()

    /**
     * Any failure leaves the screen through navigateUp. The loading indicator appears only when
     * doInProgress is true, which neither call in this class passes.
     */
    private fun loadData(doInProgress: Boolean = false) {
        viewModel.getAccount().observeResultInFragment(this, showLoading = doInProgress) { result ->
            result.onSuccess { updateSwitch() }.onFailure { onErrorDialogCloseAction() }
        }
    }

    private fun sendSetting(pref: GigyaPreferences) {
        viewModel.setAccount(pref).observeResultInFragment(this) { result ->
            result.onSuccess {
                // Refetching makes the switch reflect the stored value rather than the local
                // toggle.
                loadData()
            }.onFailure {
                // Revert the switch when the update fails, without sending the reverted value back
                binding.toggleSwitch.setOnCheckedChangeListener(null)
                binding.toggleSwitch.isChecked = !binding.toggleSwitch.isChecked
                updateSwitch()
            }
        }
    }

    private fun updateSwitch() {
        // A missing account or a null flag counts as not opted in, and the state is set before the
        // listener is attached.
        binding.toggleSwitch.isChecked = ServiceLocator.currentAccount()?.isOptedIn == true
        binding.toggleSwitch.setOnCheckedChangeListener { _, _ ->
            sendSetting(
                GigyaPreferences(
                    null, null, null,
                    cpGedi = GigyaPreference(binding.toggleSwitch.isChecked),
                    null
                )
            )
        }
    }

    override fun hasTitle(): Boolean = true
    override fun isToolbarVisible(): Boolean = false
    override fun isToolbarCollapsible(): Boolean = false
    override fun getLeftButtons(): List<RepToolbar.EndIcon> {
        return listOf(RepToolbar.EndIcon.CLOSE)
    }

    override fun getTitle(): String = ServiceLocator.appContext().getString(StringIds.profileScreenTitle)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): ScrollView = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadData()

        binding.title.movementMethod = LinkMovementMethod.getInstance()
        // Picks the entry for the device language from RemoteConfig.readCP, and with no entry the
        // title text is null. LinkMovementMethod makes links in the rendered HTML tappable.
        binding.title.text =
            (RemoteConfig.readCP[Locale.getDefault().language] as String?)?.let {
                with(RemoteConfig) { it.replaceCpLinkPlaceholder() }
            }?.fromHtml()
    }
}
