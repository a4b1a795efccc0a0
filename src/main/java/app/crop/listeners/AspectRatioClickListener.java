/*
 * Applies the ratio held by a tapped option's AspectRatioTextView to the activity's p1, refits the
 * image to the crop bounds, and makes the tapped option the only selected one in x1.
 */
package app.crop.listeners;

import android.view.View;
import android.view.ViewGroup;

import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.widget.AspectRatioTextView;

public final class AspectRatioClickListener implements View.OnClickListener {
    public final UCropActivity activity;

    public AspectRatioClickListener(UCropActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View v) {
        UCropActivity ai = activity;
        // The casts require v to be a ViewGroup whose first child is an AspectRatioTextView.
        AspectRatioTextView aspectRatioView = (AspectRatioTextView) ((ViewGroup) v).getChildAt(0);
        if (v.isSelected()) {
            // Tapping the selected ratio again swaps its two components
            if (aspectRatioView.R0 != 0.0F) {
                float previous = aspectRatioView.T0;
                aspectRatioView.T0 = aspectRatioView.U0;
                aspectRatioView.U0 = previous;
                // With T0 16 and U0 9, the swap gives 9 and 16, and R0 becomes 9/16 = 0.5625; a
                // zero R0 skips the swap.
                aspectRatioView.R0 = aspectRatioView.T0 / previous;
            }
            aspectRatioView.m();
        }
        ai.p1.setTargetAspectRatio(aspectRatioView.R0);
        ai.p1.setImageToWrapCropBounds(true);

        // isSelected() has not changed since the first check, so only a tap on an unselected
        // option changes the selection.
        if (!v.isSelected()) {
            for (ViewGroup cropAspectRatioView : ai.x1) {
                cropAspectRatioView.setSelected(cropAspectRatioView == v);
            }
        }

    }
}
