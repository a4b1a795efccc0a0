/*
 * Answers HorizontalProgressWheelView.a_2 callbacks by changing the activity's p1 scale in steps
 * proportional to each delta, refitting it to the crop bounds, or calling its i().
 */
package app.crop.listeners;

import android.graphics.RectF;

import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.widget.HorizontalProgressWheelView;

public final class ScaleWheelListener implements HorizontalProgressWheelView.a_2{
    public final UCropActivity activity;

    public ScaleWheelListener(UCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
        activity.p1.setImageToWrapCropBounds(true);
    }

    @Override
    public final void b(float delta) {
        UCropActivity ai = activity;
        if (delta > 0) {
            // The step is (max - min) / 15000 per unit of delta; a positive delta passes the new
            // scale itself to l(), about the centre of Z0.
            ai.p1.l(ai.p1.getCurrentScale() + (ai.p1.getMaxScale() - ai.p1.getMinScale()) / 15000.0f * delta, ai.p1.Z0.centerX(), ai.p1.Z0.centerY());
        } else {
            GestureCropImageView imageView = ai.p1;
            float scale = imageView.getCurrentScale() + (ai.p1.getMaxScale() - ai.p1.getMinScale()) / 15000.0f * delta;
            RectF cropRect = imageView.Z0;
            float centerX = cropRect.centerX();
            float centerY = cropRect.centerY();
            // Zooming out never goes below the minimum scale
            if (scale >= imageView.getMinScale()) {
                // k() gets a ratio: min 1, max 4, current 2 and delta -500 give 1.9, passed as
                // 0.95; a target below the minimum skips the whole step instead of clamping.
                imageView.k(scale / imageView.getCurrentScale(), centerX, centerY);
            }
        }
    }

    @Override
    public final void c() {
        activity.p1.i();
    }
}
