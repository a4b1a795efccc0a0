/*
 * Base dialog fragment that, on creation, sets the process-wide default locale to English and
 * applies English to its resources' configuration object.
 */
package app.base

import android.content.res.Configuration
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import java.util.Locale

abstract class EnglishLocaleDialogFragment : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val locale = Locale("en")
        Locale.setDefault(locale)
        val config: Configuration = resources.configuration
        config.setLocale(locale)
        requireContext().createConfigurationContext(config)
    }
}
