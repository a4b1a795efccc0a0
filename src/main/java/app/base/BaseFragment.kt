/*
 * Supplies shared helpers to fragments: navigation with optional slide animations, toolbar titles,
 * toasts and a vibration gated by a stored user setting. The two lateinit properties carry no
 * value until a subclass or its host assigns them. vibrateDevice reads userDbRepository, so that
 * must be assigned before it runs.
 */
package app.base

import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import app.dialog.VgProgressDialog
import com.lorriro.smartv2.R
import repository.local.UserDbRepository

abstract class BaseFragment : Fragment() {

    /**
     * Reading this before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var progressDialog: VgProgressDialog

    lateinit var userDbRepository: UserDbRepository

    /**
     * With isAnimated false, null options are passed, so the graph's own or default transitions
     * apply.
     */
    fun navigate(toFragment: Int, bundle: Bundle? = null, isAnimated: Boolean = true) {
        findNavController().navigate(
            toFragment, bundle,
            if (isAnimated) {
                navOptions {
                    anim {
                        // enter/exit play when moving forward; popEnter/popExit play when this
                        // destination is popped back.
                        enter = R.anim.slide_in_right
                        exit = R.anim.slide_out_left
                        popEnter = R.anim.slide_in_left
                        popExit = R.anim.slide_out_right
                    }
                }
            } else {
                null
            }
        )
    }

    /**
     * Does nothing when there is no activity or no support action bar; a host that is not an
     * AppCompatActivity makes the cast throw.
     */
    fun setToolbarTitle(title: String) {
        (activity as AppCompatActivity?)?.supportActionBar?.title = title
    }

    fun showToast(message: String?) {
        // requireContext throws if the fragment is not attached.
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    // Vibrates unless the stored user setting is explicitly "false".
    suspend fun vibrateDevice(milliSeconds: Long = 100L) {
        val user = userDbRepository.getUser()
        // toBooleanStrictOrNull accepts only exact lowercase text: "false" disables, while
        // "FALSE", "no" or null all give null and fall back to vibrating.
        val canVibrate = user.vibrationStatus?.toBooleanStrictOrNull() ?: true
        if (!canVibrate) return
        // API 31 and above reach the default vibrator through VibratorManager; older levels use
        // the deprecated VIBRATOR_SERVICE.
        val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager =
                requireActivity().getSystemService(AppCompatActivity.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibratorManager.defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            (requireActivity().getSystemService(AppCompatActivity.VIBRATOR_SERVICE) as Vibrator)
        }
        // An amplitude of -1 is VibrationEffect.DEFAULT_AMPLITUDE, the device's default strength.
        vibrator.vibrate(VibrationEffect.createOneShot(milliSeconds, -1))
    }

    companion object {
        suspend fun vibrateDeviceShort(fragment: BaseFragment) = fragment.vibrateDevice(100L)
    }
}

/** Navigates from [fragment] as its own [BaseFragment.navigate] does (slide animations). */
fun navigate(fragment: BaseFragment, toFragment: Int, bundle: Bundle? = null, isAnimated: Boolean = true) =
    fragment.navigate(toFragment, bundle, isAnimated)

/** A short (100 ms) vibration, subject to the user's vibration setting. */
suspend fun BaseFragment.vibrateDeviceShort() = vibrateDevice(100L)
