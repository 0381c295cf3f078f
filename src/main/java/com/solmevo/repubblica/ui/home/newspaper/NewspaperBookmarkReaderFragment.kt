/*
 * Shows a saved newspaper article, taken from the navigation arguments, as a stack of text views.
 * It lets the user toggle whether the article is stored among the newsstand bookmarks. The toolbar
 * icon is derived from UserPreferences each time the toolbar config is applied. For that reason
 * the click handler writes the new list first and then reapplies the config to switch the icon.
 */
package com.solmevo.repubblica.ui.home.newspaper

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.navigation.fragment.navArgs
import app.editions.downloaded.NewspaperBookmarkReaderFragmentArgs
import app.consent2.UserPreferences
import app.ui.binding.TextScrollBinding
import com.solmevo.repubblica.network.models.NewspaperBookmark
import com.solmevo.repubblica.ui.common.components.RepToolbar
import ui.base.BaseFragment2
import app.R
class NewspaperBookmarkReaderFragment : BaseFragment2() {

  private val binding by lazy { TextScrollBinding.inflate(LayoutInflater.from(context)) }

  /**
   * Read lazily from the navigation arguments on first use and kept for the fragment's life; later
   * changes to the stored list never replace it.
   */
  private val initialBookmark: NewspaperBookmark by lazy { viewModel.bookmark }

  override val defaultName: String = ""

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): NestedScrollView = binding.root

  override fun isToolbarVisible() = false

  override fun getPrimaryToolbarStyle() = RepToolbar.NavIcon.BACK

  /**
   * Membership uses NewspaperBookmark equality, and a null stored list counts as empty, so the
   * unsaved icon shows.
   */
  override fun getLeftButtons() = listOf(if (UserPreferences.getNewsstandBookmarks().orEmpty().contains(initialBookmark)) RepToolbar.EndIcon.BOOKMARK_SAVED else RepToolbar.EndIcon.BOOKMARK)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Each section is hidden when its field, or the whole contentDetails, is null or empty; for
    // example, a bookmark with no author hides footerText.
    binding.captionText.isVisible = !initialBookmark.contentDetails?.overTitle().isNullOrEmpty()
    binding.titleText.isVisible = !initialBookmark.contentDetails?.title().isNullOrEmpty()
    binding.footerText.isVisible = !initialBookmark.contentDetails?.author().isNullOrEmpty()
    binding.subtitleText.isVisible = !initialBookmark.contentDetails?.intro().isNullOrEmpty()
    binding.bodyText.isVisible = !initialBookmark.contentDetails?.content().isNullOrEmpty()
    binding.captionText.text = initialBookmark.contentDetails?.overTitle()
    binding.titleText.text = initialBookmark.contentDetails?.title()
    binding.footerText.text = initialBookmark.contentDetails?.author()
    binding.subtitleText.text = initialBookmark.contentDetails?.intro()
    binding.bodyText.text = initialBookmark.contentDetails?.content()
  }

  /**
   * Delegates to the activity's back dispatcher and does nothing while the fragment is detached.
   */
  override fun getDismissAction(): (() -> Unit)? = {
    activity?.onBackPressedDispatcher?.onBackPressed()
  }

  // Toolbar actions: add the bookmark to, or remove it from, the saved newsstand bookmarks
  override fun createClickHandler() = { i: Int ->
    when (i) {
      // Returns true for the two bookmark actions it handles and false for any other id.
      R.id.bookmark_add -> {
        // Appends the bookmark, then reapplies the toolbar so getLeftButtons now finds it and
        // shows the saved icon.
        UserPreferences.setNewsstandBookmarks(UserPreferences.getNewsstandBookmarks()?.plus(listOf(initialBookmark)))
        applyToolbarConfig()
        true
      }
      R.id.bookmark_remove -> {
        // Removes every stored entry whose bookmark id matches this one's, not only entries equal
        // to it.
        UserPreferences.setNewsstandBookmarks(UserPreferences.getNewsstandBookmarks()?.toMutableList()?.apply { removeIf { it.bookmark?.id == initialBookmark.bookmark?.id } })
        applyToolbarConfig()
        true
      }
      else -> false
    }
  }

  /**
   * Navigation arguments read lazily from the fragment's arguments bundle; they supply the
   * bookmark shown here.
   */
  private val viewModel: NewspaperBookmarkReaderFragmentArgs by navArgs()

}
