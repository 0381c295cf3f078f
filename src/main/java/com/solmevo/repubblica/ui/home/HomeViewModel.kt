/*
 * Holds the home screen's event streams and turns the tab feed into the ordered list of tabs the
 * pager shows. The feed is fetched through the service locator by getNewsTabs, and the result is
 * passed to buildTabs. buildTabs keeps only section, home and hot-topic entries and orders them
 * first by block position, then by category sequence. For each entry, addTab rewrites the entry's
 * alternate link in place and appends its title to tabTitles, so tabTitles stays index-aligned
 * with the returned list. With a null response, a single synthetic Home tab is built instead.
 */
package com.solmevo.repubblica.ui.home

import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import ui.base.ConsumableValue
import ui.base.PipOverlayFragment
import com.solmevo.repubblica.network.models.Category
import com.solmevo.repubblica.network.models.Field
import com.solmevo.repubblica.network.models.Link
import com.solmevo.repubblica.network.models.SectionType
import com.solmevo.repubblica.network.models.Tab
import com.solmevo.repubblica.network.models.TabsResponse
import core.ServiceLocator
import app.network.RemoteConfig
import app.consent2.baseUrl
import app.consent2.htmlToPlainText
import app.consent2.orDefault
import app.consent2.withQueryParam

class HomeViewModel : ViewModel() {

    val refreshEvents: MutableLiveData<ConsumableValue<Unit>> = MutableLiveData()
    val messages: MutableLiveData<ConsumableValue<String>> = MutableLiveData()
    val boolEvents: MutableLiveData<ConsumableValue<Boolean>> = MutableLiveData()
    val navigationEvents: MutableLiveData<ConsumableValue<PipOverlayFragment>> = MutableLiveData()

    /**
     * The initial "Home" only lasts until the first buildTabs call, which clears the list.
     */
    val tabTitles = mutableListOf("Home") // Keep Home as first tab by default
    /**
     * Each call returns a new LiveData whose block runs the fetch once it is observed and emits
     * the Result as is.
     */
    fun getNewsTabs(): LiveData<Result<TabsResponse>> = liveData { emit(ServiceLocator.services().contentService().getCoverCarousel()) }

    // Method to build tab data
    fun buildTabs(
        tabs: TabsResponse?,
        baseUrl: String?,
        onTabName: (String) -> Unit,
        onRefreshTab: (Boolean) -> Unit,
        onUpdatePipOverlayFragment: (PipOverlayFragment) -> Unit,
    ): List<TabUiModel> {
        // Clearing first keeps titles matching only this build; repeated builds would otherwise
        // accumulate duplicates.
        tabTitles.clear()
        val result = mutableListOf<TabUiModel>()
        if (tabs == null) {
            addHomeTab(baseUrl, result)
            return result
        }
        // Maps each section type to its block position in the "first_page_top" zone, skipping
        // blocks without an id; a null position counts as 0, and a repeated id keeps its last
        // position.
        val positionMap = tabs.zones
            ?.firstOrNull { it.zone == "first_page_top" }
            ?.blocks
            ?.filter { it.blockId != null }
            ?.associate { it.blockId!! to (it.block ?: 0) }
            ?: emptyMap()
        // Entries with a null category or any other block id are dropped here, which keeps the
        // non-null assertion in the grouping below from failing.
        val relevantEntries = tabs.entries
            .orEmpty()
            .filter {
                val blockId = it.category?.blockId
                blockId == SectionType.SECTION
                    || blockId == SectionType.HOME
                    || blockId == SectionType.HOTTOPIC
            }

        // Groups missing from the position map sort last via Int.MAX_VALUE, so with positions
        // SECTION=1 and HOTTOPIC=2, an unlisted HOME group comes third. The sort is stable, so
        // tied groups keep their order of first appearance.
        val groupedTabs = relevantEntries
            .groupBy { it.category?.blockId!! }
            .toList()
            .sortedWith(
                compareBy<Pair<SectionType, List<Tab>>> { (section, _) ->
                    positionMap[section] ?: Int.MAX_VALUE
                }
            )

        val sortedEntries = mutableListOf<Tab>()
        // Tabs within each group are ordered by category sequence, with null treated as 0.
        groupedTabs.forEach { (_, list) ->
            sortedEntries.addAll(list.sortedWith(compareBy { it.category?.sequence ?: 0 }))
        }
        // Titles come from the "headline_title" field, falling back to the entry title through
        // orDefault; any case-insensitive match such as "HOME" is normalised to "Home".
        sortedEntries.forEach { entry ->
            val title = entry
                .fields
                ?.firstOrNull { it.name == "headline_title" }
                ?.value
                ?.htmlToPlainText()
                ?.trim()
                .orDefault { entry.title?.htmlToPlainText()?.trim().toString() }
                .let { if (it.equals("Home", ignoreCase = true)) "Home" else it }
            addTab(result, baseUrl, title, entry)
        }
        return result
    }

    // Helper methods
    private fun addTab(result: MutableList<TabUiModel>, baseUrl: String?, title: String, entry: Tab) {
        tabTitles.add(title)

        // Mutates the shared Link object, so the change is visible to anyone holding the same Tab.
        entry.links
            ?.firstOrNull { it.rel == "alternate" }
            ?.let {
                it.href = it.href
                    ?.withQueryParam("ref", "RHHD-TA")
                    ?.withQueryParam("gd-facet-webview-focus-status", "false")
            }

        // The home tab's href is replaced with the base URL, overriding the value set just above
        // and marking the focus status true.
        if (entry.category?.blockId == SectionType.HOME) {
            entry.links
                ?.firstOrNull { it.rel == "alternate" }
                ?.let { l ->
                    l.href = baseUrl.orDefault { baseUrl() }
                        .withQueryParam("ref", "RHHD-TA")
                        .withQueryParam("gd-facet-webview-focus-status", "true")
                }
        }
        result.add(TabUiModel(entry))
    }

    private fun addHomeTab(baseUrl: String?, result: MutableList<TabUiModel>) {
        val homeCategory = Category(
            sequence = 0,
            blockId = SectionType.HOME
        )

        val homeFields = listOf(
            Field(
                name = "headline_title",
                value = "Home"
            )
        )

        // Resolution order is the given baseUrl, then the remote-config entry, then baseUrl().
        val homeUrl = baseUrl.orDefault { RemoteConfig.fallBackTabListCarouselNews["repubblica"] ?: baseUrl() }
        val homeHref = homeUrl
            .withQueryParam("gd-facet-webview-focus-status", "true")

        val homeLinks = listOf(
            Link(
                href = homeHref,
                rel = "alternate",
                term = ""
            )
        )

        val homeEntry = Tab(
            id = "Home",
            title = "Home",
            category = homeCategory,
            fields = homeFields,
            links = homeLinks
        )

        // Because the category is HOME, addTab rebuilds this tab's href from homeUrl.
        addTab(result, homeUrl, "Home", homeEntry)
    }


    // Data class for TabUiModel
    data class TabUiModel(val tab: Tab) : Parcelable {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(tab, flags)
        }

        companion object CREATOR : Parcelable.Creator<TabUiModel> {
            override fun createFromParcel(parcel: Parcel): TabUiModel {
                // The non-null assertion throws if the parcel holds no Tab.
                val tab = parcel.readParcelable<Tab>(TabUiModel::class.java.classLoader)!!
                return TabUiModel(tab)
            }

            override fun newArray(size: Int): Array<TabUiModel?> = arrayOfNulls(size)
        }
    }
}
