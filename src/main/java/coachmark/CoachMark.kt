package coachmark

import android.view.View
import renderer.OverlayRenderer

/** One step of a coach-mark tour: the view it points at, the hint drawn around it and the overlay layout shown with it. */
class CoachMark(
    val target: View,
    val tutorialHintDrawer: OverlayRenderer,
    val layout: View?
) {
    class CoachMarkBuilder {
        var target: View? = null
        var tutorialHintDrawer: OverlayRenderer? = null
        var layout: View? = null

        fun build(): CoachMark = CoachMark(
            requireNotNull(target) { "target is not set" },
            requireNotNull(tutorialHintDrawer) { "tutorialHintDrawer is not set" },
            layout
        )
    }
}
