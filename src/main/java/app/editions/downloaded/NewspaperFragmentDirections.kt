/*
 * Builds NavDirections for two navigation actions, each pairing a fixed action id with an argument
 * Bundle. Callers go through the companion factories, which return only the NavDirections
 * interface. The private data classes hold the values and turn them into a Bundle whenever
 * arguments is read, so the navigation library gets both the action and its arguments from one
 * object.
 */
package app.editions.downloaded

import androidx.navigation.NavDirections
import android.os.Bundle
import android.os.Parcelable
import com.solmevo.repubblica.network.models.Edition
import com.solmevo.repubblica.network.models.NewspaperBookmark
import java.io.Serializable
import app.R.id as Ids
/**
 * Private constructor: the class serves only as a holder for the companion factories.
 */
class NewspaperFragmentDirections private constructor() {
    private data class ActionNewspaperFragmentToNewspaperBookmarkReaderFragment(
        val bookmark: NewspaperBookmark
    ) : NavDirections {
        override val actionId: Int = Ids.action_newspaperFragment_to_newspaperBookmarkReaderFragment

        /**
         * Computed on each read, so every call returns a new Bundle built from the current fields.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            // Parcelable is tested first, so a type that implements both interfaces is stored with
            // putParcelable; a type that implements neither fails only when arguments is read, not
            // when the action is created.
            if (Parcelable::class.java.isAssignableFrom(NewspaperBookmark::class.java)) {
                result.putParcelable("bookmark", this.bookmark as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(NewspaperBookmark::class.java)) {
                result.putSerializable("bookmark", this.bookmark as Serializable)
            } else throw UnsupportedOperationException(NewspaperBookmark::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
            return result
        }
    }

    private data class ActionNewspaperFragmentToTwipeWrapTestFragment(
        val edition: Edition,
        val pagetype: String,
        val analyticsRef: String,
        val targetingClient: String?
    ) : NavDirections {
        override val actionId: Int = Ids.action_newspaperFragment_to_twipeWrapTestFragment

        override val arguments: Bundle get() {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(Edition::class.java)) {
                result.putParcelable("edition", this.edition as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(Edition::class.java)) {
                result.putSerializable("edition", this.edition as Serializable)
            } else throw UnsupportedOperationException(Edition::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
            result.putString("pagetype", this.pagetype)
            result.putString("analyticsRef", this.analyticsRef)
            // targetingClient may be null, and putString then stores null under the key rather
            // than leaving the key out.
            result.putString("targetingClient", this.targetingClient)
            return result
        }
    }

    companion object {
        fun actionNewspaperFragmentToNewspaperBookmarkReaderFragment(bookmark: NewspaperBookmark):
        NavDirections = ActionNewspaperFragmentToNewspaperBookmarkReaderFragment(bookmark)

        fun actionNewspaperFragmentToTwipeWrapTestFragment(
            edition: Edition,
            pagetype: String,
            analyticsRef: String,
            targetingClient: String?
        ): NavDirections = ActionNewspaperFragmentToTwipeWrapTestFragment(edition, pagetype, analyticsRef, targetingClient)

    }
}
