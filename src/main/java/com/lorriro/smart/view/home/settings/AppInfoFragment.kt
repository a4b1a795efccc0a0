/*
 * Inflates the app information screen and builds its binding by hand, checking that every required
 * child view exists before the version and build text are filled in. The lookups run in a fixed
 * order and stop at the first missing view. That view's resource name is then reported in the
 * thrown exception.
 */
package com.lorriro.smart.view.home.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.base.BaseFragment
import app.databinding.FragmentAppInfoBinding
import com.lorriro.smartv2.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AppInfoFragment : BaseFragment() {

    /**
     * Assigned only in onCreateView, so onViewCreated relies on that call having returned
     * normally.
     */
    private lateinit var binding: FragmentAppInfoBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.fragment_app_info, container, false)
        // Holds the id of the view being looked up, reported if it is missing
        var companion: Int = R.id.cv_app_version
        // Because run is inline, the return inside this block leaves onCreateView directly on
        // success, while each return@run ends only the block and falls through to the throw below.
        // For example, if tv_app_name is absent, companion still holds R.id.tv_app_name and the
        // message names that resource.
        run {
            val cvAppVersion = ViewBindings.findChildViewById<CardView>(view, companion) ?: return@run
            companion = R.id.cv_build
            val cvBuild = ViewBindings.findChildViewById<CardView>(view, companion) ?: return@run
            companion = R.id.iv_about_logo
            ViewBindings.findChildViewById<ImageView>(view, companion) ?: return@run
            companion = R.id.tv_app_name
            ViewBindings.findChildViewById<AppCompatTextView>(view, companion) ?: return@run
            companion = R.id.tv_app_version
            val tvAppVersion = ViewBindings.findChildViewById<AppCompatTextView>(view, companion) ?: return@run
            companion = R.id.tv_app_version_label
            val tvAppVersionlabel = ViewBindings.findChildViewById<AppCompatTextView>(view, companion) ?: return@run
            companion = R.id.tv_build_label
            val tvBuildLabel = ViewBindings.findChildViewById<AppCompatTextView>(view, companion) ?: return@run
            companion = R.id.tv_build_number
            val tvBuildNumber = ViewBindings.findChildViewById<AppCompatTextView>(view, companion) ?: return@run
            companion = R.id.tv_copy_right_label
            ViewBindings.findChildViewById<AppCompatTextView>(view, companion) ?: return@run
            binding = FragmentAppInfoBinding(root = view as ConstraintLayout, appVersionBackground = cvAppVersion, buildNumberBackground = cvBuild, appVersionText = tvAppVersion, appVersionLabel = tvAppVersionlabel, buildNumberLabel = tvBuildLabel, buildNumberText = tvBuildNumber)
            return binding.root
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(companion))
    }

    /**
     * Writes fixed version and build strings, and the casts hold because both fields were given
     * AppCompatTextView instances in onCreateView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding.appVersionText as AppCompatTextView).text = "2.0.11"
        (binding.buildNumberText as AppCompatTextView).text = "87"
    }
}
