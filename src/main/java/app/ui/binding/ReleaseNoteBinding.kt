/*
 * Inflates the release-notes layout without a parent and exposes its ConstraintLayout root and the
 * TextView that holds the notes.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.R

/** View binding of the release notes screen (layout release_note): the notes as text. */
class ReleaseNoteBinding private constructor(private val rootView: ConstraintLayout) : ViewBinding {
    /**
     * Found once, when the binding is built, so a missing id fails at construction.
     */
    val releaseNoteText: TextView = rootView.findViewById(R.id.releaseNoteText)

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * A null parent means the root's XML layout_ attributes are not applied. The cast fails if
         * the root is not a ConstraintLayout.
         */
        fun inflate(inflater: LayoutInflater): ReleaseNoteBinding =
            ReleaseNoteBinding(inflater.inflate(R.layout.release_note, null, false) as ConstraintLayout)
    }
}
