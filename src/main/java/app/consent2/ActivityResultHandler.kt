/*
 * Registers a StartActivityForResult launcher on the given fragment in the constructor and
 * publishes each returned ActivityResult as this LiveData's value. Observers therefore receive
 * results by observing the handler, and the value stays null until the first result arrives.
 */
package app.consent2

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData

internal class ActivityResultHandler(fragment: Fragment) : MutableLiveData<ActivityResult?>(),
    ActivityResultCallback<ActivityResult> {

    private val launcher = fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult(), this)

    override fun onActivityResult(result: ActivityResult) {
        value = result
    }
}
