/*
 * Launch screen that shows a sync progress layout, applies the saved night mode or language, and
 * starts update sync only when the app locale already matches the saved language. onCreate copies
 * optional pending update info from the intent into the view model, starts a profile image load,
 * runs initComponents, and launches a state collector through CollectStatesContinuation. The two
 * stored jobs are cancelled before being replaced and again in onDestroy. When night mode or a
 * language has to be applied, sync is not started in that pass.
 */
package com.lorriro.smart.view.launch

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.lorriro.smartv2.R
import app.data.VgApiUpdateInfo
import app.databinding.GroupBinding
import app.launch.sync.CollectStatesContinuation
import app.dialog.MessageDialog
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.service.LocaleHelper
import sync.BaseSyncActivity
import androidx.viewbinding.ViewBindings
import app.viewmodel.DataSyncViewModel
import app.viewmodel.requestUpdateInfo

class DataSyncActivity : BaseSyncActivity() {

    companion object {
        val DEFAULT_INT: Int = 0
    }

    lateinit var binding: GroupBinding
    lateinit var vgDialog: MessageDialog
    var onCreateJob: Job? = null
    var initComponentsJob: Job? = null
    val viewModel: DataSyncViewModel by viewModels()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extra is optional. API 33 and above use the typed overload, and older releases use
        // the untyped one.
        if (intent.hasExtra("update_info")) {
            viewModel.pendingUpdates = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                intent.getParcelableArrayListExtra("update_info", VgApiUpdateInfo::class.java)
            else
                intent.getParcelableArrayListExtra<VgApiUpdateInfo>("update_info")) as ArrayList<VgApiUpdateInfo>
        }
        onCreateJob?.cancel()
        onCreateJob = lifecycleScope.launch {
            loadProfileImage()
        }
        initComponents()
        // This collector job is not stored, so it ends only when lifecycleScope is cancelled at
        // destroy.
        lifecycleScope.launch { CollectStatesContinuation(this@DataSyncActivity).collectStates() }
    }

    /**
     * Uses the same missingId pattern as other manual bindings, so the exception names whichever
     * view lookup failed.
     */
    override fun createLayout(): ConstraintLayout {
        val view = layoutInflater.inflate(R.layout.activity_data_sync, null, false)
        var missingId = R.id.cl_pd_layout
        val layout = ViewBindings.findChildViewById(view, R.id.cl_pd_layout) as ConstraintLayout?
        if (layout != null) {
            missingId = R.id.pd_sync
            val indicator = ViewBindings.findChildViewById(view, R.id.pd_sync) as CircularProgressIndicator?
            if (indicator != null) {
                binding = GroupBinding(3, indicator, layout, view as ConstraintLayout)
                return binding.rootView
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * GONE removes the container from layout instead of only hiding it.
     */
    fun setLoadingVisible(visible: Boolean) {
        (binding.container as ConstraintLayout).visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun initComponents() {
        initComponentsJob?.cancel()
        initComponentsJob = lifecycleScope.launch {
            // Night mode takes precedence: when it is selected, it is applied and neither the
            // language check nor sync runs in this pass.
            if (LocaleHelper.isNightModeSelected(viewModel.getDarkModeId(), this@DataSyncActivity)) {
                LocaleHelper.applyNightMode(viewModel.getDarkModeId(), this@DataSyncActivity)
            } else {
                val language = viewModel.getAppLanguageId()
                val languageList = AppCompatDelegate.getApplicationLocales()
                // Sync only starts once the applied app locale matches the saved language id
                val localeMatches = if (languageList.size() > 0) {
                    // toLanguageTags returns comma-joined tags, so only a single bare tag matches;
                    // "en-US" or "en,hi" would not.
                    val languageCode = languageList.toLanguageTags()
                    if (languageCode.isNotEmpty()) {
                        val isSame = (language == 1 && languageCode == "en")
                                || (language == 2 && languageCode == "hi")
                                || (language == 3 && languageCode == "ml")
                                || (language == 4 && languageCode == "ta")
                                || language == null || language !in 1..4
                        isSame
                    } else false
                } else false
                if (localeMatches) {
                    startSync()
                } else {
                    // On a mismatch the saved language is applied, and startSync is not called on
                    // this branch.
                    LocaleHelper.applyLanguage(this@DataSyncActivity, viewModel.getAppLanguageId()!!)
                }
            }
        }
    }

    fun startSync() {
        // Runs in viewModelScope, so onDestroy's job cancellation does not stop it, and it
        // outlives configuration changes.
        viewModel.viewModelScope.launch {
            viewModel.requestUpdateInfo()
        }
    }

    /**
     * Both stored jobs are cancelled before the base teardown.
     */
    override fun onDestroy() {
        initComponentsJob?.cancel()
        onCreateJob?.cancel()
        super.onDestroy()
    }

    /**
     * The target is a new ImageView that is not in the layout. DiskCacheStrategy.ALL keeps both
     * the source and the transformed image on disk, and the placeholder doubles as the error
     * image.
     */
    suspend fun loadProfileImage() {
        Glide.with(this)
            .load(viewModel.getProfileImageUrl())
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .apply(
                RequestOptions()
                    .placeholder(R.drawable.ic_placeholder_user)
                    .error(R.drawable.ic_placeholder_user)
                    .circleCrop()
            )
            .into(ImageView(this))
    }
}
