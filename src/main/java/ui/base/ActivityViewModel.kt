/*
 * Shares activity-wide UI events between the activity and its screens, keeps a navigation depth
 * used to choose toolbar end icons, and maps bottom-navigation tab ids to page paths, icons and
 * tracking names. The bottom menu is rebuilt from RemoteConfig's tab bar list. Callers should
 * adjust the depth through resetDepth and updateDepth before calling buildToolbarActions, because
 * the result depends on it. Each network action wraps one repository or API call in a liveData
 * builder that emits a single Result. Services are looked up from ServiceLocator on every access
 * and are never held in a field.
 */
package ui.base

import android.view.MenuItem
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.network.RemoteConfig
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.Purchase
import com.solmevo.repubblica.network.models.BookmarkedIdResponse
import com.solmevo.repubblica.network.models.CheckUserBindResponse
import com.solmevo.repubblica.network.models.CookieAwareResponse
import com.solmevo.repubblica.network.models.TransactionRequest
import com.solmevo.repubblica.network.models.UnbindResponse
import com.solmevo.repubblica.ui.common.components.RepToolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.R
import core.ServiceLocator
import java.util.Locale

/**
 * ViewModel condivisa per azioni globali dell'attività, come il tasto condividi nell'app bar.
 */
class ActivityViewModel : ViewModel() {

    /**
     * Each event is wrapped in ConsumableValue so it can be consumed once. The getters below
     * return these same mutable instances, so holders can post as well as observe.
     */
    private val shareEvents = MutableLiveData<ConsumableValue<Unit>>()
    private val closeEvents = MutableLiveData<ConsumableValue<Unit>>()
    private val giftEvents = MutableLiveData<ConsumableValue<Unit>>()
    private val subscriptionFlag = MutableLiveData<ConsumableValue<Boolean>>()
    private val backEvents = MutableLiveData<ConsumableValue<Unit>>()
    private val purchaseEvents = MutableLiveData<ConsumableValue<Unit>>()

    /** Posted when the pages on screen should load again, such as when the app comes back. */
    val reloadEvents = MutableLiveData<ConsumableValue<Unit>>()
    /** MainActivity posts here when the home tab is selected again. */
    val onRefreshEvent = MutableLiveData<ConsumableValue<Unit>>()
    val balloonDismissEvent = MutableLiveData<ConsumableValue<Unit>>()
    /** MainActivity clears this on back. */
    val selectionMode = MutableLiveData(false)
    fun getBackEvents(): MutableLiveData<ConsumableValue<Unit>> = backEvents

    fun getPurchaseEvents() = purchaseEvents

    fun getShareEvents(): MutableLiveData<ConsumableValue<Unit>> = shareEvents

    fun getCloseEvents(): MutableLiveData<ConsumableValue<Unit>> = closeEvents

    fun getGiftEvents(): MutableLiveData<ConsumableValue<Unit>> = giftEvents

    fun getSubscriptionFlagValue() = subscriptionFlag

    /**
     * Never goes below zero. For example, starting at 0, updateDepth(false) keeps it at 0, and two
     * calls of updateDepth(true) raise it to 2.
     */
    private var navigationDepth = 0

    fun resetDepth() {
        navigationDepth = 0
    }

    fun updateDepth(incrementMode: Boolean) {
        navigationDepth =
            if (incrementMode) navigationDepth + 1 else if (navigationDepth > 0) navigationDepth - 1 else navigationDepth
    }


    /**
     * Returns null for page ids without a tab, and populateMenu then skips those pages.
     */
    fun getTabIdForPage(id: String): Int? {
        return when (id) {
            PageSection.PAGE_NEWS.path -> R.id.bnm_item_news
            PageSection.PAGE_NEWSPAPER.path -> R.id.bnm_item_newspaper
            PageSection.PAGE_MY_HOME.path -> R.id.bnm_item_myhome
            PageSection.PAGE_PODCAST.path -> R.id.bnm_item_podcast
            PageSection.PAGE_GAMES.path -> R.id.bnm_item_games
            else -> null
        }
    }

    /**
     * Unknown tab ids fall back to the default page path.
     */
    fun getPageIdForTab(tabId: Int): String {
        return when (tabId) {
            R.id.bnm_item_news -> PageSection.PAGE_NEWS.path
            R.id.bnm_item_newspaper -> PageSection.PAGE_NEWSPAPER.path
            R.id.bnm_item_myhome -> PageSection.PAGE_MY_HOME.path
            R.id.bnm_item_podcast -> PageSection.PAGE_PODCAST.path
            R.id.bnm_item_games -> PageSection.PAGE_GAMES.path
            else -> PageSection.DEFAULT.path
        }
    }

    /**
     * An unknown tab returns the default page path rather than a "tab_" name.
     */
    fun getTrackingNameForTab(tabId: Int): String {
        return when (tabId) {
            R.id.bnm_item_news -> "tab_news"
            R.id.bnm_item_newspaper -> "tab_edicola-from-tab"
            R.id.bnm_item_myhome -> "tab_my-home"
            R.id.bnm_item_podcast -> "tab_podcast"
            R.id.bnm_item_games -> "tab_giochi"
            else -> PageSection.DEFAULT.path
        }
    }

    /**
     * Unknown page ids get the fallback logo drawable.
     */
    fun getMenuIconForPage(id: String): Int {
        return when (id) {
            PageSection.PAGE_NEWS.path -> R.drawable.news_icon
            PageSection.PAGE_NEWSPAPER.path -> R.drawable.newspaper_icon
            PageSection.PAGE_MY_HOME.path -> R.drawable.my_home_icon
            PageSection.PAGE_PODCAST.path -> R.drawable.podcast_icon
            PageSection.PAGE_GAMES.path -> R.drawable.game_icon
            else -> R.drawable.ic_gedi_logo
        }
    }

