/*
 * Inflates activity_welcome with no parent and keeps the ViewPager2 under vp_welcome and the
 * Button under bt_get_started. It throws NullPointerException naming the first of those ids that
 * is missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.lorriro.smartv2.R;

public final class ActivityWelcomeBinding implements ViewBinding {

    public final ConstraintLayout root;
    public final ViewPager2 titleView;
    public final Button btGetStarted;

    public ActivityWelcomeBinding(@NonNull ConstraintLayout root, @NonNull ViewPager2 titleView,
                                  @NonNull Button btGetStarted) {
        this.root = root;
        this.titleView = titleView;
        this.btGetStarted = btGetStarted;
    }

    @NonNull
    public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root is neither attached nor given container layout parameters.
        // This overload is the class's only factory besides the constructor.
        View view = inflater.inflate(R.layout.activity_welcome, null, false);
        // id is updated before the button lookup, so the message below names vp_welcome when the
        // pager is missing and bt_get_started when only the button is.
        int id = R.id.vp_welcome;
        ViewPager2 pager = ViewBindings.findChildViewById(view, id);
        if (pager != null) {
            id = R.id.bt_get_started;
            Button button = ViewBindings.findChildViewById(view, id);
            if (button != null) {
                return new ActivityWelcomeBinding((ConstraintLayout) view, pager, button);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the ConstraintLayout root, declared here as View.
        return root;
    }
}
