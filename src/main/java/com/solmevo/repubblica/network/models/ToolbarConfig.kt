/*
 * Bundles toolbar and bottom bar visibility, icons, title texts and callbacks into one value, with
 * only the title mutable. It is a plain class, so instances compare by identity.
 */
package com.solmevo.repubblica.network.models

import com.solmevo.repubblica.ui.common.components.RepToolbar

class ToolbarConfig(
    val toolbarVisible: Boolean,
    val bottomBarVisible: Boolean,
    val bottomBarEnabled: Boolean,
    val toolBarIconsEnd: List<RepToolbar.EndIcon>,
    val toolBarIconStart: RepToolbar.NavIcon,
    val bottomBarIconsEnd: List<RepToolbar.EndIcon>,
    val bottomBarIconStart: RepToolbar.NavIcon,
    val onFirstAction: (() -> Unit)?,
    val onSecondAction: (() -> Unit)?,
    val menuToolbarListener: ((Int) -> Boolean),
    var title: String?,
    val subtitle: String?
)