    /**
     * Clears the menu first, so repeated calls replace the items instead of adding duplicates.
     * Only visible pages are added, sorted by displayOrderId, which is also passed as the menu
     * order. Each title is looked up in page.name by the device language code, for example "it".
     */
    fun populateMenu(navigationBar: BottomNavigationView) {
        val menu = navigationBar.menu
        menu.clear()
        // adds items to the menu
        RemoteConfig.tabBar
            .filter { it.isVisible }
            .sortedWith(MenuOrderComparator())
            .forEach { page ->
                getTabIdForPage(page.id)?.let { id ->
                    menu.add(
                        0,
                        id,
                        page.displayOrderId,
                        page.name[Locale.getDefault().language]
                    ).setIcon(
                        getMenuIconForPage(page.id)
                    )
                }
            }
    }

    var selectedMenuItem: MenuItem? = null

    /**
     * Each call creates a new LiveData. The request runs once it has an active observer and emits
     * exactly one Result.
     */
    fun doEnableTrial(): LiveData<Result<CookieAwareResponse>> = liveData {
        emit(requestsRepository.doEnableTrial())
    }

    fun doSaveBookmark(id: String): LiveData<Result<Unit>> = liveData {
        emit(requestsRepository.saveBookmark(id))
    }

    fun doDeleteBookmark(id: String): LiveData<Result<Unit>> = liveData {
        emit(requestsRepository.deleteBookmark(id))
    }

    /**
     * Resolved again on every access, so a replaced repository in ServiceLocator is picked up.
     */
    private val requestsRepository
        get() = ServiceLocator.requestsRepository()

    fun doLogout(): LiveData<Result<UnbindResponse>> = liveData {
        emit(requestsRepository.logout())
    }


    /**
     * Null flags count as false. Traces: share=true, gift=true, non-subscriber, depth 0 gives
     * [SHARE, SUBSCRIBE]. Both null at depth 0 gives [NONE]. Both null at depth 2 gives [CLOSE].
     */
    fun buildToolbarActions(
        shouldShowShareAction: Boolean?,
        shouldShowGiftAction: Boolean?
    ): List<RepToolbar.EndIcon> {
        val result = mutableListOf<RepToolbar.EndIcon>()
        if (shouldShowShareAction == true) {
            result.add(RepToolbar.EndIcon.SHARE)
        }
        if (shouldShowGiftAction == true) {
            // A missing current user counts as a non-subscriber, so SUBSCRIBE is shown.
            val isSubscriber = ServiceLocator.currentUser()?.isSubscriber == true
            result.add(if (isSubscriber) RepToolbar.EndIcon.GIFT else RepToolbar.EndIcon.SUBSCRIBE)
        }
        // NONE is added only when the list is empty at depth 0. At any depth above zero, CLOSE is
        // appended after the other icons.
        if (navigationDepth == 0) {
            if (result.isEmpty()) {
                result.add(RepToolbar.EndIcon.NONE)
            }
        } else {
            result.add(RepToolbar.EndIcon.CLOSE)
        }
        return result
    }

    private val apiErrors
        get() = ServiceLocator.apiErrors()

    private val apiProvider
        get() = ServiceLocator.services()

    private val twipeManager
        get() = ServiceLocator.twipeManager()

    fun getPurchases(): LiveData<Result<List<Purchase>>> = liveData {
        emit(apiErrors.getPurchases())
    }

    fun doAcknowledgePurchase(
        acknowledgePurchaseParams: AcknowledgePurchaseParams,
        purchase: Purchase
    ): LiveData<Result<Purchase>> = liveData {
        emit(apiErrors.acknowledgePurchase(acknowledgePurchaseParams, purchase))
    }

    fun deleteOutdatedPublications(): LiveData<Result<Unit>> = liveData {
        emit(twipeManager.deleteOutdatedPublications())
    }

    fun doTransactions(purchases: List<Purchase>): LiveData<Result<Unit>> =
        liveData {
            emit(requestsRepository.transactions(purchases))
        }

    /**
     * getCampaign is called twice. source is the campaign text before the first dot, so "abc.def"
     * gives "abc". A null campaign leaves both gaCampaign and source as empty strings.
     */
    fun doTransaction(purchaseJson: String): LiveData<Result<Unit>> = liveData {
        emit(
            profileDeviceApi.googleTransaction(
                TransactionRequest(
                    subscriptionToken = purchaseJson,
                    gaCampaign = apiErrors.getCampaign().orEmpty(),
                    source = apiErrors.getCampaign()?.split(".")?.get(0).orEmpty()
                )
            )
        )
    }

    fun checkUserBind(): LiveData<Result<CheckUserBindResponse>> = liveData {
        emit(requestsRepository.checkUserBind())
    }

    fun getIdBookmarkedList(): LiveData<Result<BookmarkedIdResponse>> = liveData {
        emit(myHomeApi.getIdBookmarkedList())
    }

    fun refreshUser(): LiveData<Result<Unit>> = liveData {
        emit(requestsRepository.updateUserData())
    }

    fun loginForBackoffice(): LiveData<Result<CookieAwareResponse>> = liveData {
        emit(requestsRepository.login4backoffice())
    }

    /**
     * Built from apiProvider on each access, like myHomeApi below.
     */
    private val profileDeviceApi
        get() = apiProvider.profileDeviceApi()

    private val myHomeApi
        get() = apiProvider.myHomeApi()

}
