/*
 * Binds the fragment_auto_login_setting layout, whose root is a LinearLayout, to typed references
 * for its twelve child views: a CheckBox, a RadioGroup, four RadioButtons, three TextViews, two
 * ConstraintLayouts and one plain View. Callers either inflate the layout through one of the two
 * inflate methods or pass an already inflated view to bind. Both paths end in bind, which looks up
 * every child by resource ID and only then calls the private constructor. An instance therefore
 * exists only when all twelve views were found, and it keeps no state beyond references set once
 * at construction.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;

/**
 * Wrapper class for the layout file fragment_auto_login_setting.xml. This class exposes
 * fields and methods for the contained views.
 */
public final class FragmentAutoLoginSettingBinding implements ViewBinding {

    /**
     * The view given to bind, returned unchanged by getRoot; bind casts it to LinearLayout only
     * after every child lookup has succeeded.
     */
    private final LinearLayout rootView;

    @NonNull public final RadioButton als120MinutesRbId;
    @NonNull public final RadioButton als15MinutesRbId;
    @NonNull public final RadioButton als30MinutesRbId;
    @NonNull public final RadioButton als60MinutesRbId;
    @NonNull public final ConstraintLayout alsBackgroundSetLayoutId;
    @NonNull public final RadioGroup alsPeriodGroupId;
    @NonNull public final View alsTimeoutDivider;
    @NonNull public final TextView alsTimeoutHintTvId;
    @NonNull public final TextView alsTimeoutTitleTvId;
    @NonNull public final TextView autoLoginHintTvId;
    @NonNull public final CheckBox autoLoginSwitchId;
    @NonNull public final ConstraintLayout setAutoLoginLayoutId;

    private FragmentAutoLoginSettingBinding(@NonNull LinearLayout rootView,
            @NonNull RadioButton als120MinutesRbId, @NonNull RadioButton als15MinutesRbId,
            @NonNull RadioButton als30MinutesRbId, @NonNull RadioButton als60MinutesRbId,
            @NonNull ConstraintLayout alsBackgroundSetLayoutId,
            @NonNull RadioGroup alsPeriodGroupId, @NonNull View alsTimeoutDivider,
            @NonNull TextView alsTimeoutHintTvId, @NonNull TextView alsTimeoutTitleTvId,
            @NonNull TextView autoLoginHintTvId, @NonNull CheckBox autoLoginSwitchId,
            @NonNull ConstraintLayout setAutoLoginLayoutId) {
        this.rootView = rootView;
        this.als120MinutesRbId = als120MinutesRbId;
        this.als15MinutesRbId = als15MinutesRbId;
        this.als30MinutesRbId = als30MinutesRbId;
        this.als60MinutesRbId = als60MinutesRbId;
        this.alsBackgroundSetLayoutId = alsBackgroundSetLayoutId;
        this.alsPeriodGroupId = alsPeriodGroupId;
        this.alsTimeoutDivider = alsTimeoutDivider;
        this.alsTimeoutHintTvId = alsTimeoutHintTvId;
        this.alsTimeoutTitleTvId = alsTimeoutTitleTvId;
        this.autoLoginHintTvId = autoLoginHintTvId;
        this.autoLoginSwitchId = autoLoginSwitchId;
        this.setAutoLoginLayoutId = setAutoLoginLayoutId;
    }

