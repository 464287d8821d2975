/*
 * Developer settings screen with two persisted toggles and a button that opens AdChangeControl.
 * onCreate wires the listeners, hides controls according to AppConstants.appMode, then loads the
 * stored toggle states from DeveloperSettings. Each toggle change is written straight back through
 * the matching DeveloperSettings setter.
 */
package com.elnolor.d4d.ui.setting

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatActivity
import com.elnolor.d4d.util.AppConstants
import android.content.Intent
import com.elnolor.d4d.databinding.ActivityDeveloperPageBinding
import com.elnolor.d4d.preferences.DeveloperSettings

class DeveloperPage : AppCompatActivity() {
    private lateinit var binding: ActivityDeveloperPageBinding
    private lateinit var preferences: DeveloperSettings

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDeveloperPageBinding.inflate(layoutInflater)
        val view: View = binding.root
        setContentView(view)

        preferences = DeveloperSettings(applicationContext)

        bindListeners()
        updateButtonVisibility()
        // Runs after bindListeners, so setting isChecked from storage can fire the change
        // listeners; they only write the same stored value back.
        bindToggleStates()
    }

    private fun bindListeners() {
        binding.adChangeButton.setOnClickListener(::openAdChangeControl)
        binding.firstToggle.setOnCheckedChangeListener(::toggleFirstChanged)
        binding.secondToggle.setOnCheckedChangeListener(::toggleSecondChanged)
        binding.noOpButton.setOnClickListener(::onNoOpClick)
    }

    private fun onNoOpClick(view: View) {}

    private fun toggleSecondChanged(buttonView: CompoundButton, checked: Boolean) {
        preferences.setSecondOptionEnabled(checked)
    }

    private fun toggleFirstChanged(buttonView: CompoundButton, checked: Boolean) {
        preferences.setFirstOptionEnabled(checked)
    }

    private fun openAdChangeControl(view: View) {
        startActivity(Intent(this, AdChangeControl::class.java))
    }

    private fun updateButtonVisibility() {
        // When appMode is 2, both the first toggle and the ad change button are hidden; for any
        // other value both are shown, since the two opposite comparisons give the same result.
        binding.firstToggle.visibility = if (AppConstants.appMode == 2) View.GONE else View.VISIBLE
        binding.adChangeButton.visibility = if (AppConstants.appMode != 2) View.VISIBLE else View.GONE
    }

    private fun bindToggleStates() {
        binding.firstToggle.isChecked = preferences.isFirstOptionEnabled()
        binding.secondToggle.isChecked = preferences.isSecondOptionEnabled()
    }
}
