/*
 * Hosts a preference fragment in a screen with a toolbar, placing a SettingsFragment that inflates
 * the preference XML into the layout's frame. Only the dark-mode preference has a listener, which
 * applies the night mode at once.
 */
package np.com.softwel.swframe2d

import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import app.binding2.FrameToolbarBinding
import app.colors.AppBaseActivity

/**
 * Preference screen for the units, number precisions, diagram side and dark mode. The values go to
 * the default shared preferences, which UnitFormat and UiHelper read on every use.
 */
class SettingsActivity : AppBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = FrameToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.setTitle(R.string.settings_title)
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        binding.toolbar.setNavigationOnClickListener { finish() }
        // A recreated activity (e.g. after a night mode change) gets its fragment back by itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(binding.frame.id, SettingsFragment()).commit()
        }
    }

    class SettingsFragment : PreferenceFragmentCompat() {

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.preferences, rootKey)
            // Returning true lets the preference store the new value; the safe call skips the
            // listener when the XML has no such key.
            findPreference<Preference>("pref_dark_mode")?.setOnPreferenceChangeListener { _, value ->
                SwFrame2D.setNightMode(value as Boolean)
                true
            }
        }
    }
}
