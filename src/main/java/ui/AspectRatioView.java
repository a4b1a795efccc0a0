package ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

/**
 * AspectRatioView is a {@link View} sub-class that covers its area with a fill, leaving a
 * rectangle or rounded rectangle 'cut out' that is sized to a configured aspect ratio.
 * Short marker lines are drawn along the corners of the cut-out rectangle.
 */
public final class AspectRatioView extends View {

  /**
   * Stays null until the view has a positive size; onDraw draws nothing while it is null.
   */
  public Rect cropRect;
  public final Paint fillPaint;
  public final Path path;
  public final Paint strokePaint;

  /**
   * The length of the marker lines drawn from each corner of the cut-out rectangle.
   */
  public int strokeWidth = 0;

  /**
   * The corner radius of the cut-out rectangle. If the value is less than or equal to zero
   * then plain corners are drawn.
   */
  public int cornerRadius = 0;

  /**
   * The width and height parts of the aspect ratio of the cut-out rectangle.
   */
  public float aspectX = 1f, aspectY = 1f;

  /**
   * The size of the inner rectangle, as a fraction of this view's size along the
   * constraining dimension. The other dimension follows from the aspect ratio.
   */
  public float sizeFraction = 0.75f;

  /**
   * The vertical position of the inner rectangle.
   * Values between {@code 0.0f} (top) and {@code 1.0f} (bottom) are valid. The default is
   * centered {@code 0.5f}.
   */
  public float verticalBias = 0.5f;

  /**
   * Creates the view.
   *
   * @param context The {@link Context} that owns this view.
   */
  public AspectRatioView(Context context) {
    super(context);

    this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    this.fillPaint.setStyle(Paint.Style.FILL);

    this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    this.strokePaint.setStyle(Paint.Style.STROKE);

    this.path = new Path();
    // The fill path holds two contours, the cut-out outline and the whole view. With even-odd
    // filling, the area inside both is left unpainted, which makes the hole whatever the direction
    // of each contour.
    this.path.setFillType(Path.FillType.EVEN_ODD);
  }

  /**
   * Recomputes the cut-out from the current size after aspectX, aspectY, sizeFraction or
   * verticalBias change. It does not call invalidate.
   */
  public final void refresh() {
    computeCropRect(this.getWidth(), this.getHeight());
  }

  /**
   * Fits the crop rectangle into the given size: centered horizontally and placed
   * vertically according to {@link #verticalBias}.
   */
  public final void computeCropRect(int viewWidth, int viewHeight) {
    // A zero or negative size leaves the previous cropRect unchanged. This also avoids dividing by
    // a zero height.
    if (viewWidth > 0 && viewHeight > 0) {
      final float aspectRatio = this.aspectX / this.aspectY;
      int rectWidth, rectHeight;
      // If the view is no wider than the target ratio, width constrains; otherwise height does.
      // Example: a 1000x500 view at 1:1 is wider (2 > 1), so rectHeight = 375, rectWidth = 375,
      // left = 312 and top = round(62.5) = 63.
      if ((float) viewWidth / viewHeight <= aspectRatio) {
        rectWidth = Math.round(viewWidth * this.sizeFraction);
        rectHeight = Math.round(rectWidth / aspectRatio);
      } else {
        rectHeight = Math.round(viewHeight * this.sizeFraction);
        rectWidth = Math.round(rectHeight * aspectRatio);
      }
      final int left = (viewWidth - rectWidth) / 2;
      // A bias of 0 puts the top edge at 0, and a bias of 1 puts the bottom edge at viewHeight.
      final int top = Math.round((viewHeight - rectHeight) * this.verticalBias);
      this.cropRect = new Rect(left, top, left + rectWidth, top + rectHeight);
    }
  }

