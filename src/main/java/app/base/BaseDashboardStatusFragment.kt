/*
 * Base for dashboard status fragments that provides a coach-mark overlay, screen-relative sizing
 * helpers and spoken messages gated by a user setting. onViewCreated inflates layout_target into a
 * private FrameLayout, records the screen metrics and only then calls the subclass's
 * initCoachMarks. showCoachMark builds a CoachMarkManager from getCoachTargets and wires the skip
 * and next buttons of the inflated view. Every button press then launches awaitCoachMarkStep in
 * lifecycleScope.
 */
package app.base

import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import coachmark.CoachMark
import coachmark.CoachMarkManager
import app.speech.TextToSpeechManager
import com.lorriro.smartv2.R
import javax.inject.Inject
import kotlinx.coroutines.launch

abstract class BaseDashboardStatusFragment : BaseFragment() {

    @Inject lateinit var textToSpeechManager: TextToSpeechManager

    var coachMarkVisible = false
    val targets = ArrayList<CoachMark>()

    private lateinit var coachMarkLayout: FrameLayout
    lateinit var coachMarkLayoutView: View

    companion object {
        const val NO_ANIMATION = 0
    }

    abstract fun initCoachMarks()

    abstract fun getCoachTargets(): List<CoachMark>

    abstract suspend fun awaitCoachMarkStep()

    fun stopSpeaking() {
        // tts may be null, in which case nothing happens; stop only halts the current utterance
        // and keeps the engine.
        textToSpeechManager.tts?.stop()
    }

    /**
     * Converts using the display density and truncates; for example, 10 dp at density 2.75 gives
     * 27.5, which becomes 27 px.
     */
    fun Int.dpToPx(): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            this.toFloat(),
            resources.displayMetrics
        ).toInt()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The isInitialized check keeps onDestroy from throwing
        // UninitializedPropertyAccessException when injection never set this field.
        if (::textToSpeechManager.isInitialized) {
            textToSpeechManager.tts?.stop()
            textToSpeechManager.tts?.shutdown()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        coachMarkLayout = FrameLayout(requireContext())
        val inflater = layoutInflater
        // Inflating with a root attaches the layout and returns that root, so the skip and next
        // buttons are later found inside coachMarkLayout.
        coachMarkLayoutView = inflater.inflate(R.layout.layout_target, coachMarkLayout)
        screenHeight = resources.displayMetrics.heightPixels
        screenWidth = resources.displayMetrics.widthPixels
        // For example, 2400 px at density 3.0 gives 800 dp.
        screenHeightDp = screenHeight / resources.displayMetrics.density
        // Runs last so subclasses already see the screen metrics and coachMarkLayoutView.
        initCoachMarks()
    }

    fun hideCoachMark() {
        // coachMark is null until showCoachMark runs, so before then only the flag is reset.
        coachMark?.stop()
        coachMarkVisible = false
    }

    protected fun setTextSizeFromRes(textView: TextView, resId: Int) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(resId))
    }

    /**
     * The percents are fractions of the full screen: 0.25 of 2400 px gives 600 px. Sizes are 0 if
     * this is called before onViewCreated, and the view must already have layout params.
     */
    protected fun setViewSizeByScreen(view: View, heightPercent: Float, widthPercent: Float) {
        val height = (screenHeight * heightPercent).toInt()
        val width = (screenWidth * widthPercent).toInt()
        view.layoutParams = view.layoutParams.apply {
            this.height = height
            this.width = width
        }
    }

    protected fun setViewHeightByScreen(view: View, heightPercent: Float) {
        val height = (screenHeight * heightPercent).toInt()
        view.layoutParams =
            view.layoutParams.apply { this.height = height }
    }

    protected var screenHeight: Int = 0
    protected var screenWidth: Int = 0
    protected var screenHeightDp: Float = 0f
    var coachMark: CoachMarkManager? = null

    /**
     * This only acts on MarginLayoutParams and does nothing for other types; assigning the params
     * back makes the view request a new layout.
     */
    protected fun setBottomMargin(view: View, bottomMargin: Int) {
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.bottomMargin = bottomMargin
            view.layoutParams = it
        }
    }

    protected fun setTopMargin(view: View, topMargin: Int) {
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.topMargin = topMargin
            view.layoutParams = it
        }
    }

    open fun showCoachMark() {
        val coachMarkBuilder = CoachMarkManager.Builder(requireActivity())
        coachMarkBuilder.setTargets(getCoachTargets())
        coachMarkBuilder.setDismissOnTouch()
        coachMarkBuilder.duration = 500
        coachMarkBuilder.interpolator = DecelerateInterpolator(2f)

        // Each call replaces the previous manager in coachMark.
        coachMark = coachMarkBuilder.build()
        coachMark?.start()
        // Step state shared by the next-button listener
        var targetIndex = 0
        var isFirstTarget = true
        val nextCoachMarkStep = View.OnClickListener {
            isFirstTarget = false
            targetIndex++
            if (coachMark?.hasNext() == true) coachMark?.next() else hideCoachMark()
            // The hook runs in lifecycleScope and is cancelled when the fragment's lifecycle is
            // destroyed.
            lifecycleScope.launch { awaitCoachMarkStep() }
        }
        // Skip hides the overlay and still runs the step hook. Next shows the next mark, and
        // after the last one hides the overlay.
        val closeCoachMarkStep = View.OnClickListener {
            hideCoachMark()
            lifecycleScope.launch { awaitCoachMarkStep() }
        }
        coachMarkLayoutView.findViewById<Button>(R.id.skip).setOnClickListener(closeCoachMarkStep)
        coachMarkLayoutView.findViewById<Button>(R.id.next).setOnClickListener(nextCoachMarkStep)
    }

    suspend fun speak(infoText: String) {
        val appSettingsVoiceAlarm = userDbRepository.getUser().voiceAlarmStatus
        // Speak unless the voice alarm setting is explicitly "false"
        if (appSettingsVoiceAlarm?.toBooleanStrictOrNull() != false) {
            // For example, null, "true" or "yes" all speak, and only "false" stays silent.
            // QUEUE_FLUSH drops any utterance still pending.
            textToSpeechManager.tts?.speak(infoText, TextToSpeech.QUEUE_FLUSH, null, null)
        }
    }
}
