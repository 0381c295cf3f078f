package model

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.LabelBinding
import ui.recycler.BindableItem

/** One card of the onboarding info dialog: a bullet point of the remote config, as text. */
class OnboardingItem(private val content: String) : BindableItem<String, LabelBinding>(content) {

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): LabelBinding =
        LabelBinding.inflate(inflater, parent, false)

    override fun onBind(binding: LabelBinding) {
        binding.root.text = content
    }
}
