/*
 * Binds a settings menu whose root ConstraintLayout holds calculator, demo mode and user
 * assistance cards, a bottom line and three labels. bind checks seven children in a fixed order
 * and throws a NullPointerException naming the first one missing. Only the three cards and the
 * demo mode label are kept in fields; getRoot returns the root layout.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorriro.smartv2.R;

public final class SettingsMenuBinding implements androidx.viewbinding.ViewBinding {
    public final ConstraintLayout root;

    public final CardView calculatorCard;
    public final CardView demoModeCard;
    public final CardView assistanceCard;
    public final AppCompatTextView demoModeText;

    public SettingsMenuBinding(@NonNull ConstraintLayout rootView,
                               @NonNull CardView calculatorCard,
                               @NonNull CardView demoModeCard,
                               @NonNull CardView assistanceCard,
                               @NonNull AppCompatTextView demoModeText) {
        this.root = rootView;
        this.calculatorCard = calculatorCard;
        this.demoModeCard = demoModeCard;
        this.assistanceCard = assistanceCard;
        this.demoModeText = demoModeText;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    @NonNull
    public static SettingsMenuBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so the message below names the child whose lookup
        // returned null.
        int id = R.id.cv_calculator;
        CardView calculatorCard = (CardView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (calculatorCard != null) {
            id = R.id.cv_demo_mode;
            CardView demoModeCard = (CardView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (demoModeCard != null) {
                id = R.id.cv_user_assistance;
                CardView assistanceCard = (CardView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (assistanceCard != null) {
                    // This view and the calculator and assistance labels still have to be present
                    // for bind to succeed; of the three labels the binding keeps only tvDemoMode.
                    id = R.id.line_bottom;
                    View lineBottom = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (lineBottom != null) {
                        id = R.id.tv_calculator;
                        AppCompatTextView tvCalculator = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                        if (tvCalculator != null) {
                            id = R.id.tv_demo_mode;
                            AppCompatTextView tvDemoMode = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                            if (tvDemoMode != null) {
                                id = R.id.tv_user_assistance;
                                AppCompatTextView tvUserAssistance = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                if (tvUserAssistance != null) {
                                    // rootView must be a ConstraintLayout, or this cast throws
                                    // ClassCastException before the binding is built.
                                    return new SettingsMenuBinding(
                                            (ConstraintLayout) rootView,
                                            calculatorCard,
                                            demoModeCard,
                                            assistanceCard,
                                            tvDemoMode
                                    );
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only after a failed lookup; if cv_demo_mode is absent, for example, id still
        // holds R.id.cv_demo_mode and its full resource name ends the message.
        throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
    }

}
