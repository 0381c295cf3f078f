/*
 * Binds an edition card with a cover, a formatted date and, when other editions are listed, a
 * dropdown for switching editions. onBind wires the dropdown through setupEditionAdapter, loads
 * the cover, sets padding and tablet width, and hands the cover height and input layout to the
 * model's callbacks. Picking a dropdown entry and clicking the card both call back into the model
 * with an edition. Cover loads are disposed when the view is detached or recycled.
 */
package app.newspaper.adapters

import android.content.Context
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import app.consent2.boldFirstWord
import app.consent2.capitalize
import app.consent2.fullDateFormatPattern
import app.consent2.loadImage
import app.consent2.reformatDate
import app.ui.binding.SearchItemBinding
import coil.dispose
import com.solmevo.repubblica.network.models.Edition
import app.editions.downloaded.EditionCardModel as NewspaperSmallUiModel
import app.R.dimen as AppColors
import app.R.drawable as AppConstants
import app.R.id as Ids
import app.R.layout as LayoutIds
import core.ServiceLocator
import dropdown.EditionDropdownItem
import ui.recycler.BindableItem

class EditionSelectorItem(
    val newspaper: NewspaperSmallUiModel
) : BindableItem<NewspaperSmallUiModel, SearchItemBinding>(newspaper) {

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup) =
        SearchItemBinding.inflate(inflater, parent, false)

    override fun onBind(binding: SearchItemBinding) {



            // Setup edition selector if data is available
            newspaper.spinnerEditionList
                ?.takeIf { it.isNotEmpty() }
                ?.let { editionList ->
                    setupEditionAdapter(
                        binding.root.context,
                        binding.searchInput,
                        editionList
                    )
                }
            // INVISIBLE rather than GONE keeps the input layout's space reserved in the card even
            // when there is no dropdown.
            binding.inputLayout.visibility =  if (newspaper.spinnerEditionList?.isNotEmpty()==true) View.VISIBLE else View.INVISIBLE
            binding.coverImage.loadImage(
                newspaper.edition.thumbnailUrl,
                AppConstants.placeholderImage
            )

            binding.titleText.text = newspaper.edition.publicationDate
                ?.let { it.reformatDate(outputFormat = fullDateFormatPattern()) }
                ?.capitalize()
                ?.boldFirstWord()

            // Ignores repeated clicks within 500 ms
            binding.root.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val now = SystemClock.elapsedRealtime()
                    val lastClickTime = view.getTag(Ids.lastClickTime) as? Long
                    // The last click time lives in a view tag and counts as 0 when absent, so the
                    // first click passes. With clicks at 1000 and 1300 ms, the second is dropped
                    // because 300 < 500.
                    if (now - (lastClickTime ?: 0L) >= 500L) {
                        view.setTag(Ids.lastClickTime, now)
                        newspaper.onOpenClickListener?.invoke(newspaper.edition)
                    }
                }
            })

            // With a dropdown the left padding is dropped; without one both sides get the global
            // spacing.
            val padding = binding.root.context.resources
                .getDimension(AppColors.globalSpacing).toInt()
            if (newspaper.spinnerEditionList?.isNotEmpty() == true) {
                binding.root.setPadding(0, 0, padding, 0)
            } else {
                binding.root.setPadding(padding, 0, padding, 0)
            }
            if(newspaper.spinnerEditionList?.isNotEmpty() == true) {
                // post defers the call until after layout, so the cover has a measured height, and
                // 0.727 of it is reported; a 400 px cover gives 290.8.
                binding.coverImage.post {
                    newspaper.onItemCreated?.invoke(0.727 * binding.coverImage.height)

                }
            }

            if (ServiceLocator.isTablet()) {
                    val screenWidth = binding.root.resources.displayMetrics.widthPixels
                    // Tablet cards take 1/3.4 of the screen width, so 1200 px gives 352 after
                    // truncation. Nothing changes when the params are null or the width truncates
                    // to 0.
                    val targetWidth = (screenWidth / 3.4f).toInt()

                    binding.root.layoutParams?.let { params ->
                        if (targetWidth > 0) {
                            params.width = targetWidth
                            binding.root.layoutParams = params
                        }
                    }
                }


            if(newspaper.spinnerEditionList?.isNotEmpty() == true){
                // Hands the dropdown's input layout to the model, only when a dropdown is shown.
                newspaper.onAddTooltip?.invoke(binding.inputLayout)
            }

    }

    /**
     * Fills the dropdown with the edition entries, shows the current edition's name and routes a
     * chosen entry back to the model.
     */
    private fun setupEditionAdapter(
        context: Context,
        autoCompleteTextView: AutoCompleteTextView,
        items: List<EditionDropdownItem>
    ) {
        val adapter = ArrayAdapter(
            context,
            LayoutIds.dropdownItem,
            items
        )

        autoCompleteTextView.setAdapter(adapter)
        // Passing false stops this text change from filtering the list, so the dropdown is not
        // narrowed to the current name.
        autoCompleteTextView.setText(newspaper.edition.name, false)

        // A posted empty-string filter resets the adapter's filtered list so every entry is
        // offered.
        autoCompleteTextView.post { refreshFilter(adapter) }

        autoCompleteTextView.setOnItemClickListener { parent, _, position, _ ->
            val selected = parent.getItemAtPosition(position)

            // Entries of any other type are ignored; the selected entry's edition is handed on as
            // an Edition.
            if (selected is EditionDropdownItem) {
                newspaper.onEditionSelected?.invoke(selected.edition as Edition)
            }

        }
    }

    private fun refreshFilter(adapter: ArrayAdapter<out Any?>){
        adapter.filter.filter("")
    }

    /**
     * Cancels any pending cover load so a detached view does not receive an image late.
     */
    override fun onViewDetached(binding: SearchItemBinding) {
        binding.coverImage.dispose()
    }

    override fun onViewRecycled(binding: SearchItemBinding) {
        super.onViewRecycled(binding)
        // Disposing here as well keeps a reused view from showing the previous item's requested
        // cover.
        binding.coverImage.dispose()
    }
}
