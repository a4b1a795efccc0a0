/*
 * Keeps the views of a card offering bluetooth, wifi and wifi direct option cards, two icons and a
 * remember-choice checkbox inside its own ConstraintLayout. All references arrive through the
 * constructor and stay fixed; getRoot returns the outer card.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ConnectivityDialogBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    /**
     * A Barrier draws nothing; it computes a constraint edge from the views it references.
     */
    @NonNull
    public final Barrier barrier;

    @NonNull
    public final CheckBox box;

    @NonNull
    public final ConstraintLayout clRememberChoice;

    @NonNull
    public final CardView cvBluetooth;

    @NonNull
    public final CardView cvWifi;

    @NonNull
    public final CardView cvWifiDirect;

    @NonNull
    public final ImageView ivWifi;

    @NonNull
    public final ImageView ivWifiDirect;

    /**
     * Four arguments are CardViews, the root included, and two are ImageViews, so their order must
     * follow the fields; the compiler cannot catch a swap between them.
     */
    public ConnectivityDialogBinding(@NonNull CardView rootView, @NonNull Barrier barrier, @NonNull CheckBox box, @NonNull ConstraintLayout clRememberChoice, @NonNull CardView cvBluetooth, @NonNull CardView cvWifi, @NonNull CardView cvWifiDirect, @NonNull ImageView ivWifi, @NonNull ImageView ivWifiDirect) {
        this.rootView = rootView;
        this.barrier = barrier;
        this.box = box;
        this.clRememberChoice = clRememberChoice;
        this.cvBluetooth = cvBluetooth;
        this.cvWifi = cvWifi;
        this.cvWifiDirect = cvWifiDirect;
        this.ivWifi = ivWifi;
        this.ivWifiDirect = ivWifiDirect;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }




}
