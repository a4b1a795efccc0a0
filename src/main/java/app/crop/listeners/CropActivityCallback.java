/*
 * Keeps the UCropActivity it is given and implements kg.a_2 without declaring any methods.
 */
package app.crop.listeners;

import com.yalantis.ucrop.UCropActivity;

public final class CropActivityCallback implements kg.a_2{
    public final UCropActivity activity;

    public CropActivityCallback(UCropActivity activity) {
        this.activity = activity;
    }
}
