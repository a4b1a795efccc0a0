/*
 * Injects the permission gate and the QR scanner, sets an optional root view and hands ViewModel
 * creation to the activity component. The listener registered in init fires inside
 * AppCompatActivity's super.onCreate, so the lateinit members are set before createContentView
 * runs. generatedComponent() builds the component through componentManager on first use. The
 * ViewModel factory getter depends on that same component.
 */
package base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import app.dialog.VgProgressDialog
import app.speech.TextToSpeechManager
import com.lorriro.smart.view.permission.VgPermissionActivity
import com.lorriro.smart.view.scanner.ScannerActivity
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import repository.local.UserDbRepository

/**
 * Base of the permission gate and the QR scanner: injected through the activity component once
 * its context is available; a screen that sets its own content leaves [createContentView] null.
 */
abstract class BaseActivity : AppCompatActivity(), GeneratedComponentManager<Any> {

    /**
     * Built lazily on the first generatedComponent() call, then reused for this activity instance.
     */
    val componentManager by lazy { ActivityComponentManager(this) }
    /**
     * Ensures injection happens at most once per instance, even if the context-available callback
     * fires again.
     */
    var injected = false

    /** Set by the activity component (injectVgPermissionActivity). */
    lateinit var progressDialog: VgProgressDialog
    /**
     * Like progressDialog, this is set only by injection. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var textToSpeechManager: TextToSpeechManager
    lateinit var userDbRepository: UserDbRepository

    init {
        addOnContextAvailableListener {
            if (!injected) {
                injected = true
                val injector = generatedComponent() as ActivityInjector
                // A subclass that is neither type gets no injection, yet injected is still set to
                // true.
                when (this) {
                    is VgPermissionActivity -> injector.injectVgPermissionActivity(this)
                    is ScannerActivity -> injector.injectScannerActivity(this)
                }
            }
        }
    }

    open fun createContentView(): ConstraintLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        createContentView()?.let { setContentView(it) }
    }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /**
     * ViewModels requested through this activity are built by the component's factory, which wraps
     * the standard AndroidX factory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
}