    /**
     * Returns the very view that was bound, not a copy; on the inflate paths that is the freshly
     * inflated layout root.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout_ attributes get no parent to resolve against;
     * use the three-argument form when a container should supply layout parameters.
     */
    @NonNull
    public static FragmentAutoLoginSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAutoLoginSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, even with a parent: the parent still supplies layout
        // parameters, and LayoutInflater returns the inflated root rather than the parent, which
        // it would return if it attached.
        View root = inflater.inflate(R.layout.fragment_auto_login_setting, parent, false);
        // A true attachToParent requires a non-null parent, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after attaching, so if a view is missing the root has already been added to
        // the parent when the exception is thrown.
        return bind(root);
    }

    /**
     * Looks up the twelve children in a fixed order and stops at the first absent one, so when
     * several are missing only the first in this order is named; for example, with both
     * auto_login_hint_tv_id and set_auto_login_layout_id absent, the message names
     * auto_login_hint_tv_id. Any view whose tree holds these IDs can be bound, not only one made
     * by inflate.
     */
    @NonNull
    public static FragmentAutoLoginSettingBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with id holding its resource ID.
        int id;
        missingId: {
            id = R.id.als_120_minutes_rb_id;
            // id is updated before each lookup, so whenever a break happens it holds the ID that
            // just failed.
            RadioButton als120MinutesRbId = ViewBindings.findChildViewById(rootView, id);
            if (als120MinutesRbId == null) {
                break missingId;
            }

            id = R.id.als_15_minutes_rb_id;
            RadioButton als15MinutesRbId = ViewBindings.findChildViewById(rootView, id);
            if (als15MinutesRbId == null) {
                break missingId;
            }

            id = R.id.als_30_minutes_rb_id;
            RadioButton als30MinutesRbId = ViewBindings.findChildViewById(rootView, id);
            if (als30MinutesRbId == null) {
                break missingId;
            }

            id = R.id.als_60_minutes_rb_id;
            RadioButton als60MinutesRbId = ViewBindings.findChildViewById(rootView, id);
            if (als60MinutesRbId == null) {
                break missingId;
            }

            id = R.id.als_background_set_layout_id;
            ConstraintLayout alsBackgroundSetLayoutId = ViewBindings.findChildViewById(rootView, id);
            if (alsBackgroundSetLayoutId == null) {
                break missingId;
            }

            id = R.id.als_period_group_id;
            RadioGroup alsPeriodGroupId = ViewBindings.findChildViewById(rootView, id);
            if (alsPeriodGroupId == null) {
                break missingId;
            }

            id = R.id.als_timeout_divider;
            View alsTimeoutDivider = ViewBindings.findChildViewById(rootView, id);
            if (alsTimeoutDivider == null) {
                break missingId;
            }

            id = R.id.als_timeout_hint_tv_id;
            TextView alsTimeoutHintTvId = ViewBindings.findChildViewById(rootView, id);
            if (alsTimeoutHintTvId == null) {
                break missingId;
            }

            id = R.id.als_timeout_title_tv_id;
            TextView alsTimeoutTitleTvId = ViewBindings.findChildViewById(rootView, id);
            if (alsTimeoutTitleTvId == null) {
                break missingId;
            }

            id = R.id.auto_login_hint_tv_id;
            TextView autoLoginHintTvId = ViewBindings.findChildViewById(rootView, id);
            if (autoLoginHintTvId == null) {
                break missingId;
            }

            id = R.id.auto_login_switch_id;
            CheckBox autoLoginSwitchId = ViewBindings.findChildViewById(rootView, id);
            if (autoLoginSwitchId == null) {
                break missingId;
            }

            id = R.id.set_auto_login_layout_id;
            ConstraintLayout setAutoLoginLayoutId = ViewBindings.findChildViewById(rootView, id);
            if (setAutoLoginLayoutId == null) {
                break missingId;
            }

            // Reached only when all twelve lookups succeeded; a root that is not a LinearLayout
            // fails at this cast with ClassCastException rather than with the missing-view
            // exception.
            return new FragmentAutoLoginSettingBinding((LinearLayout) rootView, als120MinutesRbId,
                    als15MinutesRbId, als30MinutesRbId, als60MinutesRbId,
                    alsBackgroundSetLayoutId, alsPeriodGroupId, alsTimeoutDivider,
                    alsTimeoutHintTvId, alsTimeoutTitleTvId, autoLoginHintTvId, autoLoginSwitchId,
                    setAutoLoginLayoutId);
        }
        // Runs only after a break; getResourceName turns the numeric ID into its full resource
        // name for the message, and throws Resources.NotFoundException itself if the ID cannot be
        // resolved.
        String missingId = rootView.getResources().getResourceName(id);
        // Unchecked, so no caller is forced to handle it; a layout lacking any of the IDs fails at
        // bind time instead of at a later field access.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
