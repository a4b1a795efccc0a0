/*
 * Holds the views of three different form-like layouts behind one ViewBinding, with type set by
 * whichever constructor is used: 0 and 2 for layouts rooted at a ConstraintLayout, 1 for one
 * rooted at a ScrollView. The same field names carry different widget classes in each layout, so
 * most fields are declared as View and callers cast them to the class the chosen constructor took.
 * getRoot reads type to return the container either directly as a ScrollView or through
 * getContainer.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lorriro.smart.view.custom.VgTextInputEditText;

public final class FormBinding implements ViewBinding {
    // Tells which of the layouts sharing this binding class is held
    public final int type;
    /**
     * button is a Button in types 0 and 1 and a CardView in type 2; seekBarA and seekBarB are text
     * inputs in type 0, CardViews in type 2 and SeekBars in type 1.
     */
    public final View button;
    public final View panelA;
    public final View panelB;
    public final View panelC;
    public final View seekBarA;
    public final View seekBarB;
    public final ViewGroup container;
    /**
     * valueC to valueF hold TextInputLayouts in type 0 and AppCompatTextViews in types 1 and 2, so
     * a cast that fits one type fails on another.
     */
    public final View valueA;
    public final View valueB;
    public final View valueC;
    public final View valueD;
    public final View valueE;
    public final View valueF;
    /**
     * labelA and labelB are AppCompatTextViews in every constructor, which is why only these two
     * are declared with that class.
     */
    public final AppCompatTextView labelA;
    public final AppCompatTextView labelB;

    /**
     * Type 0: container is the ConstraintLayout root, and panelC, seekBarA, seekBarB and valueA
     * take text-input widgets.
     */
    public FormBinding(ConstraintLayout container,
                       Button button,
                       ConstraintLayout panelA,
                       CardView panelB,
                       TextInputEditText panelC,
                       VgTextInputEditText seekBarA,
                       TextInputEditText seekBarB,
                       VgTextInputEditText valueA,
                       ImageView valueB,
                       AppCompatTextView labelA,
                       TextInputLayout valueC,
                       TextInputLayout valueD,
                       TextInputLayout valueE,
                       TextInputLayout valueF,
                       AppCompatTextView labelB) {
        this.type = 0;
        this.container = container;
        this.button = button;
        this.panelA = panelA;
        this.panelB = panelB;
        this.panelC = panelC;
        this.seekBarA = seekBarA;
        this.seekBarB = seekBarB;
        this.valueA = valueA;
        this.valueB = valueB;
        this.labelA = labelA;
        this.valueC = valueC;
        this.valueD = valueD;
        this.valueE = valueE;
        this.valueF = valueF;
        this.labelB = labelB;
    }

    /**
     * Type 2: every slot except container and panelA is a card, image or text view; the parameter
     * order differs from the other constructors, so arguments match fields by name, not by
     * position.
     */
    public FormBinding(ConstraintLayout container,
                       ConstraintLayout panelA,
                       CardView panelB,
                       CardView button,
                       CardView panelC,
                       CardView seekBarB,
                       CardView seekBarA,
                       ImageView valueB,
                       AppCompatImageView valueA,
                       AppCompatTextView labelA,
                       AppCompatTextView labelB,
                       AppCompatTextView valueC,
                       AppCompatTextView valueD,
                       AppCompatTextView valueE,
                       AppCompatTextView valueF) {
        this.type = 2;
        this.container = container;
        this.panelA = panelA;
        this.panelB = panelB;
        this.button = button;
        this.panelC = panelC;
        this.seekBarB = seekBarB;
        this.seekBarA = seekBarA;
        this.valueB = valueB;
        this.valueA = valueA;
        this.labelA = labelA;
        this.labelB = labelB;
        this.valueC = valueC;
        this.valueD = valueD;
        this.valueE = valueE;
        this.valueF = valueF;
    }

    /**
     * Type 1: the only constructor whose container is a ScrollView, and the only layout with a
     * RecyclerView (panelC) and SeekBars.
     */
    public FormBinding(ScrollView container,
                       Button button,
                       AppCompatImageView panelA,
                       AppCompatImageView panelB,
                       RecyclerView panelC,
                       SeekBar seekBarB,
                       SeekBar seekBarA,
                       AppCompatTextView labelA,
                       AppCompatTextView labelB,
                       AppCompatTextView valueA,
                       AppCompatTextView valueB,
                       AppCompatTextView valueC,
                       AppCompatTextView valueD,
                       AppCompatTextView valueE,
                       AppCompatTextView valueF) {
        this.type = 1;
        this.container = container;
        this.button = button;
        this.panelA = panelA;
        this.panelB = panelB;
        this.panelC = panelC;
        this.seekBarB = seekBarB;
        this.seekBarA = seekBarA;
        this.labelA = labelA;
        this.labelB = labelB;
        this.valueA = valueA;
        this.valueB = valueB;
        this.valueC = valueC;
        this.valueD = valueD;
        this.valueE = valueE;
        this.valueF = valueF;
    }

    @Override
    public View getRoot() {
        // Type 1 returns the ScrollView directly because the ConstraintLayout cast in getContainer
        // would throw for it; types 0, 2 and any other value go through getContainer.
        switch (type) {
            case 1:
                return (ScrollView) container;
            default:
                return getContainer();
        }
    }


    /**
     * Only types 0 and 2 store a ConstraintLayout container; on a type-1 binding this cast throws
     * ClassCastException.
     */
    public ConstraintLayout getContainer() {
        return (ConstraintLayout) container;
    }
}
