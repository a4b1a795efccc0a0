/*
 * Groups app-wide helpers for language, night mode and opening store, web and document pages.
 * applyLanguage sets the locale through AppCompatDelegate and also overwrites the default Locale
 * and the given context's resources. applyNightMode and isNightModeSelected read a stored night
 * value whose meaning is inverted against the AppCompatDelegate constants. The opener methods
 * build Intents and start them from the passed context or activity.
 */
package app.service

import android.annotation.SuppressLint
import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.fragment.app.FragmentActivity
import com.lorriro.smart.view.web.WebActivity
import com.lorriro.smart.view.web.WebDocumentActivity
import java.util.Locale

/**
 * Lets callers write LocaleHelper.method without naming the holder object.
 */
typealias LocaleHelper = LocaleHelperHolder.LocaleHelper

object LocaleHelperHolder {
        object LocaleHelper {
            @SuppressLint("ObsoleteSdkInt")
            fun applyLanguage(context: Context, language: Int) {
                // Codes 1 to 4 map to language tags, and any other value, including 0, falls back
                // to English.
                val languageCode = when (language) {
                    1 -> "en"
                    2 -> "hi"
                    3 -> "ml"
                    4 -> "ta"
                    else -> "en"
                }
                val locale = LocaleListCompat.forLanguageTags(languageCode)
                AppCompatDelegate.setApplicationLocales(locale)

                // Set default locale for fallback cases
                try {
                    // Any exception here is swallowed, so the AppCompatDelegate locale set above
                    // still stands even if this fallback fails.
                    val customLocale = Locale(languageCode)
                    Locale.setDefault(customLocale)

                    val config = Configuration()
                    config.setLocale(customLocale)

                    // Only the resources of the passed context are changed here.
                    context.resources.updateConfiguration(
                        config,
                        context.resources.displayMetrics
                    )
                } catch (e: Exception) {
                }
            }

            @SuppressLint("ObsoleteSdkInt")
            fun applyNightMode(nightMode: Int?, activity: FragmentActivity?) {
                // API 31 and up set the app night mode through UiModeManager, and older versions
                // use AppCompatDelegate's default mode.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // (API 31+)
                    val uiModeManager =
                        activity?.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
                    // The value is inverted: one equal to MODE_NIGHT_YES selects day and one equal
                    // to MODE_NIGHT_NO selects night, while null or any other value leaves the
                    // mode unchanged.
                    when (nightMode) {
                        AppCompatDelegate.MODE_NIGHT_YES -> {
                            uiModeManager.setApplicationNightMode(UiModeManager.MODE_NIGHT_NO)
                        }

                        AppCompatDelegate.MODE_NIGHT_NO -> {
                            uiModeManager.setApplicationNightMode(UiModeManager.MODE_NIGHT_YES)
                        }
                    }
                } else {
                    // (below API 31)
                    when (nightMode) {
                        AppCompatDelegate.MODE_NIGHT_YES -> {
                            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                        }

                        AppCompatDelegate.MODE_NIGHT_NO -> {
                            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                        }
                    }
                }
            }

            /**
             * Returns true if the passed night mode (1 or 2) differs from the current UI night mode,
             * where 1 stands for night and 2 for day.
             */
            fun isNightModeSelected(nightMode: Int?, activity: AppCompatActivity): Boolean {
                val currentNight = activity.resources.configuration.uiMode and
                        Configuration.UI_MODE_NIGHT_MASK
                // Example: with the UI in day mode, MODE_NIGHT_YES gives false and MODE_NIGHT_NO
                // gives true. With the UI in night mode it is the reverse, and null always gives
                // false.
                return when {
                    currentNight == Configuration.UI_MODE_NIGHT_NO &&
                            nightMode == AppCompatDelegate.MODE_NIGHT_YES -> false
                    currentNight == Configuration.UI_MODE_NIGHT_YES &&
                            nightMode == AppCompatDelegate.MODE_NIGHT_NO -> false
                    nightMode == AppCompatDelegate.MODE_NIGHT_YES -> true
                    nightMode == AppCompatDelegate.MODE_NIGHT_NO -> true
                    else -> false
                }
            }

            fun openPlayStore(context: Context) {
                val appPackageName = context.packageName

                try {
                    val marketIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName"))
                    // Opens the market link when some activity can handle it, and otherwise opens
                    // the same page over https.
                    if (marketIntent.resolveActivity(context.packageManager) != null) {
                        context.startActivity(marketIntent)
                    } else {
                        val playStoreWebIntent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                        )
                        context.startActivity(playStoreWebIntent)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            fun openWebPage(activity: FragmentActivity?, url: String) {
                // With a null activity the Intent is still built, but nothing starts.
                val intent = Intent(activity, WebActivity::class.java)
                intent.putExtra("URL", url)
                activity?.startActivity(intent)
            }

            fun openDocumentPage(activity: FragmentActivity?, url: String, title: String) {
                val intent = Intent(activity, WebDocumentActivity::class.java)
                intent.putExtra("URL", url)
                intent.putExtra("TITLE", title)
                activity?.startActivity(intent)
            }
        }
    }
