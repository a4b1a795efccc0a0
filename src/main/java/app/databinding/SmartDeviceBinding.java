/*
 * Gives two device screens one set of fields plus a root, so code can reach either screen's views
 * by the same names. The first constructor sets layoutKind 0 and fills the fields from a form with
 * inputs, lists, a switch and labels; the second sets 1 and fills them from a panel of cards,
 * images, a knob and a list. Many fields are typed View, CardView or ConstraintLayout so that both
 * shapes fit, and getRoot returns the root layout for either kind.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.lorriro.smart.view.custom.VgKnobView;

public final class SmartDeviceBinding implements androidx.viewbinding.ViewBinding {
    /**
     * A RecyclerView in both kinds: the listView argument in kind 0 and the argument named tvTitle
     * in kind 1.
     */
    @NonNull
    public final RecyclerView listView;
    public final int layoutKind;
    public final ConstraintLayout root;
    /**
     * A Button in kind 0 but a plain View in kind 1; check layoutKind before casting.
     */
    public final View saveButton;
    public final ConstraintLayout contentLayout;
    public final ConstraintLayout emptyLayout;
    public final ConstraintLayout footerLayout;
    public final CardView firstCard;
    public final CardView secondCard;
    public final CardView thirdCard;
    /**
     * Holds a TextInputEditText in kind 0 and a VgKnobView in kind 1.
     */
    public final View nameInput;
    /**
     * A TextInputEditText in kind 0 and an AppCompatImageView in kind 1.
     */
    public final View valueInput;
    public final ImageView iconView;
    public final View secondListView;
    /**
     * A SwitchCompat in kind 0 and an AppCompatImageView in kind 1, so code that toggles it must
     * be limited to kind 0.
     */
    public final View toggleSwitch;
    public final View nameLayout;
    public final View valueLayout;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;
    public final View statusText;
    public final View hintText;
    public final View infoText;

    /**
     * Kind 0: arguments map by position, so tvDeviceLabel fills titleText and tvTitle fills
     * infoText.
     */
    public SmartDeviceBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSave, @NonNull ConstraintLayout clContent, @NonNull ConstraintLayout clEmpty, @NonNull ConstraintLayout clFooter, @NonNull CardView cardView, @NonNull CardView cvListDevices, @NonNull CardView cvStatus, @NonNull TextInputEditText etDeviceName, @NonNull TextInputEditText etDeviceValue, @NonNull ImageView ivDeviceIcon, @NonNull RecyclerView listView, @NonNull RecyclerView providerNetworkerList, @NonNull SwitchCompat svAutoRefresh, @NonNull TextInputLayout tlDeviceName, @NonNull TextInputLayout tlDeviceValue, @NonNull AppCompatTextView tvDeviceLabel, @NonNull AppCompatTextView tvDeviceValue, @NonNull AppCompatTextView tvLabelAutoRefresh, @NonNull TextView tvRegisterIds, @NonNull MaterialTextView tvTitle) {
        super();
        this.layoutKind = 0;
        this.root = rootView;
        this.saveButton = btnSave;
        this.contentLayout = clContent;
        this.emptyLayout = clEmpty;
        this.footerLayout = clFooter;
        this.firstCard = cardView;
        this.secondCard = cvListDevices;
        this.thirdCard = cvStatus;
        this.nameInput = etDeviceName;
        this.valueInput = etDeviceValue;
        this.iconView = ivDeviceIcon;
        this.listView = listView;
        this.secondListView = providerNetworkerList;
        this.toggleSwitch = svAutoRefresh;
        this.nameLayout = tlDeviceName;
        this.valueLayout = tlDeviceValue;
        this.titleText = tvDeviceLabel;
        this.subtitleText = tvDeviceValue;
        this.statusText = tvLabelAutoRefresh;
        this.hintText = tvRegisterIds;
        this.infoText = tvTitle;
    }

    /**
     * Kind 1: names again differ from fields; ivAdd fills saveButton, ivDelete fills nameInput and
     * devicesText fills titleText.
     */
    public SmartDeviceBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clMainContent, @NonNull ConstraintLayout clSubPanel, @NonNull ConstraintLayout clThirdPanel, @NonNull CardView dPanel, @NonNull CardView llAdd, @NonNull View ivAdd, @NonNull CardView ivDeleteAll, @NonNull VgKnobView ivDelete, @NonNull AppCompatImageView ivSearch, @NonNull ImageView ivStatus, @NonNull AppCompatImageView tvAdd, @NonNull AppCompatImageView tvDeviceValue, @NonNull AppCompatImageView tvDemoLabel, @NonNull ImageView tvDemoValue, @NonNull View tvId, @NonNull View tvSubTitle, @NonNull RecyclerView tvTitle, @NonNull AppCompatTextView devicesText, @NonNull AppCompatTextView tvDeviceValueVoltage, @NonNull View tvValue) {
        super();
        this.layoutKind = 1;
        this.root = rootView;
        this.contentLayout = clMainContent;
        this.emptyLayout = clSubPanel;
        this.footerLayout = clThirdPanel;
        this.firstCard = dPanel;
        this.secondCard = llAdd;
        this.saveButton = ivAdd;
        this.thirdCard = ivDeleteAll;
        this.nameInput = ivDelete;
        this.valueInput = ivSearch;
        this.iconView = ivStatus;
        this.secondListView = tvAdd;
        this.toggleSwitch = tvDeviceValue;
        this.nameLayout = tvDemoLabel;
        this.valueLayout = tvDemoValue;
        this.statusText = tvId;
        this.hintText = tvSubTitle;
        this.listView = tvTitle;
        this.titleText = devicesText;
        this.subtitleText = tvDeviceValueVoltage;
        this.infoText = tvValue;
    }

    @NonNull
    @Override
    public View getRoot() {
        int kind = this.layoutKind;

        View rootView;
        // No case reads layoutKind, so both kinds return root.
        switch(kind) {
            default:
                rootView = this.root;
        }

        return rootView;
    }
}
