/*
 * A blank, transparent modal dialog that observeWithDialog shows while it waits for a first
 * result.
 */
package app.consent2

import app.ui.binding.FrameLayoutBinding

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

class LoadingDialogFragment : DialogFragment() {
    private lateinit var binding: FrameLayoutBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With cancel turned off, back presses and outside taps cannot close the dialog; only an
        // explicit dismiss does.
        isCancelable = false
        val dialog = super.onCreateDialog(savedInstanceState)
        // A clear window background leaves only the inflated layout visible.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FrameLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }
}
