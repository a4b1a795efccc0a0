/*
 * Sets up the product settings screen by calling the fragment's populateList.
 */
package app.settings.ui

import com.lorriro.smart.view.home.settings.CommonProductSettingsFragment

internal suspend fun CommonProductSettingsFragment.initScreen() {
    populateList()
}
