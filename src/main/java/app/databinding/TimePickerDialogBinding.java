/*
 * Binds a dialog with cancel and save buttons, a time picker and a label, where the type of the
 * root container depends on the variant. inflate builds variant 3 from a layout resource with a
 * ConstraintLayout root. getRoot maps each variant to the matching container type, so the variant
 * passed to the constructor must match the container's class.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.lorriro.smartv2.R;

/**
 * Binding для нескольких макетов; variant указывает, какой из них и какого типа корень.
 */
public final class TimePickerDialogBinding implements ViewBinding {

    public final ViewGroup container;
    public final View cancelButton;
    public final View saveButton;
    public final View timePicker;
    /**
     * Typed Object, so callers must cast it; inflate stores an AppCompatTextView here.
     */
    public final Object labelView;
    public final int variant;

    public TimePickerDialogBinding(int variant, @NonNull View cancelButton, @NonNull View saveButton,
                                    @NonNull View timePicker, @NonNull ViewGroup container,
                                    @NonNull Object labelView) {
        this.variant = variant;
        this.container = container;
        this.cancelButton = cancelButton;
        this.saveButton = saveButton;
        this.timePicker = timePicker;
        this.labelView = labelView;
    }

    @NonNull
    public static TimePickerDialogBinding inflate(@NonNull LayoutInflater inflater,
                                                  @androidx.annotation.Nullable ViewGroup parent) {
        // parent may be null and only supplies layout params, and the root is never attached to it
        // here.
        View view = inflater.inflate(R.layout.fragment_time_picker_dialog, parent, false);
        int id;
        // A failed lookup breaks out with id naming the missing view, so the exception reports the
        // first one absent.
        missingId: {
            id = R.id.btn_cancel;
            Button cancelButton = ViewBindings.findChildViewById(view, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.btn_save;
            Button saveButton = ViewBindings.findChildViewById(view, id);
            if (saveButton == null) {
                break missingId;
            }

            id = R.id.timePicker;
            TimePicker timePicker = ViewBindings.findChildViewById(view, id);
            if (timePicker == null) {
                break missingId;
            }

            id = R.id.tv_set_time_label;
            AppCompatTextView labelView = ViewBindings.findChildViewById(view, id);
            if (labelView == null) {
                break missingId;
            }

            // Variant 3 maps to getLayout in getRoot, which matches the ConstraintLayout root
            // passed here.
            return new TimePickerDialogBinding(3, cancelButton, saveButton, timePicker,
                    (ConstraintLayout) view, labelView);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * The switch has no statements, so for every variant this casts container to ConstraintLayout
     * and throws ClassCastException if it is another type.
     */
    public ConstraintLayout getLayout() {
        switch(variant) {
            default:
            case 1:
            case 3:
            case 5:
        }
        return (ConstraintLayout) container;
    }

    /**
     * Likewise casts container to CardView whatever the variant.
     */
    public CardView getCardView() {
        switch(variant) {
            default:
            case 0:
        }
        return (CardView) container;
    }

    @Override
    @NonNull
    public View getRoot() {
        // For example, variant 4 returns container as a NestedScrollView, and a value outside 0 to
        // 6 falls to the MaterialCardView cast.
        switch (variant) {
            case 0:
            case 2:
                return getCardView();
            case 1:
            case 3:
            case 5:
            case 6:
                return getLayout();
            case 4:
                return (NestedScrollView) container;
            default:
                return (MaterialCardView) container;
        }
    }

}
