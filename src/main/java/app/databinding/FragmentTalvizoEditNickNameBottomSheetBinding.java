/*
 * Holds direct references to the views of a nickname-editing bottom sheet, so callers can reach
 * the save button, the text field and its layout without looking them up by id. The public
 * constructor stores the five references exactly as passed. getRoot hands back the CardView that
 * contains them.
 */
package app.databinding;

import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/** The TalviZo nickname sheet (fragment_talvizo_edit_nick_name_bottom_sheet); the sheet looks the views up. */
public final class FragmentTalvizoEditNickNameBottomSheetBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final Button btnSave;

    @NonNull
    public final TextInputEditText etNickName;

    @NonNull
    public final TextInputLayout nickNameLayout;

    /**
     * Holds another binding object rather than a View; the header's own views are reached through
     * its fields and getRoot.
     */
    @NonNull
    public final DialogHeaderBinding titleRow;

    /**
     * Stores each argument as given; it does no id lookup and no null check, so the caller must
     * pass views that belong to one inflated layout.
     */
    public FragmentTalvizoEditNickNameBottomSheetBinding(@NonNull CardView rootView, @NonNull Button btnSave, @NonNull TextInputEditText etNickName, @NonNull TextInputLayout nickNameLayout, @NonNull DialogHeaderBinding titleRow) {
        this.rootView = rootView;
        this.btnSave = btnSave;
        this.etNickName = etNickName;
        this.nickNameLayout = nickNameLayout;
        this.titleRow = titleRow;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }
}
