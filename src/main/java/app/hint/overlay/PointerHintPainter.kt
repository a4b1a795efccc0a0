/*
 * Draws one frame of an animated pointer hint around an anchor view: a rounded rectangle centred
 * on the given point, a white dotted path starting at the anchor's horizontal centre, an arrow
 * icon, a hand icon at the path's end, and a title and subtitle rendered from short-lived text
 * views. Each element's alpha follows progress, and the rectangle's width grows with it. The path
 * direction, the icon drawables and the text placement all switch on isAnchorNearTop, which reads
 * the anchor's screen position again on every call. The final dot position is stored in lastX and
 * lastY so the hand and text can be placed relative to it.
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
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.lorriro.smartv2.R
import renderer.OverlayRenderer
import java.util.concurrent.TimeUnit
import kotlin.math.sqrt

/**
 * Implements the renderer contract with fixed timing and one drawing entry point; rectangle sizes
 * and corner radius are used directly as canvas pixels.
 */
class PointerHintPainter(
    private val cornerRadius: Float,
    private val rectWidth: Float,
    private val rectHeight: Float,
    private val anchorView: ViewGroup,
    private val context: Context,
    private val title: String,
    private val subtitle: String
) : OverlayRenderer {

    /**
     * Timing exposed through the renderer contract: DURATION_MS with a decelerate curve of factor
     * 2, which slows toward the end.
     */
    override val duration: Long = DURATION_MS

    override val interpolator: TimeInterpolator = INTERPOLATOR

    private var linePaint = Paint()
    private val titlePaint = Paint()
    private val subtitlePaint = Paint()
    private val dotted = false
    /**
     * Where the dotted path stopped in the current frame; the hand icon, title and subtitle are
     * all positioned from this point.
     */
    private var lastX = 0f
    private var lastY = 0f
    /**
     * Read once at construction in dp, e.g. 2400 px at density 3 gives 800 dp; above 620 dp the
     * near-top path may run 150 px further down.
     */
    private var screenHeightDp = context.resources.displayMetrics.heightPixels / context.resources.displayMetrics.density
    private var smallestWidth: Int = context.resources.configuration.smallestScreenWidthDp
    /**
     * Both drawables are reloaded on every draw according to the anchor's zone, so they only hold
     * the last frame's choice.
     */
    private var arrowIcon: Drawable? = null
    private var handIcon: Drawable? = null

    /**
     * Called per frame; progress drives the rectangle width and every alpha, e.g. progress 0.5
     * gives alpha 127 and a rectangle half of rectWidth wide.
     */
    override fun drawHint(canvas: Canvas, point: PointF, progress: Float, paint: Paint) {
        val anchorLocation = IntArray(2)
        anchorView.getLocationOnScreen(anchorLocation)
        // Horizontal centre of the anchor in screen coordinates; the path and arrow use this x
        // even though the rectangle is centred on point.
        val anchorStartX = anchorLocation[0] + (anchorView.width / 2f)
        val rectStartHalfWidth = rectWidth / 2f * progress
        val rectHalfHeight = rectHeight / 2f
        val centerX = point.x
        val centerY = point.y
        val left = centerX - rectStartHalfWidth
        var top = centerY - rectHalfHeight
        val right = centerX + rectStartHalfWidth

        val bottom = centerY + rectHalfHeight
        val rect = RectF(left, top, right, bottom)
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
        // Khi Anchor ở phía trên, đường chấm bắt đầu từ cạnh dưới
        if (isAnchorNearTop(canvas)) {
            // From here on top no longer describes the rectangle; it is the path's starting y and
            // the arrow's reference line.
            top = bottom
        }

        val handDrawableRes = if (isAnchorNearTop(canvas)) R.drawable.ic_hand_pointer_top else R.drawable.ic_hand_pointer_bottom
        handIcon = ResourcesCompat.getDrawable(context.resources, handDrawableRes, null)

        val arrowDrawableRes = if (isAnchorNearTop(canvas)) R.drawable.ic_up_arrow else R.drawable.ic_down_arrow_bold
        arrowIcon = ResourcesCompat.getDrawable(context.resources, arrowDrawableRes, null)

        linePaint.apply {
            isAntiAlias = true
            color = Color.WHITE
            // Truncates 12/density before scaling back, so the width is a whole multiple of
            // density near 12 px: density 3 gives 12 px, density 2.75 gives 4 × 2.75 = 11 px.
            strokeWidth = (12 / Resources.getSystem().displayMetrics.density).toInt().dpToPx()
        }
        val canvasHeight = canvas.height.toFloat()
        // For progress between 0 and 1 both branches give cornerRadius; the value only differs for
        // progress above 1.
        val factor = if (progress < 1f) cornerRadius else cornerRadius * progress
        val targetX = anchorStartX
        val targetY = canvasHeight
        // Tính vector hướng từ điểm bắt đầu đến điểm đích
        val dx = targetX - anchorStartX
        // The target shares the anchor's x, so dx is 0 and the unit direction is purely vertical:
        // directionX is 0 and directionY is 1 whenever top lies above the canvas bottom, so
        // stepping along it only changes y.
        val dy = targetY - top
        // Tính độ dài của vector
        val length = sqrt(dx * dx + dy * dy)
        // Chuẩn hóa vector hướng
        val directionX = dx / length
        val directionY = dy / length
        var startX = anchorStartX

        var startY = top
        var distance = 0f
        // Integer pixels: an 1800 px canvas gives 900, or 1050 when the screen is taller than 620
        // dp; it bounds only the near-top path.
        val maxDistance = if(screenHeightDp > 620f) canvas.height/2 + 150  else  canvas.height/2
        val dotRadius = 20f
        linePaint.alpha = (255 * progress).toInt()
        if (dotted) {
            var count = 0
            while (distance <= canvas.height*1/30) {
                count++
                if(count > 3 && startX < (canvas.width/2)) {
                    canvas.drawPoint(startX, startY - factor, linePaint)
                    startX += dotRadius
                } else if(count > 3 && startX >(canvas.width/2 + dotRadius)){
                    canvas.drawPoint(startX, startY - factor, linePaint)
                    startX -= dotRadius
                } else {
                    canvas.drawPoint(startX, startY - factor / 2, linePaint)
                    if(isAnchorNearTop(canvas)) {
                        startX += directionX * dotRadius
                        startY += directionY * dotRadius
                    } else {
                        if(startY > canvas.height/2 + 100 + handIcon!!.intrinsicHeight) {
                            startX -= directionX * dotRadius
                            startY -= directionY * dotRadius
                        }
                    }
                }
                distance += dotRadius

            }
        } else {
            // Near-top path: dots run downward, each drawn the arrow icon's height plus 50 px
            // below startY, which puts the first dot 10 px under the arrow placed at top + 40.
            if(isAnchorNearTop(canvas)) {
                var count = 0
                // Stops once startY passes maxDistance or after 11 counted steps. After four
                // vertical dots, while x is left of the canvas centre or more than one dot right
                // of it, dots step 20 px sideways toward the centre without counting, then resume
                // downward once x lands in [width/2, width/2 + 20].
                while (startY <= maxDistance && count <= 10) {
                    // Example: width 1080, anchor x 200, top 300: dots at y 300 to 360, then 17
                    // sideways dots at y 380 from x 200 to 520, then at x 540 the path continues
                    // down from y 380.
                    if(count > 3 && startX < (canvas.width/2)) {
                        canvas.drawPoint(startX, startY + arrowIcon!!.intrinsicHeight + 50, linePaint)
                        startX += dotRadius
                        continue
                    }
                    if(count > 3 && startX >(canvas.width/2 + dotRadius)){
                        canvas.drawPoint(startX, startY + arrowIcon!!.intrinsicHeight + 50, linePaint)
                        startX -= dotRadius
                        continue
                    }
                    canvas.drawPoint(startX, startY + arrowIcon!!.intrinsicHeight + 50, linePaint)
                    count++
                    if (isAnchorNearTop(canvas)) {
                        startY += (directionY * dotRadius)
                        startX += (directionX * dotRadius)
                    } else {
                        startX -= (directionX * dotRadius)
                        startY -= (directionY * dotRadius)
                    }
                }
            }
            else {
                // Lower-anchor path: runs a fixed budget of canvas.height/4 in 20 px steps (23
                // iterations on an 1800 px canvas, distance 0 to 440) whether or not the dot
                // moves. After the first three, dots slide sideways to the centre as above; a
                // centred dot moves up 20 px only while startY is below height/2 + 100 + the hand
                // icon's height, so later dots stack at that line.
                var count = 0
                while (distance <= canvas.height*1/4) {
                    count++
                    if(count > 3 && startX < (canvas.width/2)) {
                        // Dots sit 1.5 × cornerRadius above startY, which starts at the
                        // rectangle's top edge.
                        canvas.drawPoint(startX, startY - factor * 1.5f, linePaint)
                        startX += dotRadius
                    } else if(count > 3 && startX >(canvas.width/2 + dotRadius)){
                        canvas.drawPoint(startX, startY - factor * 1.5f, linePaint)
                        startX -= dotRadius
                    } else {
                        canvas.drawPoint(startX, startY - factor * 1.5f, linePaint)

                        if (isAnchorNearTop(canvas)) {
                            startX += (directionX * dotRadius)
                            startY += (directionY * dotRadius)
                        } else {
                            if(startY > canvas.height/2 + 100 + handIcon!!.intrinsicHeight){
                                startX -= (directionX * dotRadius)
                                startY -= (directionY * dotRadius)
                            }
                        }
                    }
                    distance += dotRadius
                }

            }
        }
        // Every later placement except the arrow hangs off this end point; the arrow stays tied to
        // the anchor's x and top.
        lastX = startX
        lastY = startY
        handIcon?.let {
            val handIconStartX = startX - it.intrinsicWidth / 2f
            val handIconStartY =
                if(dotted) {
                    lastY - it.intrinsicHeight
                }
                else {
                    // Near top the hand starts 50 px below the path's end; otherwise its bottom
                    // edge meets the line of the last dots at lastY - 1.5 × cornerRadius.
                    if (isAnchorNearTop(canvas)) (lastY + 50) else (lastY - (cornerRadius * 1.5f) - it.intrinsicHeight)
                }

            it.alpha = (255 * progress).toInt()

            it.setBounds(
                handIconStartX.toInt(),
                handIconStartY.toInt(),
                (handIconStartX + it.intrinsicWidth).toInt(),
                (handIconStartY + it.intrinsicHeight).toInt()
            )
            it.draw(canvas)
        }

        arrowIcon?.let {
            val arrowIconStartX = anchorStartX - it.intrinsicWidth / 2f
            val arrowIconStartY = if(dotted) {
                top - (cornerRadius/2) - it.intrinsicHeight*1.5f
            }
            else {
                // Centred on the anchor's x: 40 px below the rectangle's bottom edge for a top
                // anchor, or with its top 1.2 × cornerRadius above the rectangle's top otherwise.
                if (isAnchorNearTop(canvas)) (top + 40f) else (top - (cornerRadius * 1.2f))
            }

            it.alpha = (255 * progress).toInt()

            it.setBounds(
                arrowIconStartX.toInt(),
                arrowIconStartY.toInt(),
                (arrowIconStartX + it.intrinsicWidth).toInt(),
                (arrowIconStartY + it.intrinsicHeight).toInt()
            )
            it.draw(canvas)
        }

        val fontBold = ResourcesCompat.getFont(context, R.font.soleto_bold)
        val fontRegular = ResourcesCompat.getFont(context, R.font.soleto)

        // These paints only carry alpha for the bitmap draws below, fading the pre-rendered text
        // with progress.
        titlePaint.apply {
            isAntiAlias = true
            alpha = (255 * progress).toInt()
        }
        subtitlePaint.apply {
            isAntiAlias = true
            alpha = (255 * progress).toInt()
        }
        // Tạo TextView cho tiêu đề
        val titleTextView = TextView(context).apply {
            text = title
            setTextColor(Color.WHITE)
            // Same truncation as the stroke width; a Float textSize is in sp, so density 3 gives 6
            // × 3 = 18 sp.
            textSize = (18 / Resources.getSystem().displayMetrics.density).toInt().dpToPx()
            gravity = Gravity.CENTER
            setPadding(16.dpToPx().toInt(), 6.dpToPx().toInt(), 16.dpToPx().toInt(), 2.dpToPx().toInt())
            typeface = fontBold
            // letterSpacing is in ems, so density 3 gives 1/15, about 0.067 em.
            letterSpacing = 1f / 5.dpToPx()
        }

        // Tạo TextView cho phụ đề
        val subtitleTextView = TextView(context).apply {
            text = subtitle
            setTextColor(Color.WHITE)
            textSize = (16 / Resources.getSystem().displayMetrics.density).toInt().dpToPx()
            gravity = Gravity.CENTER
            setPadding(16.dpToPx().toInt(), 6.dpToPx().toInt(), 16.dpToPx().toInt(), 12.dpToPx().toInt())
            typeface = fontRegular
            letterSpacing = 1f / 5.dpToPx()
        }

        // AT_MOST caps each view at the canvas size, and layout at the origin gives the views a
        // real width and height, which createBitmap below needs to be non-zero.
        titleTextView.measure(
            View.MeasureSpec.makeMeasureSpec(canvas.width, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(canvas.height, View.MeasureSpec.AT_MOST)
        )
        titleTextView.layout(
            0,
            0,
            titleTextView.measuredWidth,
            titleTextView.measuredHeight
        )

        // Đo lường phụ đề
        subtitleTextView.measure(
            View.MeasureSpec.makeMeasureSpec(canvas.width, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(canvas.height, View.MeasureSpec.AT_MOST)
        )
        subtitleTextView.layout(
            0,
            0,
            subtitleTextView.measuredWidth,
            subtitleTextView.measuredHeight
        )

        // Tính toán vị trí tiêu đề và phụ đề
        val textStartX = handIcon!!.intrinsicWidth
        var textStartY = if(dotted) lastY + (cornerRadius/3) - handIcon!!.intrinsicHeight
        else {
            // Text top is lastY + hand height + 20 dp, e.g. 60 px at density 3, which is 10 px
            // past the hand's bottom at lastY + 50 + hand height. For lower anchors this is the
            // hand's top edge.
            if (isAnchorNearTop(canvas)) lastY + (handIcon!!.intrinsicHeight) + 20.dpToPx()
            else (lastY - (cornerRadius * 1.5f) - handIcon!!.intrinsicHeight)
        }

        // Each text view is rasterised into its own ARGB bitmap so it can be drawn with the
        // alpha-carrying paints at any position.
        val titleBitmap = Bitmap.createBitmap(titleTextView.width, titleTextView.height, Bitmap.Config.ARGB_8888)
        val titleCanvas = Canvas(titleBitmap)
        titleTextView.draw(titleCanvas)

        val subtitleBitmap = Bitmap.createBitmap(subtitleTextView.width, subtitleTextView.height, Bitmap.Config.ARGB_8888)
        val subtitleCanvas = Canvas(subtitleBitmap)
        subtitleTextView.draw(subtitleCanvas)


        // Both lines are centred horizontally on the path's end x.
        val titleX = lastX - titleTextView.measuredWidth/2
        val titleY = if(dotted) textStartY + handIcon!!.intrinsicHeight/2
        else {
            // For lower anchors the pair stacks upward from the hand's top: the subtitle ends at
            // textStartY and the title sits directly above it; for a top anchor the subtitle
            // follows right under the title.
            if (isAnchorNearTop(canvas)) textStartY else textStartY - titleTextView.measuredHeight - subtitleTextView.measuredHeight
        }

        // Vị trí phụ đề bên dưới tiêu đề
        val subtitleX = lastX - subtitleTextView.measuredWidth/2
        val subtitleY = if(dotted) textStartY + titleTextView.measuredHeight*2 else {
            if (isAnchorNearTop(canvas)) titleY + titleTextView.measuredHeight else textStartY - subtitleTextView.measuredHeight
        }

        // Drawn last, so the text lies over the path and icons.
        canvas.drawBitmap(titleBitmap, titleX, titleY, titlePaint)
        canvas.drawBitmap(subtitleBitmap, subtitleX, subtitleY, subtitlePaint)
    }

    /**
     * Uses the system density rather than the context's resources; e.g. 16 at density 3 gives 48f.
     */
    private fun Int.dpToPx(): Float {
        return this * Resources.getSystem().displayMetrics.density
    }

    /**
     * Splits the canvas height into thirds and classifies the anchor by its screen position; only
     * class 1 counts as near top. A top of exactly 0 wins first, and a bottom exactly at the
     * canvas height then forces class 3 even with the top in the upper third: on an 1800 px canvas
     * (thresholds 600 and 1200) an anchor from 400 to 1800 is not near top, while one from 400 to
     * 1000 is.
     */
    private fun isAnchorNearTop(canvas: Canvas): Boolean {
        val location = IntArray(2)
        anchorView.getLocationOnScreen(location)
        val anchorTop: Float = location[1].toFloat()
        val anchorBottom: Float = anchorTop + anchorView.height
        val screenTop = 0f
        val screenBottom: Float = canvas.height.toFloat()

        val topZoneHeight = (screenBottom - screenTop) / 3f
        val topZoneThreshold = screenTop + topZoneHeight

        val bottomZoneHeight = (screenBottom - screenTop) / 3f
        val bottomZoneThreshold = screenBottom - bottomZoneHeight
// Kiểm tra vị trí của phần tử Anchor View
        return when {
            anchorTop == 0f -> 1
            anchorBottom == screenBottom -> 3
            anchorTop < topZoneThreshold -> 1  // Nằm trong vùng topZoneThreshold
            anchorBottom > bottomZoneThreshold -> 3  // Nằm trong vùng bottomZoneThreshold
            else -> 2
        } == 1
    }

    companion object {
        /**
         * The conversion is from milliseconds to milliseconds, so this is exactly 500.
         */
        val DURATION_MS = TimeUnit.MILLISECONDS.toMillis(500)
        private val INTERPOLATOR = DecelerateInterpolator(2f)
    }
}
