/*
 * On each click, rotates the activity's p1 about the centre of Z0 by the negation of its current
 * angle, reports to Q0, and refits the image to the crop bounds.
 */
package app.crop.listeners;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.UCropActivity$a;
import com.yalantis.ucrop.view.GestureCropImageView;

public final class RotateLeftClickListener implements View.OnClickListener{
    public final UCropActivity activity;

    public RotateLeftClickListener(UCropActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View v) {
        UCropActivity ai = activity;
        GestureCropImageView imageView = ai.p1;
        // A current angle of 30 gives a rotation of -30; an angle of 0 skips both the rotation and
        // the listener, but the image is still refitted.
        float angle = -imageView.getCurrentAngle();
        RectF cropRect = imageView.Z0;
        float centerX = cropRect.centerX();
        float centerY = cropRect.centerY();
        if (angle != 0.0F) {
            Matrix matrix = imageView.q;
            matrix.postRotate(angle, centerX, centerY);
            imageView.setImageMatrix(matrix);
            og.c.a_2 listener = imageView.Q0;
            if (listener != null) {
                float currentAngle = imageView.c(matrix);
                ((UCropActivity$a) listener).a(currentAngle);
            }
        }
        ai.p1.setImageToWrapCropBounds(true);
    }
}
