/*
 * Connects the fragment_msg_setting layout to typed view references: either inflate produces the
 * layout's view tree, or a caller passes an existing tree to bind, which looks up each child view
 * by ID and hands them all to the private constructor. The resulting object keeps the ScrollView
 * root plus one public final field per child: checkboxes, their ConstraintLayout rows, text views,
 * a LinearLayout and a divider. Every field is set once and never reassigned, so the object holds
 * no changing state. Construction succeeds only when all child views are present and of the
 * expected types; otherwise bind throws before any instance exists.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;

/**
 * Instances come only from bind, called directly or through the inflate methods, so the non-null
 * annotations on the fields below hold for any instance a caller receives.
 */
public final class FragmentMsgSettingBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, the method the ViewBinding interface
     * requires; its ScrollView type comes from the cast in bind.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Each public view field is final and points at a descendant of rootView found by bind under
     * the matching R.id, so it stays tied to that one inflated tree; a new inflation needs a new
     * binding.
     */
    @NonNull
    public final ConstraintLayout msgSettingAlertCl;

    @NonNull
    public final TextView msgSettingAlertTv;

    @NonNull
    public final CheckBox msgSettingFundCb;

    @NonNull
    public final ConstraintLayout msgSettingFundCl;

    @NonNull
    public final CheckBox msgSettingNewsCb;

    @NonNull
    public final TextView msgSettingNewsTv;

    @NonNull
    public final CheckBox msgSettingOcCb;

    @NonNull
    public final ConstraintLayout msgSettingOcCl;

    @NonNull
    public final CheckBox msgSettingOrderCb;

    @NonNull
    public final ConstraintLayout msgSettingOrderCl;

    @NonNull
    public final TextView selfPushDescTv;

    @NonNull
    public final TextView selfPushTv;

    @NonNull
    public final TextView setMsgContentId;

    @NonNull
    public final LinearLayout setMsgContentLayoutId;

    /**
     * Declared as plain View, so bind accepts whatever view class carries this ID in the layout.
     */
    @NonNull
    public final View setMsgNotifyDivider;

    @NonNull
    public final ConstraintLayout setMsgNotifyLayoutId;

    @NonNull
    public final CheckBox setMsgNotifyVibrateId;

    @NonNull
    public final ConstraintLayout setMsgNotifyVibrateLayoutId;

    @NonNull
    public final CheckBox setMsgNotifyVoiceId;

    @NonNull
    public final ConstraintLayout setMsgNotifyVoiceLayoutId;

    @NonNull
    public final TextView setMsgNotifyWayId;

    @NonNull
    public final ConstraintLayout setMsgNotifyWayLayoutId;

    @NonNull
    public final ConstraintLayout setMsgOptinalPushLayoutId;

    @NonNull
    public final CheckBox setMsgOptionalPushId;

    @NonNull
    public final TextView setMsgReceiveStatusId;

    /**
     * Private, so the only caller is bind; parameters arrive in the same order the lookups in bind
     * run and are stored without checks, since bind has already rejected nulls.
     */
    private FragmentMsgSettingBinding(@NonNull ScrollView rootView,
            @NonNull ConstraintLayout msgSettingAlertCl, @NonNull TextView msgSettingAlertTv,
            @NonNull CheckBox msgSettingFundCb, @NonNull ConstraintLayout msgSettingFundCl,
            @NonNull CheckBox msgSettingNewsCb, @NonNull TextView msgSettingNewsTv,
            @NonNull CheckBox msgSettingOcCb, @NonNull ConstraintLayout msgSettingOcCl,
            @NonNull CheckBox msgSettingOrderCb, @NonNull ConstraintLayout msgSettingOrderCl,
            @NonNull TextView selfPushDescTv, @NonNull TextView selfPushTv,
            @NonNull TextView setMsgContentId, @NonNull LinearLayout setMsgContentLayoutId,
            @NonNull View setMsgNotifyDivider, @NonNull ConstraintLayout setMsgNotifyLayoutId,
            @NonNull CheckBox setMsgNotifyVibrateId,
            @NonNull ConstraintLayout setMsgNotifyVibrateLayoutId,
            @NonNull CheckBox setMsgNotifyVoiceId,
            @NonNull ConstraintLayout setMsgNotifyVoiceLayoutId,
            @NonNull TextView setMsgNotifyWayId,
            @NonNull ConstraintLayout setMsgNotifyWayLayoutId,
            @NonNull ConstraintLayout setMsgOptinalPushLayoutId,
            @NonNull CheckBox setMsgOptionalPushId, @NonNull TextView setMsgReceiveStatusId) {
        this.rootView = rootView;
        this.msgSettingAlertCl = msgSettingAlertCl;
        this.msgSettingAlertTv = msgSettingAlertTv;
        this.msgSettingFundCb = msgSettingFundCb;
        this.msgSettingFundCl = msgSettingFundCl;
        this.msgSettingNewsCb = msgSettingNewsCb;
        this.msgSettingNewsTv = msgSettingNewsTv;
        this.msgSettingOcCb = msgSettingOcCb;
        this.msgSettingOcCl = msgSettingOcCl;
        this.msgSettingOrderCb = msgSettingOrderCb;
        this.msgSettingOrderCl = msgSettingOrderCl;
        this.selfPushDescTv = selfPushDescTv;
        this.selfPushTv = selfPushTv;
        this.setMsgContentId = setMsgContentId;
        this.setMsgContentLayoutId = setMsgContentLayoutId;
        this.setMsgNotifyDivider = setMsgNotifyDivider;
        this.setMsgNotifyLayoutId = setMsgNotifyLayoutId;
        this.setMsgNotifyVibrateId = setMsgNotifyVibrateId;
        this.setMsgNotifyVibrateLayoutId = setMsgNotifyVibrateLayoutId;
        this.setMsgNotifyVoiceId = setMsgNotifyVoiceId;
        this.setMsgNotifyVoiceLayoutId = setMsgNotifyVoiceLayoutId;
        this.setMsgNotifyWayId = setMsgNotifyWayId;
        this.setMsgNotifyWayLayoutId = setMsgNotifyWayLayoutId;
        this.setMsgOptinalPushLayoutId = setMsgOptinalPushLayoutId;
        this.setMsgOptionalPushId = setMsgOptionalPushId;
        this.setMsgReceiveStatusId = setMsgReceiveStatusId;
    }

    /**
     * Narrows the interface's View return type to ScrollView, so callers can use ScrollView
     * methods without a cast.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Shortcut for inflating without a parent: the layout root gets no layout params from a parent
     * and is not attached anywhere, so the caller must add getRoot() to a container itself.
     */
    @NonNull
    public static FragmentMsgSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates fragment_msg_setting, optionally adds it to parent, then binds it; parent may be
     * null only when attachToParent is false, because the attach branch calls parent.addView.
     */
    @NonNull
    public static FragmentMsgSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false for attachToRoot keeps the inflater from attaching, so parent only
        // supplies the root's layout params and the returned View is the layout root rather than
        // parent, which is what bind needs.
        View root = inflater.inflate(R.layout.fragment_msg_setting, parent, false);
        // Attaching happens before bind, so if bind throws, the inflated tree has already been
        // added to parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view tree, including one inflated elsewhere, as long as it contains every
     * required ID; the root itself must be a ScrollView or the final cast throws
     * ClassCastException.
     */
    @NonNull
    public static FragmentMsgSettingBinding bind(@NonNull View rootView) {
        // Looks up every required child view; the first one missing ends the lookup with an exception.
        int id;
        // The labelled block lets each failed lookup jump past the return to the shared error code
        // below, while id still holds the resource ID of the view that was not found.
        missingId: {
            // id is assigned before each lookup, not after, so at any break it names the view
            // being sought; assigning it after the lookup would report the previous, already found
            // view.
            id = R.id.msgSettingAlertCl;
            // findChildViewById searches the descendants of rootView for the ID and returns null
            // when none matches; the result is cast to the declared variable type, so a view of
            // another class under this ID throws ClassCastException instead of breaking out.
            ConstraintLayout msgSettingAlertCl = ViewBindings.findChildViewById(rootView, id);
            if (msgSettingAlertCl == null) {
                break missingId;
            }

            // Lookups run in a fixed order, so when several views are missing only the first one
            // in this sequence is reported.
            id = R.id.msgSettingAlertTv;
            TextView msgSettingAlertTv = ViewBindings.findChildViewById(rootView, id);
            if (msgSettingAlertTv == null) {
                break missingId;
            }

            id = R.id.msgSettingFundCb;
            CheckBox msgSettingFundCb = ViewBindings.findChildViewById(rootView, id);
            if (msgSettingFundCb == null) {
                break missingId;
            }

            id = R.id.msgSettingFundCl;
            ConstraintLayout msgSettingFundCl = ViewBindings.findChildViewById(rootView, id);
            if (msgSettingFundCl == null) {
                break missingId;
            }

            id = R.id.msgSettingNewsCb;
            CheckBox msgSettingNewsCb = ViewBindings.findChildViewById(rootView, id);
            if (msgSettingNewsCb == null) {
                break missingId;
            }

            id = R.id.msgSettingNewsTv;
            TextView msgSettingNewsTv = ViewBindings.findChildViewById(rootView, id);
            if (msgSettingNewsTv == null) {
                break missingId;
            }

            id = R.id.msgSettingOcCb;
            CheckBox msgSettingOcCb = ViewBindings.findChildViewById(rootView, id);
            if (msgSettingOcCb == null) {
                break missingId;
            }

            id = R.id.msgSettingOcCl;
            ConstraintLayout msgSettingOcCl = ViewBindings.findChildViewById(rootView, id);
            if (msgSettingOcCl == null) {
                break missingId;
            }

            id = R.id.msgSettingOrderCb;
            CheckBox msgSettingOrderCb = ViewBindings.findChildViewById(rootView, id);
            if (msgSettingOrderCb == null) {
                break missingId;
            }

            id = R.id.msgSettingOrderCl;
            ConstraintLayout msgSettingOrderCl = ViewBindings.findChildViewById(rootView, id);
            if (msgSettingOrderCl == null) {
                break missingId;
            }

            id = R.id.selfPushDescTv;
            TextView selfPushDescTv = ViewBindings.findChildViewById(rootView, id);
            if (selfPushDescTv == null) {
                break missingId;
            }

            id = R.id.selfPushTv;
            TextView selfPushTv = ViewBindings.findChildViewById(rootView, id);
            if (selfPushTv == null) {
                break missingId;
            }

            id = R.id.set_msg_content_id;
            TextView setMsgContentId = ViewBindings.findChildViewById(rootView, id);
            if (setMsgContentId == null) {
                break missingId;
            }

            id = R.id.set_msg_content_layout_id;
            LinearLayout setMsgContentLayoutId = ViewBindings.findChildViewById(rootView, id);
            if (setMsgContentLayoutId == null) {
                break missingId;
            }

            id = R.id.set_msg_notify_divider;
            View setMsgNotifyDivider = ViewBindings.findChildViewById(rootView, id);
            if (setMsgNotifyDivider == null) {
                break missingId;
            }

            id = R.id.set_msg_notify_layout_id;
            ConstraintLayout setMsgNotifyLayoutId = ViewBindings.findChildViewById(rootView, id);
            if (setMsgNotifyLayoutId == null) {
                break missingId;
            }

            id = R.id.set_msg_notify_vibrate_id;
            CheckBox setMsgNotifyVibrateId = ViewBindings.findChildViewById(rootView, id);
            if (setMsgNotifyVibrateId == null) {
                break missingId;
            }

            id = R.id.set_msg_notify_vibrate_layout_id;
            ConstraintLayout setMsgNotifyVibrateLayoutId = ViewBindings.findChildViewById(rootView, id);
            if (setMsgNotifyVibrateLayoutId == null) {
                break missingId;
            }

            id = R.id.set_msg_notify_voice_id;
            CheckBox setMsgNotifyVoiceId = ViewBindings.findChildViewById(rootView, id);
            if (setMsgNotifyVoiceId == null) {
                break missingId;
            }

            id = R.id.set_msg_notify_voice_layout_id;
            ConstraintLayout setMsgNotifyVoiceLayoutId = ViewBindings.findChildViewById(rootView, id);
            if (setMsgNotifyVoiceLayoutId == null) {
                break missingId;
            }

            id = R.id.set_msg_notify_way_id;
            TextView setMsgNotifyWayId = ViewBindings.findChildViewById(rootView, id);
            if (setMsgNotifyWayId == null) {
                break missingId;
            }

            id = R.id.set_msg_notify_way_layout_id;
            ConstraintLayout setMsgNotifyWayLayoutId = ViewBindings.findChildViewById(rootView, id);
            if (setMsgNotifyWayLayoutId == null) {
                break missingId;
            }

            id = R.id.set_msg_optinal_push_layout_id;
            ConstraintLayout setMsgOptinalPushLayoutId = ViewBindings.findChildViewById(rootView, id);
            if (setMsgOptinalPushLayoutId == null) {
                break missingId;
            }

            id = R.id.set_msg_optional_push_id;
            CheckBox setMsgOptionalPushId = ViewBindings.findChildViewById(rootView, id);
            if (setMsgOptionalPushId == null) {
                break missingId;
            }

            id = R.id.set_msg_receive_status_id;
            TextView setMsgReceiveStatusId = ViewBindings.findChildViewById(rootView, id);
            if (setMsgReceiveStatusId == null) {
                break missingId;
            }

            // Reached only when all lookups succeeded; the cast of rootView to ScrollView runs
            // after the child checks, so a wrong root type surfaces only once every child has been
            // found.
            return new FragmentMsgSettingBinding((ScrollView) rootView, msgSettingAlertCl,
                    msgSettingAlertTv, msgSettingFundCb, msgSettingFundCl, msgSettingNewsCb,
                    msgSettingNewsTv, msgSettingOcCb, msgSettingOcCl, msgSettingOrderCb,
                    msgSettingOrderCl, selfPushDescTv, selfPushTv, setMsgContentId,
                    setMsgContentLayoutId, setMsgNotifyDivider, setMsgNotifyLayoutId,
                    setMsgNotifyVibrateId, setMsgNotifyVibrateLayoutId, setMsgNotifyVoiceId,
                    setMsgNotifyVoiceLayoutId, setMsgNotifyWayId, setMsgNotifyWayLayoutId,
                    setMsgOptinalPushLayoutId, setMsgOptionalPushId, setMsgReceiveStatusId);
        }
        // Turns the remembered numeric ID into its full resource name for the message; for
        // example, if only msgSettingNewsCb is absent, the break happens with id equal to
        // R.id.msgSettingNewsCb and the name ends in id/msgSettingNewsCb.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is thrown rather than returning null, so callers of bind and
        // inflate never receive a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
