/*
 * Binds the configuration instruction screen, inflated from
 * R.layout.fragment_configure_instruction, to typed fields. These cover a configure control, play
 * and pause buttons around a VideoView, download and warning sections, mode texts and help links.
 * The inflate overloads route to the three-argument form, which inflates unattached, optionally
 * adds the view to the parent and calls bind(). bind() looks up thirteen children in a fixed
 * order, starting with bt_configure and ending with video_view. It stops at the first null with a
 * NullPointerException naming that id, then casts the root to ConstraintLayout and builds the
 * binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorriro.smartv2.R;

public final class IrisConfigurationBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as a plain View, so any view class under bt_configure passes the lookup and only View
     * methods are available without a cast.
     */
    @NonNull
    public final View btConfigure;

    /**
     * btnPause and btnPlay are separate ImageViews; showing or hiding one has no effect on the
     * other, and playback itself lives in videoView.
     */
    @NonNull
    public final ImageView btnPause;

    @NonNull
    public final ImageView btnPlay;

    /**
     * Plain View; whatever class the layout declares under cg_instruction_video is accepted
     * without a type check.
     */
    @NonNull
    public final View cgInstructionVideo;

    @NonNull
    public final ConstraintLayout clConfigurationMode;

    @NonNull
    public final ConstraintLayout clDownload;

    @NonNull
    public final ConstraintLayout clWarning;

    @NonNull
    public final View helpGroup;

    @NonNull
    public final AppCompatTextView tvConfigSteps;

    @NonNull
    public final AppCompatTextView tvConfigurationMode;

    @NonNull
    public final AppCompatTextView tvGetHelp;

    @NonNull
    public final AppCompatTextView tvMoreDetails;

    /**
     * android.widget.VideoView; it needs a video source set and start() called before it plays.
     */
    @NonNull
    public final VideoView videoView;

    /**
     * Public and unchecked: callers building the binding by hand bypass bind()'s lookups and its
     * missing-view error.
     */
    public IrisConfigurationBinding(@NonNull ConstraintLayout rootView, @NonNull View btConfigure, @NonNull ImageView btnPause, @NonNull ImageView btnPlay, @NonNull View cgInstructionVideo, @NonNull ConstraintLayout clConfigurationMode, @NonNull ConstraintLayout clDownload, @NonNull ConstraintLayout clWarning, @NonNull View helpGroup, @NonNull AppCompatTextView tvConfigSteps, @NonNull AppCompatTextView tvConfigurationMode, @NonNull AppCompatTextView tvGetHelp, @NonNull AppCompatTextView tvMoreDetails, @NonNull VideoView videoView) {
        this.rootView = rootView;
        this.btConfigure = btConfigure;
        this.btnPause = btnPause;
        this.btnPlay = btnPlay;
        this.cgInstructionVideo = cgInstructionVideo;
        this.clConfigurationMode = clConfigurationMode;
        this.clDownload = clDownload;
        this.clWarning = clWarning;
        this.helpGroup = helpGroup;
        this.tvConfigSteps = tvConfigSteps;
        this.tvConfigurationMode = tvConfigurationMode;
        this.tvGetHelp = tvGetHelp;
        this.tvMoreDetails = tvMoreDetails;
        this.videoView = videoView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IrisConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false): no parent is given, so root layout params
        // are not computed against a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IrisConfigurationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    /**
     * Inflating with attachToParent false and adding afterwards means the returned view is the
     * layout root, which bind() then casts; inflating attached would have returned the parent
     * instead.
     */
    @NonNull
    public static IrisConfigurationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_configure_instruction, parent, false);
        // A true flag with a null parent reaches parent.addView and throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any already inflated root whose children carry these ids, such as a view produced
     * by the inflate methods.
     */
    @NonNull
    public static IrisConfigurationBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: a break from any lookup skips the constructor call and falls through to
        // the throw.
        missingId: {
            id = R.id.bt_configure;
            View btConfigure = ViewBindings.findChildViewById(rootView, id);
            if (btConfigure == null) {
                break missingId;
            }
            id = R.id.btn_pause;
            // The generic lookup casts on assignment, so an ImageView-incompatible view under
            // btn_pause throws ClassCastException instead of the missing-view error.
            ImageView btnPause = ViewBindings.findChildViewById(rootView, id);
            if (btnPause == null) {
                break missingId;
            }
            id = R.id.btn_play;
            ImageView btnPlay = ViewBindings.findChildViewById(rootView, id);
            if (btnPlay == null) {
                break missingId;
            }
            id = R.id.cg_instruction_video;
            View cgInstructionVideo = ViewBindings.findChildViewById(rootView, id);
            if (cgInstructionVideo == null) {
                break missingId;
            }
            id = R.id.cl_configuration_mode;
            ConstraintLayout clConfigurationMode = ViewBindings.findChildViewById(rootView, id);
            if (clConfigurationMode == null) {
                break missingId;
            }
            id = R.id.cl_download;
            ConstraintLayout clDownload = ViewBindings.findChildViewById(rootView, id);
            if (clDownload == null) {
                break missingId;
            }
            id = R.id.cl_warning;
            ConstraintLayout clWarning = ViewBindings.findChildViewById(rootView, id);
            if (clWarning == null) {
                break missingId;
            }
            id = R.id.help_group;
            View helpGroup = ViewBindings.findChildViewById(rootView, id);
            if (helpGroup == null) {
                break missingId;
            }
            id = R.id.tv_config_steps;
            AppCompatTextView tvConfigSteps = ViewBindings.findChildViewById(rootView, id);
            if (tvConfigSteps == null) {
                break missingId;
            }
            id = R.id.tv_configuration_mode;
            AppCompatTextView tvConfigurationMode = ViewBindings.findChildViewById(rootView, id);
            if (tvConfigurationMode == null) {
                break missingId;
            }
            id = R.id.tv_get_help;
            AppCompatTextView tvGetHelp = ViewBindings.findChildViewById(rootView, id);
            if (tvGetHelp == null) {
                break missingId;
            }
            id = R.id.tv_more_details;
            AppCompatTextView tvMoreDetails = ViewBindings.findChildViewById(rootView, id);
            if (tvMoreDetails == null) {
                break missingId;
            }
            id = R.id.video_view;
            // Last lookup; with all thirteen found, control reaches the return and the throw below
            // is skipped.
            VideoView videoView = ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a ConstraintLayout, even after every
            // child lookup succeeded.
            return new IrisConfigurationBinding((ConstraintLayout) rootView, btConfigure, btnPause, btnPlay, cgInstructionVideo, clConfigurationMode, clDownload, clWarning, helpGroup, tvConfigSteps, tvConfigurationMode, tvGetHelp, tvMoreDetails, videoView);
        }
        // Example: with tv_get_help absent, earlier lookups succeed, id stays R.id.tv_get_help and
        // the message ends with its package:id/tv_get_help name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