  @Override
  public final void onDraw(Canvas canvas) {
    if (this.cropRect == null) return;
    final int viewWidth = this.getWidth(), viewHeight = this.getHeight();
    final float left = this.cropRect.left, top = this.cropRect.top, right = this.cropRect.right,
        bottom = this.cropRect.bottom,
        strokeWidth = this.strokeWidth;
    final Path path = this.path;

    if (this.cornerRadius > 0) {
      // The curve radius is capped by cornerRadius and by strokeWidth - 1, and is never negative,
      // so each marker keeps a straight part. Example: radius 20 with strokeWidth 10 gives 9. A
      // strokeWidth of 0 or 1 gives square corners.
      final float avatar = Math.min(this.cornerRadius, Math.max(strokeWidth - 1, 0));
      path.reset();
      path.moveTo(left, top + avatar);
      path.quadTo(left, top, left + avatar, top);
      path.lineTo(right - avatar, top);
      path.quadTo(right, top, right, top + avatar);
      path.lineTo(right, bottom - avatar);
      path.quadTo(right, bottom, right - avatar, bottom);
      path.lineTo(left + avatar, bottom);
      path.quadTo(left, bottom, left, bottom - avatar);
      path.lineTo(left, top + avatar);
      // This second contour covers the entire view and, with even-odd fill, paints everything
      // except the cut-out.
      path.moveTo(0, 0);
      path.lineTo(viewWidth, 0);
      path.lineTo(viewWidth, viewHeight);
      path.lineTo(0, viewHeight);
      path.lineTo(0, 0);
      canvas.drawPath(path, this.fillPaint);

      // These are four open sub-paths, one per corner, each reaching strokeWidth along both edges.
      // They are drawn with the stroke paint.
      path.reset();
      path.moveTo(left, top + strokeWidth);
      path.lineTo(left, top + avatar);
      path.quadTo(left, top, left + avatar, top);
      path.lineTo(left + strokeWidth, top);
      path.moveTo(right - strokeWidth, top);
      path.lineTo(right - avatar, top);
      path.quadTo(right, top, right, top + avatar);
      path.lineTo(right, top + strokeWidth);
      path.moveTo(right, bottom - strokeWidth);
      path.lineTo(right, bottom - avatar);
      path.quadTo(right, bottom, right - avatar, bottom);
      path.lineTo(right - strokeWidth, bottom);
      path.moveTo(left + strokeWidth, bottom);
      path.lineTo(left + avatar, bottom);
      path.quadTo(left, bottom, left, bottom - avatar);
      path.lineTo(left, bottom - strokeWidth);
      canvas.drawPath(path, this.strokePaint);
    } else {
      path.reset();
      path.moveTo(left, top);
      path.lineTo(right, top);
      path.lineTo(right, bottom);
      path.lineTo(left, bottom);
      path.lineTo(left, top);
      path.moveTo(0, 0);
      path.lineTo(viewWidth, 0);
      path.lineTo(viewWidth, viewHeight);
      path.lineTo(0, viewHeight);
      path.lineTo(0, 0);
      canvas.drawPath(path, this.fillPaint);

      // These are the same corner markers without curves.
      path.reset();
      path.moveTo(left, top + strokeWidth);
      path.lineTo(left, top);
      path.lineTo(left + strokeWidth, top);
      path.moveTo(right - strokeWidth, top);
      path.lineTo(right, top);
      path.lineTo(right, top + strokeWidth);
      path.moveTo(right, bottom - strokeWidth);
      path.lineTo(right, bottom);
      path.lineTo(right - strokeWidth, bottom);
      path.moveTo(left + strokeWidth, bottom);
      path.lineTo(left, bottom);
      path.lineTo(left, bottom - strokeWidth);
      canvas.drawPath(path, this.strokePaint);
    }
  }

  @Override
  public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
    // Recomputes with the final laid-out size.
    computeCropRect(right - left, bottom - top);
  }

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Uses the measured size so a cut-out exists before the first layout pass.
    computeCropRect(this.getMeasuredWidth(), this.getMeasuredHeight());
  }
}
