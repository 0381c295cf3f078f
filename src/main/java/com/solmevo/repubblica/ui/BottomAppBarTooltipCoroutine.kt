/*
 * Shows tooltip balloons in a fixed order. The first is a back-button tooltip placed below the
 * given view, and it is skipped when the view is null. Then each of up to three visible bottom bar
 * menu items gets a balloon placed above its view, in menu order.
 */
package com.solmevo.repubblica.ui

import android.view.View
import app.R.string as StringIds
import app.consent2.createIconBalloon
import app.consent2.getTitleText

suspend fun MainActivity.showBottomAppBarTooltipCoroutine(view: View?) {

    view?.let {
        val balloon1 = it.createIconBalloon(
            text = getString(StringIds.tooltipToolbarBack),
            type = "TOOLBAR_BACK",
        )
        balloon1.awaitAlignBottom(it)
    }

    // Leggi menu NAVBAR e mostra 3 tooltips
    val menu = binding.bottomDetailBar.menu
    // Hidden items are filtered out before the limit, so they don't use up a slot. With five items
    // where item 1 is hidden, this yields items 0, 2 and 3.
    val visibleItems = (0 until menu.size()).map { binding.bottomDetailBar.menu.getItem(it) }.filter { it.isVisible }.take(3)

    for (item in visibleItems) {
        // A menu item with no matching view in the bar gets no balloon, and the same happens when
        // a balloon is null.
        val menuView = binding.bottomDetailBar.findViewById<View>(item.itemId) ?: continue
        val balloon = menuView.createIconBalloon(
            text = getTitleText(item.itemId),
            type = "TOOLBAR_MENU_${item.itemId}",
        )
        balloon?.awaitAlignTop(menuView)
    }
}
