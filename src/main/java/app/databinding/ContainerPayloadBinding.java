package app.databinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * paymentMethodContainer is typed Object, so callers cast it. getRoot returns root for any
 * layoutKind.
 */
public final class ContainerPayloadBinding implements androidx.viewbinding.ViewBinding {
    public final int layoutKind;
    public final ConstraintLayout root;
    public final Object paymentMethodContainer;
    public final ViewGroup payloadContainer;

    public ContainerPayloadBinding(@NonNull ConstraintLayout rootView, @NonNull Object paymentMethodContainer, @NonNull ViewGroup payloadContainer, int layoutKind) {
        this.layoutKind = layoutKind;
        this.root = rootView;
        this.paymentMethodContainer = paymentMethodContainer;
        this.payloadContainer = payloadContainer;
    }

    @NonNull
    @Override
    public View getRoot() {
        int kind = this.layoutKind;

        View rootView;
        switch(kind) {
            default:
                rootView = this.root;
        }

        return rootView;
    }

}
