/*
 * Base activity that gets its root layout from the subclass, draws edge to edge and pads that root
 * by the system bar insets. Speech and vibration feedback both read the stored user first and act
 * only when the matching setting does not parse to false, which is why both are suspend functions.
 * Subclasses must assign the lateinit fields before speak or vibrateDevice runs; only
 * textToSpeechManager is checked before use, in onDestroy, where its engine is stopped and shut
 * down.
 */
package app.base

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.speech.tts.TextToSpeech
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import app.dialog.VgProgressDialog
import app.speech.TextToSpeechManager
import com.lorriro.smart.view.home.HomeActivity
import com.lorriro.smart.view.login.LoginActivity
import com.lorriro.smartv2.R
import repository.local.UserDbRepository

abstract class BaseActivity : AppCompatActivity() {

    lateinit var rootView: ConstraintLayout
    lateinit var progressDialog: VgProgressDialog
    lateinit var textToSpeechManager: TextToSpeechManager
    lateinit var userDbRepository: UserDbRepository

    suspend fun speak(stringToSpeak: String) {
        val user = userDbRepository.getUser()
        // Speaks unless voice alarms are explicitly switched off
        if(user.voiceAlarmStatus?.toBooleanStrictOrNull() ?: true) {
            // QUEUE_FLUSH drops anything still queued or playing, so the newest message replaces
            // older ones; a null tts means nothing is spoken.
            textToSpeechManager.tts?.speak(stringToSpeak, TextToSpeech.QUEUE_FLUSH, null, null)
        }
    }

    suspend fun vibrateDevice(timeOut: Long) {
        val user = userDbRepository.getUser()
        // Vibrates unless vibration is explicitly switched off
        if(user.vibrationStatus?.toBooleanStrictOrNull() ?: true){
            // From API 31 (S) the vibrator comes from VibratorManager; older releases use
            // VIBRATOR_SERVICE directly.
            val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val vibratorManager = getSystemService(VIBRATOR_MANAGER_SERVICE) as VibratorManager
                vibratorManager.defaultVibrator
            } else {
                getSystemService(VIBRATOR_SERVICE) as Vibrator
            }
            // Vibrates once for timeOut milliseconds at default amplitude; createOneShot throws
            // IllegalArgumentException unless timeOut is positive.
            vibrator.vibrate(VibrationEffect.createOneShot(timeOut, VibrationEffect.DEFAULT_AMPLITUDE))
        }
    }

    abstract fun createRootLayout(): ConstraintLayout

    /** On a 401 from the backend: back to Login, which tells the user that the session expired. */
    fun handleUnautorized() {
        val intent = Intent(this, LoginActivity::class.java)
        intent.putExtra("session_expired", true)
        // NEW_TASK with CLEAR_TASK removes every activity in the current task, so Back cannot
        // return to a screen behind the login.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // rootView must exist before the insets listener and setContentView use it, so
        // createRootLayout cannot rely on anything set later in onCreate.
        rootView = createRootLayout()
        // With decor fitting turned off, content would sit under the status and navigation bars
        // without the padding below.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
            // Returning CONSUMED keeps child views from receiving these insets again.
            WindowInsetsCompat.CONSUMED
        }
        setContentView(rootView)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The guard avoids UninitializedPropertyAccessException when the activity is destroyed
        // before a subclass assigned the manager.
        if (::textToSpeechManager.isInitialized) {
            textToSpeechManager.tts?.stop()
            textToSpeechManager.tts?.shutdown()
        }
    }

    companion object {
        const val DEFAULT_MODE = 0

        /**
         * The new screen slides in from the right while the old one leaves to the left; popping
         * runs both directions in reverse.
         */
        fun navigateWithSlide(activity: HomeActivity, navController: NavController, destId: Int) {
            val navOptions = NavOptions.Builder()
                .setEnterAnim(R.anim.slide_in_right)
                .setExitAnim(R.anim.slide_out_left)
                .setPopEnterAnim(R.anim.slide_in_left)
                .setPopExitAnim(R.anim.slide_out_right)
                .build()
            navController.navigate(destId, null, navOptions)
        }

        /**
         * Vibrates the activity for 100 ms, subject to the same user setting check as
         * vibrateDevice.
         */
        suspend fun awaitVibrateDelay(activity: DashboardBaseActivity) {
            activity.vibrateDevice(100)
        }

    }
}
