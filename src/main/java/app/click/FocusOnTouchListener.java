/*
 * Touch listener set up with an id. With id 0 it gives focus to the touched view when that view
 * lacks focus and lets the touch continue, and any other id consumes the touch.
 */
package app.click;

import android.view.MotionEvent;
import android.view.View;

import app.ui.adapter.EnergyLimitAdapter;

public final class FocusOnTouchListener implements View.OnTouchListener {
    public final int viewId;
    public FocusOnTouchListener(int viewId) {
        this.viewId = viewId;
    }
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false lets the view handle the event as usual, while returning true stops it
        // here.
        switch (viewId) {
            case 0:
                if (!view.hasFocus()) {
                    view.requestFocus();
                    return false;
                } else {
                    return false;
                }
            default:
                {
                    int viewType = 1;
                    return true;
                }
        }
    }
}
