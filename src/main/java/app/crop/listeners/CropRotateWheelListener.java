/*
 * Answers HorizontalProgressWheelView.a_2 callbacks by rotating the activity's p1 in proportion to
 * each delta, refitting it to the crop bounds, or calling its i().
 */
package app.crop.listeners;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.UCropActivity$a;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.widget.HorizontalProgressWheelView;

public final class CropRotateWheelListener implements HorizontalProgressWheelView.a_2 {
    public final UCropActivity activity;

    public CropRotateWheelListener(UCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
        activity.p1.setImageToWrapCropBounds(true);
    }

    @Override
    public final void b(float delta) {
        GestureCropImageView imageView = activity.p1;
        // Every 42 units of delta give one degree for Matrix.postRotate, so a delta of 21 rotates
        // 0.5 degrees and a zero delta changes nothing.
        float angle = delta / 42.0F;
        RectF cropRect = imageView.Z0;
        float centerX = cropRect.centerX();
        float centerY = cropRect.centerY();
        if (angle != 0.0F) {
            Matrix matrix = imageView.q;
            matrix.postRotate(angle, centerX, centerY);
            imageView.setImageMatrix(matrix);
            og.c.a_2 listener = imageView.Q0;
            if (listener != null) {
                // Q0 must be a UCropActivity$a or the cast throws; it gets the value c() returns
                // for the rotated matrix.
                float currentAngle = imageView.c(matrix);
                ((UCropActivity$a) listener).a(currentAngle);
            }
        }
    }

    @Override
    public final void c() {
        activity.p1.i();
    }
}
