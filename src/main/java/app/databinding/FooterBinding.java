/*
 * Binds four views of a footer layout, three cards and a text view, to fields by looking each one
 * up under a given root. Only bind creates it from a view tree, and there are no inflate methods,
 * so the footer view must already exist, for instance inside an enclosing layout, before bind is
 * called. The root is kept as a plain View with no cast, so bind accepts a footer of any root
 * type.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.lorriro.smartv2.R;

/** The login screens' footer (layout_footer, included with the id footer): assistance, calculator and demo-mode cards. */
public final class FooterBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final MaterialCardView assistanceCard;

    @NonNull
    public final MaterialCardView calculatorCard;

    @NonNull
    public final MaterialCardView demoModeCard;

    @NonNull
    public final TextView tvDemoMode;

    public FooterBinding(@NonNull View rootView, @NonNull MaterialCardView assistanceCard, @NonNull MaterialCardView calculatorCard,
                         @NonNull MaterialCardView demoModeCard, @NonNull TextView tvDemoMode) {
        this.rootView = rootView;
        this.assistanceCard = assistanceCard;
        this.calculatorCard = calculatorCard;
        this.demoModeCard = demoModeCard;
        this.tvDemoMode = tvDemoMode;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Runs the four lookups in the order assistance card, calculator card, demo-mode card,
     * tv_demo_mode, and the first one that returns null stops the rest. Example: if
     * calculator_card and tv_demo_mode are both absent, the exception names only calculator_card.
     */
    @NonNull
    public static FooterBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.assistance_card;
            MaterialCardView assistanceCard = ViewBindings.findChildViewById(rootView, id);
            if (assistanceCard == null) {
                break missingId;
            }
            id = R.id.calculator_card;
            MaterialCardView calculatorCard = ViewBindings.findChildViewById(rootView, id);
            if (calculatorCard == null) {
                break missingId;
            }
            id = R.id.demo_mode_card;
            MaterialCardView demoModeCard = ViewBindings.findChildViewById(rootView, id);
            if (demoModeCard == null) {
                break missingId;
            }
            id = R.id.tv_demo_mode;
            TextView tvDemoMode = ViewBindings.findChildViewById(rootView, id);
            if (tvDemoMode == null) {
                break missingId;
            }
            return new FooterBinding(rootView, assistanceCard, calculatorCard, demoModeCard, tvDemoMode);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so the message
        // reads like Missing required view with ID: <package>:id/assistance_card.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
