/*
 * Holds the views of the profile dialog layout, each looked up once by id when the binding is
 * built. inflate builds the layout and adds it to the parent only when asked to. It then wraps the
 * root, which has to be a LinearLayout for the cast to succeed.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.R
import com.google.android.material.button.MaterialButton

/** View binding of the profile dialog (layout profile_dialog): the user, an action button and the sections. */
class ConsentManager private constructor(private val rootView: LinearLayout) : ViewBinding {
    val close: MaterialButton = rootView.findViewById(R.id.close)
    val profileSection: View = rootView.findViewById(R.id.profileSection)
    val userName: TextView = rootView.findViewById(R.id.userName)
    val mail: TextView = rootView.findViewById(R.id.mail)
    val trial: TextView = rootView.findViewById(R.id.trial)
    val button: MaterialButton = rootView.findViewById(R.id.button)
    val sectionList: RecyclerView = rootView.findViewById(R.id.sectionList)
    val releaseNotes: MaterialButton = rootView.findViewById(R.id.releaseNotes)
    val sendLogs: MaterialButton = rootView.findViewById(R.id.sendLogs)

    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ConsentManager {
            // Inflating with attachToRoot false returns the layout's own root and still applies
            // the parent's layout params. Attaching is done by hand afterwards, so a null parent
            // simply leaves the root unattached.
            val root = inflater.inflate(R.layout.profile_dialog, parent, false)
            if (attachToParent) parent?.addView(root)
            return ConsentManager(root as LinearLayout)
        }
    }
}
