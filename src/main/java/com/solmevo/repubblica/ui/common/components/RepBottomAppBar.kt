/*
 * Maps the shared RepToolbar icon enums onto a Material bottom app bar. Assigning navIcon swaps
 * the navigation drawable, and assigning endIcon shows or hides items of the bar's menu.
 */
package com.solmevo.repubblica.ui.common.components

import androidx.core.content.ContextCompat
import app.R.drawable as AppConstants
import app.R.id as Ids
import android.content.Context
import android.util.AttributeSet
import com.google.android.material.bottomappbar.BottomAppBar

class RepBottomAppBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BottomAppBar(context, attrs, defStyleAttr)
{
    var navIcon: RepToolbar.NavIcon = RepToolbar.NavIcon.NONE
        set(value) {
            field = value
            // HAMBURGER and BACK load drawables from app resources, and NONE clears the navigation
            // icon.
            when(value)
            {
                RepToolbar.NavIcon.HAMBURGER -> setNavigationIcon(ContextCompat.getDrawable(context, AppConstants.ic_hamburger))
                RepToolbar.NavIcon.BACK -> setNavigationIcon(ContextCompat.getDrawable(context, AppConstants.ic_back))
                else -> setNavigationIcon(null)
            }
        }
    
    var endIcon: List<RepToolbar.EndIcon> = listOf(RepToolbar.EndIcon.NONE)
        set(value) {
            // NONE anywhere in the list overrides the rest and hides every item, so listOf(SEARCH,
            // NONE) hides search too; the hasVisibleItems check skips the loop when nothing is
            // shown.
            if(value.contains(RepToolbar.EndIcon.NONE))
            {
                if(menu.hasVisibleItems())
                {
                    for (index in 0 until menu.size())
                        menu.getItem(index).isVisible = false
                }

                return
            }

            // Each of the five items is visible exactly when its enum is listed, so listOf(SHARE,
            // GIFT) shows share and gift and hides search, close and subscribe; PROFILE and
            // BOOKMARK have no item here.
            menu.findItem(Ids.search).isVisible = value.contains(RepToolbar.EndIcon.SEARCH)
            menu.findItem(Ids.close).isVisible = value.contains(RepToolbar.EndIcon.CLOSE)
            menu.findItem(Ids.share).isVisible = value.contains(RepToolbar.EndIcon.SHARE)
            menu.findItem(Ids.gift).isVisible = value.contains(RepToolbar.EndIcon.GIFT)
            menu.findItem(Ids.subscribe).isVisible = value.contains(RepToolbar.EndIcon.SUBSCRIBE)
        }
}
