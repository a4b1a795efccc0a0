/*
 * On each click, rotates the activity's p1 by a further 90 degrees about the centre of Z0, reports
 * to its Q0 listener, and refits the image to the crop bounds.
 */
package app.crop.listeners;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.UCropActivity$a;
import com.yalantis.ucrop.view.GestureCropImageView;

public final class Rotate90ClickListener implements View.OnClickListener{
    public final UCropActivity activity;

    public Rotate90ClickListener(UCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        UCropActivity ai = activity;
        GestureCropImageView imageView = ai.p1;
        float angle = 90;
        RectF cropRect = imageView.Z0;
        float centerX = cropRect.centerX();
        float centerY = cropRect.centerY();
        // The angle is the constant 90, so this branch always runs.
        if (angle != 0.0F) {
            Matrix matrix = imageView.q;
            // postRotate composes with the rotation already in q, so each click adds 90 degrees to
            // the previous ones.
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
        ai.p1.setImageToWrapCropBounds(true);
    }
}
