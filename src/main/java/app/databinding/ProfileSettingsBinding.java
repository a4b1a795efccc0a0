/*
 * Inflates the profile-settings fragment layout and binds its RecyclerView. If the list is
 * missing, it throws with that view's resource name. getRoot and getRootLayout return the same
 * ConstraintLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lorriro.smartv2.R;

public final class ProfileSettingsBinding implements androidx.viewbinding.ViewBinding {
    // Layout variant this binding was created for.
    public final int variant;
    public final ConstraintLayout rootView;
    public final RecyclerView recyclerView;

    public ProfileSettingsBinding(ConstraintLayout rootView, RecyclerView recyclerView, int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    public static ProfileSettingsBinding inflate(LayoutInflater inflater, ViewGroup root) {
        // The root argument only supplies layout parameters. The view is not attached, so the
        // caller must attach or return getRoot() itself.
        View inflate = inflater.inflate(R.layout.fragment_profile_settings, root, false);
        RecyclerView recyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(inflate, R.id.recycler_view);
        if (recyclerView != null) {
            // Bindings made by inflate always carry variant 1, while the constructor accepts any
            // variant.
            return new ProfileSettingsBinding((ConstraintLayout) inflate, recyclerView, 1);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(R.id.recycler_view)));
    }

    public final ConstraintLayout getRootLayout() {
        return this.rootView;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }
}
