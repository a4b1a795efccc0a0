/*
 * Draws one animated tutorial hint: a growing circle at a given point, a dotted white path from an
 * anchor view, a hand pointer and an arrow drawable, and a title and subtitle rendered through
 * TextViews into bitmaps. Each drawHint call reads the anchor's window position and picks a layout
 * with isAnchorAtTop or pointsUp. It then walks the dotted path and stores where it ended in
 * lastPointX, lastPointY and dotCount. The pointer and the text are placed against that end point.
 * Progress scales the circle radius and sets the alpha of everything drawn after it, so the hint
 * fades in as it grows.
 */
package app.hint.overlay

import android.animation.TimeInterpolator
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.lorriro.smartv2.R

import java.util.concurrent.TimeUnit

import kotlin.math.sqrt

import renderer.OverlayRenderer

/**
 * Renders a single hint tied to anchorView. circleRadius is the full radius reached at progress 1.
 * pointsUp selects a third path layout that stops near the anchor's bottom instead of the two top
 * and bottom layouts.
 */
class TutorialHintDrawer(
    private  val circleRadius: Float,
    private val anchorView: View,
    private val context: Context,
    private val title: String,
    private val subtitle: String,
    private val pointsUp: Boolean = false,
    private val hintDuration: Long = DEFAULT_DURATION,
    private val hintInterpolator: TimeInterpolator = DECELERATE_INTERPOLATOR
) : OverlayRenderer {

    companion object {
        /**
         * Converting milliseconds to milliseconds leaves 500 unchanged, so hints last half a
         * second by default.
         */
        val DEFAULT_DURATION = TimeUnit.MILLISECONDS.toMillis(500)
        /**
         * A factor of 2 gives 1 - (1 - t)^4, so most of the growth happens early in the animation.
         */
        val DECELERATE_INTERPOLATOR = DecelerateInterpolator(2f)
    }


    /**
     * Paint for the dotted path only; drawHint sets it to white and antialiased and fades it with
     * progress on every call, while the circle uses the caller's paint.
     */
    private val circlePaint = Paint()
    /**
     * The title and subtitle paints carry only antialiasing and the fade alpha, applied when their
     * bitmaps are drawn.
     */
    private val titlePaint = Paint()
    private val subtitlePaint = Paint()

    /**
     * End of the dotted path from the latest drawHint call; the hand pointer and the text are
     * centred or stacked against it.
     */
    private var lastPointX = 0f
    private var lastPointY = 0f

    /**
     * Both drawables are reloaded on every draw, so the top or bottom variant follows the anchor's
     * current position.
     */
    private var handPointerDrawable: Drawable? = null
    private var arrowDrawable: Drawable? = null
    /**
     * The loop counter left after the path is drawn; in the pointsUp layout it must exceed 3
     * before the arrow is shown.
     */
    private var dotCount = 0
    /**
     * Screen height in dp, e.g. 2400 px at density 3 gives 800. A value above 620 lets the
     * pointsUp layout draw the hand pointer even after a short path.
     */
    private val screenHeightDp = context.resources.displayMetrics.heightPixels / context.resources.displayMetrics.density





    /**
     * Expose the constructor's interpolator and duration through OverlayRenderer.
     */
    override val interpolator: TimeInterpolator get() = hintInterpolator

    override val duration: Long get() = hintDuration


    /**
     * Progress is expected between 0 and 1: it scales the circle radius and becomes the alpha,
     * e.g. 0.5 gives half of circleRadius and an alpha of 127.
     */
    override fun drawHint(canvas: Canvas, point: PointF, progress: Float, paint: Paint) {
        val cx: Float = point.x
        val cy: Float = point.y
        val maxCircleRadius: Float = circleRadius
        val circleRadius: Float = progress * maxCircleRadius



        canvas.drawCircle(cx, cy, circleRadius, paint)
        var currentAnchorPosition: Float
        val anchorPosition = IntArray(2)
        // Window coordinates of the anchor. X is taken at its horizontal centre and Y at its top
        // edge, switched to its bottom edge when the anchor sits in the upper part so the path
        // starts below it.
        anchorView.getLocationInWindow(anchorPosition)

        val anchorStartXPosition= anchorPosition[0].toFloat()
         currentAnchorPosition = anchorPosition[1].toFloat()
        val anchorEndPosition = currentAnchorPosition + anchorView.height
        var anchorXPosition = anchorStartXPosition+(anchorView.width / 2f)
        if (isAnchorAtTop(canvas)) {
            currentAnchorPosition = anchorEndPosition
        }

        handPointerDrawable = ResourcesCompat.getDrawable(context.resources,
            if(isAnchorAtTop(canvas)) R.drawable.ic_hand_pointer_top else R.drawable.ic_hand_pointer_bottom,
            null)
        arrowDrawable = ResourcesCompat.getDrawable(context.resources, if (isAnchorAtTop(canvas)) R.drawable.ic_up_arrow else R.drawable.ic_down_arrow_bold, null)



        circlePaint.apply {
            isAntiAlias = true
            color = Color.WHITE
            // The round trip through an integer dp truncates: at density 3, 12 px becomes 4 dp and
            // back to 12 px, but at density 2.75 it becomes 4 dp and 11 px. The width sets the
            // size of each dot.
            strokeWidth = 12.pxToDp().dpToPx()
        }

        // The target lies straight below the anchor centre at the canvas bottom, so dx is 0. The
        // unit vector is (0, 1) whenever the path start is above the canvas bottom, and each step
        // of 20 moves straight up or down.
        val targetX = anchorXPosition
        val targetY = canvas.height.toFloat()
        // Dots are offset by the full radius until the animation has finished
        val dotRadius = if (progress < 1) maxCircleRadius else circleRadius

        val dx = targetX - anchorXPosition
        val dy = targetY - currentAnchorPosition
        val distance = sqrt(dx * dx + dy * dy)
        val unitDx = dx / distance
        val unitDy = dy / distance

        val alpha = progress * 255
        circlePaint.alpha =alpha.toInt()

        var scaledCy = currentAnchorPosition
        var scaledCx =anchorXPosition
        var i = 0

        // In all three layouts, once the counter passes 3, a dot left of the canvas centre moves
        // 20 px right and a dot more than 20 px right of it moves 20 px left. The path therefore
        // bends into the band from width/2 to width/2 + 20 before it continues vertically.
        if(!pointsUp){
            // Anchor in the upper part: the counter rises only on vertical steps, so the loop
            // stops after 11 vertical steps or once the path passes 100 px below the canvas
            // middle. Dots are drawn 30 dp below the path.
            if (isAnchorAtTop(canvas)) {
                // Draw a dotted path from the anchor
                while (scaledCy <= canvas.height / 2 + 100 && i <= 10) {
                    if (i > 3 && scaledCx < canvas.width / 2) {
                        canvas.drawPoint(scaledCx, scaledCy + 30.dpToPx(), circlePaint)
                        scaledCx += 20
                    }else if (i > 3 && scaledCx > canvas.width / 2 + 20) {
                        canvas.drawPoint(scaledCx, scaledCy + 30.dpToPx(), circlePaint)
                        scaledCx -= 20
                    } else {
                        canvas.drawPoint(scaledCx, scaledCy + 30.dpToPx(), circlePaint)
                        i++
                        // Move by the calculated unit vector
                        if(isAnchorAtTop(canvas)) {
                            scaledCx += unitDx * 20
                            scaledCy += unitDy * 20
                        }else{
                            scaledCx -= unitDx * 20
                            scaledCy -= unitDy * 20
                        }
                    }
                }
            } else {
                // Anchor lower down: the loop runs once per 20 px of a quarter of the canvas
                // height, e.g. 26 passes for a 2000 px canvas (steps 0 to 500). Dots sit 1.5 dot
                // radii above the path.
                var step = 0f
                // Draw a dotted path from the anchor
                while (step <= canvas.height * 1 / 4) {
                    i++
                    if (i > 3 && scaledCx <canvas.width/2) {
                        canvas.drawPoint(scaledCx, scaledCy - dotRadius * 1.5f, circlePaint)
                        scaledCx += 20
                    } else if (i > 3 && scaledCx > (canvas.width/2)+20) {
                        canvas.drawPoint(scaledCx, scaledCy - dotRadius * 1.5f, circlePaint)
                        scaledCx -= 20
                    } else {
                        canvas.drawPoint(scaledCx, scaledCy - dotRadius * 1.5f, circlePaint)
                        // Move by the calculated unit vector
                        if (isAnchorAtTop(canvas)) {
                            scaledCx += unitDx * 20
                            scaledCy += unitDy * 20
                        } else {
                            // The path climbs only while it is below the middle plus 100 px plus
                            // the hand height, which leaves room for the pointer above it. After
                            // that, later passes draw again at the same point.
                            if(scaledCy >( canvas.height/2)+100+handPointerDrawable!!.intrinsicHeight) {
                                scaledCx -= unitDx * 20
                                scaledCy -= unitDy * 20
                            }
                        }
                    }
                    step += 20
                }
            }
        }else{
            // pointsUp layout: walks from the anchor start until yi passes anchorView.bottom plus
            // the arrow height. For an anchor not at top, it breaks once yi is no longer below the
            // middle plus 100 px plus the pointer height. Dots on vertical steps are shifted down
            // by the arrow height.
            var xi = anchorXPosition
            var yi = currentAnchorPosition
            while (yi <= anchorView.bottom+arrowDrawable!!.intrinsicHeight) {
                i++
                if (i > 3 && xi < canvas.width / 2) {
                    canvas.drawPoint(xi, yi - (dotRadius/1), circlePaint)
                    xi += 20
                } else if (i > 3 && xi > (canvas.width / 2) + 20) {
                    canvas.drawPoint(xi, yi - (dotRadius/1), circlePaint)
                    xi -= 20
                } else {
                    canvas.drawPoint(xi, (yi - (dotRadius/2))+arrowDrawable!!.intrinsicHeight, circlePaint)
                    // Move by the calculated unit vector
                    if (isAnchorAtTop(canvas)) {
                        xi += unitDx * 20
                        yi += unitDy * 20
                    } else {
                        if (yi > (canvas.height / 2) + 100 + handPointerDrawable!!.intrinsicHeight) {
                            xi -= unitDx * 20
                            yi -= unitDy * 20
                        } else {
                            break
                        }
                    }
                }

            }
            // Copying the end point back lets the code after the branches use one end point for
            // all three layouts.
            scaledCx = xi
            scaledCy = yi
        }

        lastPointX = scaledCx
        lastPointY = scaledCy
        // i counts differently per branch: vertical steps in the first layout, loop passes in the
        // other two.
        dotCount = i

        //Draw Hand Pointer Drawable
        handPointerDrawable?.let { drawable ->

            val pointerDrawableXCoord = scaledCx - (drawable.intrinsicWidth / 2f)
            // In the pointsUp layout the pointer is skipped after a short path on a screen of 620
            // dp or less; otherwise its bottom lands one arrow height below the path end. The top
            // layout puts it 30 dp below the end. The lower layout puts its bottom at the dots,
            // 1.5 radii above the end.
            val pointerDrawableYCoord = if(pointsUp){
                if (dotCount > 3 || screenHeightDp > 620f) {
                    (lastPointY - drawable.intrinsicHeight)+arrowDrawable!!.intrinsicHeight
                } else {
                    return@let
                }
            }
            else if(isAnchorAtTop(canvas)){
                (lastPointY + (30.dpToPx()))
            }else{
                (lastPointY - (maxCircleRadius * 1.5f)) - drawable.intrinsicHeight
            }
            drawable.setAlpha(alpha.toInt())
            // Bounds use the intrinsic size, with X centred on the path end.
            drawable.setBounds(
                pointerDrawableXCoord.toInt(),
                pointerDrawableYCoord.toInt(),
                (pointerDrawableXCoord + drawable.intrinsicWidth).toInt(),
                (pointerDrawableYCoord + drawable.intrinsicHeight).toInt()
            )
            drawable.draw(canvas)
        }

        //Draw Arrow Drawable
        arrowDrawable?.let { drawable ->

            val arrowXCoord = anchorXPosition - (drawable.intrinsicWidth / 2f)
            // The arrow is centred on the anchor. In the pointsUp layout it needs more than 3
            // counter passes, without the tall-screen exception the pointer has.
            val arrowYCoord = if(pointsUp){
                if (dotCount > 3) {
                    currentAnchorPosition-(maxCircleRadius/2) - drawable.intrinsicHeight + 20.pxToDp().dpToPx()
                } else {
                    return@let
                }
            }
            else if(!isAnchorAtTop(canvas)){
                (currentAnchorPosition - (maxCircleRadius * 1.2f))
            }else{
                (currentAnchorPosition + 10f)
            }
            drawable.setAlpha(alpha.toInt())
            drawable.setBounds(
                arrowXCoord.toInt(),
                arrowYCoord.toInt(),
                (arrowXCoord + drawable.intrinsicWidth).toInt(),
                (arrowYCoord + drawable.intrinsicHeight).toInt()
            )
            drawable.draw(canvas)
        }

        // Fonts, paints and TextViews are rebuilt on every frame; the TextViews serve only to lay
        // out styled text and render it into bitmaps.
        val interBold = ResourcesCompat.getFont(context, R.font.soleto_bold)
        val robotoFont = ResourcesCompat.getFont(context, R.font.soleto)

        titlePaint.apply {
            isAntiAlias = true
            this.alpha = alpha.toInt()
        }

        subtitlePaint.apply {
            isAntiAlias = true
            this.alpha = alpha.toInt()
        }


        // Create TextViews for title and subtitle
        val titleTextView = TextView(context).apply {
            text = title
            setTextColor(Color.WHITE)
            // TextView.textSize is in sp. The round trip gives 18 at densities that divide 18
            // evenly and less otherwise, e.g. 18 / 2.75 truncates to 6, which gives 16.5.
            textSize = 18.pxToDp().dpToPx()
            gravity = Gravity.CENTER
            setPadding(16.dpToPx().toInt(), 6.dpToPx().toInt(), 16.dpToPx().toInt(), 2.dpToPx().toInt())
            typeface = interBold
            // Letter spacing is in ems, so it shrinks as density grows: 1/15 em at density 3.
            letterSpacing = 1f/5.dpToPx()
        }

        val subtitleTextView = TextView(context).apply {
            text = subtitle
            setTextColor(Color.WHITE)
            textSize = 16.pxToDp().dpToPx()
            gravity = Gravity.CENTER
            setPadding(16.dpToPx().toInt(), 6.dpToPx().toInt(), 16.dpToPx().toInt(), 12.dpToPx().toInt())
            typeface = robotoFont
            letterSpacing = 1f/5.dpToPx()
        }

        // Measure and layout the TextViews
        titleTextView.measure(
            View.MeasureSpec.makeMeasureSpec(canvas.width, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(canvas.height, View.MeasureSpec.AT_MOST)
        )
        // Laying out at the origin assigns the width and height that createBitmap reads below.
        titleTextView.layout(0, 0, titleTextView.measuredWidth, titleTextView.measuredHeight)

        subtitleTextView.measure(
            View.MeasureSpec.makeMeasureSpec(canvas.width, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(canvas.height, View.MeasureSpec.AT_MOST)
        )
        subtitleTextView.layout(0, 0, subtitleTextView.measuredWidth, subtitleTextView.measuredHeight)

        // Calculate text position
        val textStartXPosition = if(pointsUp){
            if (dotCount > 3 || screenHeightDp > 620f) {
                maxCircleRadius / 3 + lastPointY - (handPointerDrawable?.intrinsicHeight!!)
            } else {
                lastPointY - (handPointerDrawable?.intrinsicHeight!!) + 10f
            }
        }
        else if(isAnchorAtTop(canvas)){
            lastPointY + (handPointerDrawable?.intrinsicHeight!!) + (30.dpToPx())
        }else {
            lastPointY - (maxCircleRadius * 1.5f) - (handPointerDrawable?.intrinsicHeight!!)
        }

        // Each TextView is drawn into its own ARGB bitmap so the canvas can draw it with the
        // paint's fading alpha.
        val titleBitmap = Bitmap.createBitmap(titleTextView.width, titleTextView.height, Bitmap.Config.ARGB_8888)
        val titleCanvas = Canvas(titleBitmap)
        titleTextView.draw(titleCanvas)

        val subtitleBitmap = Bitmap.createBitmap(
            subtitleTextView.width,
            subtitleTextView.height,
            Bitmap.Config.ARGB_8888
        )
        val subtitleCanvas = Canvas(subtitleBitmap)
        subtitleTextView.draw(subtitleCanvas)

        // Both texts are centred horizontally on the path end, e.g. a 300 px title with lastPointX
        // 540 starts at 390.
        val cyTextPositionX = lastPointX - (titleTextView.measuredWidth / 2)
        // In the lower layout the title goes above the subtitle and both end at the pointer's top.
        // In the top layout the title starts at that edge and the subtitle follows below it.
        val cyTextPositionY =  if(pointsUp){
            (textStartXPosition + (handPointerDrawable?.intrinsicHeight!!/2))
        }else if(isAnchorAtTop(canvas)){
            textStartXPosition
        }else {
            textStartXPosition - titleTextView.measuredHeight - subtitleTextView.measuredHeight
        }
        // Draw title text
        canvas.drawBitmap(titleBitmap, cyTextPositionX, cyTextPositionY , titlePaint)

        // Calculate subtitle position
        val ccyTextPositionX = lastPointX - (subtitleTextView.measuredWidth / 2)
        // In pointsUp the subtitle sits two title heights below the start, regardless of the half
        // pointer height added to the title.
        val cccyTextPositionY = if(pointsUp){
            (textStartXPosition + (titleTextView.measuredHeight*2f))
        }else if(!isAnchorAtTop(canvas)){
            textStartXPosition - subtitleTextView.measuredHeight
        }else{
            textStartXPosition + titleTextView.measuredHeight
        }

        // Draw subtitle text
        canvas.drawBitmap(subtitleBitmap, ccyTextPositionX, cccyTextPositionY , subtitlePaint)




    }

    /**
     * Divides by the system display density and truncates, e.g. 20 px at density 3 gives 6 dp.
     */
    private fun Int.pxToDp(): Int {
        return (this / Resources.getSystem().displayMetrics.density).toInt()
    }

    /**
     * Multiplies by the system density without rounding, e.g. 30 dp at density 2.75 gives 82.5 px.
     */
    private fun Int.dpToPx(): Float {
        return this * Resources.getSystem().displayMetrics.density
    }

    /**
     * Compares the screen position, not the window position, with the canvas height. An anchor
     * touching the top counts as top and one whose bottom touches the canvas bottom does not.
     * Otherwise only a top edge in the upper third counts, e.g. on an 1800 px canvas a top at 400
     * is top and 900 is not.
     */
    private fun isAnchorAtTop(canvas: Canvas): Boolean {
        val location = IntArray(2)
        anchorView.getLocationOnScreen(location)

        val topY = location[1]
        val canvasHeight = canvas.height

        val isAtTop = topY == 0
        val isAtBottom = topY + anchorView.height == canvasHeight

        val oneThirdHeight = canvasHeight.toDouble() / 3.0

        return when {
            isAtTop -> true
            isAtBottom -> false
            topY < oneThirdHeight -> true
            topY + anchorView.height > canvasHeight - oneThirdHeight -> false
            else -> false
        }
    }
}
