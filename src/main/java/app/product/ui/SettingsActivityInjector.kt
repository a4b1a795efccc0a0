package app.product.ui

import com.lorriro.smart.view.configuration.CrmSubmissionActivity

/** Injects the CrmSubmissionActivity screen; the activity component implements it. */
interface SettingsActivityInjector {
    fun injectCrmSubmissionActivity(crmSubmissionActivity: CrmSubmissionActivity)
}
