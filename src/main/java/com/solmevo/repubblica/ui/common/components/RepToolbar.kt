/*
 * A Material toolbar that inflates its own layout and exposes the logo, title, navigation icon and
 * menu visibility as properties. The init block inflates the binding first, because every property
 * setter writes through binding. It then wires a single menu click listener and applies the
 * showLogo and navIcon XML attributes through those same setters. Menu clicks are forwarded as
 * item ids to whichever callback was last passed to setOnMenuItemClickListener, so that callback
 * can be registered or replaced after construction.
 */
package com.solmevo.repubblica.ui.common.components

import androidx.core.content.ContextCompat
import app.R.drawable as AppConstants
import app.R.id as Ids
import app.R.styleable as ToolbarStyleable
import app.ui.binding.ToolbarBinding
import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.google.android.material.appbar.MaterialToolbar

class RepToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : MaterialToolbar(context, attrs, defStyleAttr)
{
    private lateinit var binding: ToolbarBinding
    /**
     * Read on each menu click rather than captured in init, so it can be set or replaced later;
     * while it is null, clicks are reported as unhandled.
     */
    private var menuItemClickListener: ((Int) -> Boolean)? = null

    var showLogo: Boolean = false
        set(value) {
            field = value
            binding.logo.visibility = if (value) View.VISIBLE else View.GONE
        }
    
    var repTitle: String? = null
        set(value) {
            field = value
            binding.toolbar.title = value
        }
    
    var navIcon: NavIcon = NavIcon.NONE
        set(value) {
            field = value
            when (value) {
                NavIcon.HAMBURGER -> binding.root.navigationIcon = ContextCompat.getDrawable(context, AppConstants.ic_hamburger)

                // Layout animations are suspended while the navigation icon is swapped
                NavIcon.BACK -> {
                    binding.toolbar.layoutTransition = null
                    binding.root.navigationIcon = ContextCompat.getDrawable(context, AppConstants.ic_back)
                    binding.toolbar.layoutTransition = LayoutTransition()
                }
                
                else -> {
                    binding.toolbar.layoutTransition = null
                    binding.root.navigationIcon = null
                    binding.toolbar.layoutTransition = LayoutTransition()
                }
            }
        }
    
    var endIcon: List<EndIcon> = listOf(EndIcon.NONE)
        set(value) {
            field = value
            // NONE anywhere in the list overrides the rest and hides every menu item, so
            // listOf(SEARCH, NONE) hides search too.
            if(value.contains(EndIcon.NONE))
            {
                if(binding.toolbar.menu.hasVisibleItems())
                {
                    for(index in 0 until binding.toolbar.menu.size())
                        binding.toolbar.menu.getItem(index).isVisible = false
                }

                return
            }

            // Otherwise each of the six items is visible exactly when its enum is listed:
            // listOf(SEARCH, SHARE) shows those two and hides profile, close, bookmark and
            // bookmarkSaved. GIFT and SUBSCRIBE have no item in this menu.
            binding.toolbar.menu.findItem(Ids.profile).isVisible = value.contains(EndIcon.PROFILE)
            binding.toolbar.menu.findItem(Ids.search).isVisible = value.contains(EndIcon.SEARCH)
            binding.toolbar.menu.findItem(Ids.close).isVisible = value.contains(EndIcon.CLOSE)
            binding.toolbar.menu.findItem(Ids.share).isVisible = value.contains(EndIcon.SHARE)
            binding.toolbar.menu.findItem(Ids.bookmark).isVisible = value.contains(EndIcon.BOOKMARK)
            binding.toolbar.menu.findItem(Ids.bookmarkSaved).isVisible = value.contains(EndIcon.BOOKMARK_SAVED)
        }
    
    /**
     * Calling Kotlin's toString on a null description yields the text "null", so the getter
     * returns that when no description is set.
     */
    var navIconContentDescription: String
        get() = binding.root.navigationContentDescription.toString()
        set(value) {
            binding.root.setNavigationContentDescription(value)
        }

    init
    {
        binding = ToolbarBinding.inflate(LayoutInflater.from(context), this, true)

        binding.toolbar.setOnMenuItemClickListener {
            // Returning false when no callback is registered leaves the click unconsumed.
            menuItemClickListener?.invoke(it.itemId) ?: false
        }

        context.theme.obtainStyledAttributes(attrs, ToolbarStyleable.RepToolbar, 0, 0).apply {
            try
            {
                // Defaults to true when the attribute is absent, unlike the property's false
                // initializer.
                showLogo = getBoolean(ToolbarStyleable.RepToolbar_showLogo, true)

                // The XML int is used as an enum ordinal: 0 is NONE, 1 is HAMBURGER and 2 is BACK.
                navIcon = NavIcon.entries.toTypedArray()[getInt(ToolbarStyleable.RepToolbar_navIcon, 0)]
            }
            finally
            {
                // The TypedArray is recycled in finally, so it is released even if reading an
                // attribute throws.
                recycle()
            }
        }
    }
    
    fun setOnLogoClickListener(listener: () -> Unit)
    {
        binding.logo.setOnClickListener { listener.invoke() }
    }

    fun setOnNavigationClickListener(listener: () -> Unit)
    {
        binding.root.setNavigationOnClickListener { listener.invoke() }
    }

    fun setOnMenuItemClickListener(listener: (Int) -> Boolean)
    {
        menuItemClickListener = listener
    }
    
    enum class NavIcon
    {
        NONE,
        HAMBURGER,
        BACK
    }
    
    enum class EndIcon
    {
        NONE,
        SEARCH,
        CLOSE,
        SHARE,
        GIFT,
        SUBSCRIBE,
        PROFILE,
        BOOKMARK,
        BOOKMARK_SAVED
    }
}
