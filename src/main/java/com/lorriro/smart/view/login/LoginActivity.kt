/*
 * Hosts the login flow. It builds its root layout only after checking that the navigation host
 * container exists, stores a phone number from the launching intent in a view model that its
 * fragments can share, and starts login API setup in a coroutine.
 */
package com.lorriro.smart.view.login

import android.os.Bundle
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.lifecycleScope
import app.login.BaseLoginActivity
import app.viewmodel.StringHolderViewModel
import com.lorriro.smartv2.R
import androidx.viewbinding.ViewBindings
import kotlinx.coroutines.launch

class LoginActivity : BaseLoginActivity() {
    private var phoneNumber: String? = null

    val viewModel: StringHolderViewModel by viewModels()

    // Inflates the login layout and makes sure the nav host fragment is present
    override fun createRootView(): ConstraintLayout {
        val view = layoutInflater.inflate(R.layout.activity_login, null, false)
        val root = view as ConstraintLayout
        if (ViewBindings.findChildViewById<FragmentContainerView>(view, R.id.login_nav_host_fragment) == null) {
            val resourceName = view.resources.getResourceName(R.id.login_nav_host_fragment)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        return root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The extra is optional. Without it, phoneNumber stays null and the view model keeps
        // whatever value it already held.
        if (intent.hasExtra("PHONE_NUMBER")) {
            phoneNumber = intent.getStringExtra("PHONE_NUMBER")
        }

        phoneNumber?.let {
            viewModel.value = it
        }

        // Launched in lifecycleScope, so the work is cancelled when the activity is destroyed.
        lifecycleScope.launch { initLoginApi() }
    }
}
