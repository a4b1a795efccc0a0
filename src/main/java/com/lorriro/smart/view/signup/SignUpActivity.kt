/*
 * Hosts the sign-up screen by handing SignUpBaseActivity its inflated root layout, and seeds the
 * shared SignUpViewModel when created.
 */
package com.lorriro.smart.view.signup

import android.os.Bundle
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.ActivitySignUpBinding
import signup.SignUpBaseActivity
import app.viewmodel.SignUpViewModel
import java.util.TimeZone

class SignUpActivity: SignUpBaseActivity() {
    private val viewModel by viewModels<SignUpViewModel>()

    override fun inflateRootView(): ConstraintLayout = ActivitySignUpBinding.inflate(layoutInflater).root

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A zone identifier such as "Europe/Paris" is stored here, not a numeric dial code.
        viewModel.selectedDialCode = TimeZone.getDefault().id
    }
}
