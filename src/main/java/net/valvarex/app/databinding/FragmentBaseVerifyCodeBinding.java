/*
 * Binds the fragment_base_verify_code layout, a ConstraintLayout root, to typed references for
 * seventeen child views: a RecyclerView, an EditText, a Button, an ImageView, a ConstraintLayout,
 * a plain View and eleven TextViews. Both inflate methods end in bind, which resolves all
 * seventeen IDs in a fixed order and builds the instance only if none is missing. The binding
 * holds no behavior of its own. Callers read and wire the public fields, which never change after
 * construction.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;

/**
 * Wrapper class for the layout file fragment_base_verify_code.xml. This class exposes fields and
 * methods for the contained views.
 */
public final class FragmentBaseVerifyCodeBinding implements ViewBinding {

    /**
     * The bound view, returned unchanged by getRoot; bind casts it to ConstraintLayout only after
     * all lookups succeed.
     */
    private final ConstraintLayout rootView;

    @NonNull public final RecyclerView vcCustomerServiceRv;
    @NonNull public final TextView verify2faSwitchTvId;
    @NonNull public final TextView verify2faTips;
    @NonNull public final TextView verifyBottomHintTvId;
    @NonNull public final ImageView verifyCodeClearIvId;
    @NonNull public final View verifyCodeDividerId;
    @NonNull public final EditText verifyCodeEtId;
    @NonNull public final TextView verifyCodeHintTvId;
    @NonNull public final ConstraintLayout verifyCodeLayoutId;
    @NonNull public final TextView verifyExtraHintTvId;
    @NonNull public final TextView verifyGetCodeTvId;
    @NonNull public final TextView verifyHint2Tv;
    @NonNull public final TextView verifyHintTvId;
    @NonNull public final TextView verifyInputTitleId;
    @NonNull public final TextView verifySendToTvId;
    @NonNull public final Button verifySubmitBtnId;
    @NonNull public final TextView verifyTitleTvId;

    private FragmentBaseVerifyCodeBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView vcCustomerServiceRv,
            @NonNull TextView verify2faSwitchTvId, @NonNull TextView verify2faTips,
            @NonNull TextView verifyBottomHintTvId, @NonNull ImageView verifyCodeClearIvId,
            @NonNull View verifyCodeDividerId, @NonNull EditText verifyCodeEtId,
            @NonNull TextView verifyCodeHintTvId, @NonNull ConstraintLayout verifyCodeLayoutId,
            @NonNull TextView verifyExtraHintTvId, @NonNull TextView verifyGetCodeTvId,
            @NonNull TextView verifyHint2Tv, @NonNull TextView verifyHintTvId,
            @NonNull TextView verifyInputTitleId, @NonNull TextView verifySendToTvId,
            @NonNull Button verifySubmitBtnId, @NonNull TextView verifyTitleTvId) {
        this.rootView = rootView;
        this.vcCustomerServiceRv = vcCustomerServiceRv;
        this.verify2faSwitchTvId = verify2faSwitchTvId;
        this.verify2faTips = verify2faTips;
        this.verifyBottomHintTvId = verifyBottomHintTvId;
        this.verifyCodeClearIvId = verifyCodeClearIvId;
        this.verifyCodeDividerId = verifyCodeDividerId;
        this.verifyCodeEtId = verifyCodeEtId;
        this.verifyCodeHintTvId = verifyCodeHintTvId;
        this.verifyCodeLayoutId = verifyCodeLayoutId;
        this.verifyExtraHintTvId = verifyExtraHintTvId;
        this.verifyGetCodeTvId = verifyGetCodeTvId;
        this.verifyHint2Tv = verifyHint2Tv;
        this.verifyHintTvId = verifyHintTvId;
        this.verifyInputTitleId = verifyInputTitleId;
        this.verifySendToTvId = verifySendToTvId;
        this.verifySubmitBtnId = verifySubmitBtnId;
        this.verifyTitleTvId = verifyTitleTvId;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root gets no layout parameters from a container; pass one through the
     * three-argument form when they matter.
     */
    @NonNull
    public static FragmentBaseVerifyCodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBaseVerifyCodeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the return value as the inflated root, not the parent;
        // attaching, when asked, is done below.
        View root = inflater.inflate(R.layout.fragment_base_verify_code, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after attaching, so a missing view throws with the root already added to
        // the parent.
        return bind(root);
    }

    /**
     * Lookups run in the order of the constructor's parameters, and the first absent ID stops the
     * rest. The IDs mix two naming styles, such as vcCustomerServiceRv and
     * verify_2fa_switch_tv_id, and each must match the layout's ID exactly or the lookup returns
     * null.
     */
    @NonNull
    public static FragmentBaseVerifyCodeBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with id holding its resource ID.
        int id;
        missingId: {
            id = R.id.vcCustomerServiceRv;
            // First lookup: if this RecyclerView is absent, no other ID is checked and this is the
            // one reported.
            RecyclerView vcCustomerServiceRv = ViewBindings.findChildViewById(rootView, id);
            if (vcCustomerServiceRv == null) {
                break missingId;
            }

            id = R.id.verify_2fa_switch_tv_id;
            TextView verify2faSwitchTvId = ViewBindings.findChildViewById(rootView, id);
            if (verify2faSwitchTvId == null) {
                break missingId;
            }

            id = R.id.verify2faTips;
            TextView verify2faTips = ViewBindings.findChildViewById(rootView, id);
            if (verify2faTips == null) {
                break missingId;
            }

            id = R.id.verify_bottom_hint_tv_id;
            TextView verifyBottomHintTvId = ViewBindings.findChildViewById(rootView, id);
            if (verifyBottomHintTvId == null) {
                break missingId;
            }

            id = R.id.verify_code_clear_iv_id;
            ImageView verifyCodeClearIvId = ViewBindings.findChildViewById(rootView, id);
            if (verifyCodeClearIvId == null) {
                break missingId;
            }

            id = R.id.verify_code_divider_id;
            View verifyCodeDividerId = ViewBindings.findChildViewById(rootView, id);
            if (verifyCodeDividerId == null) {
                break missingId;
            }

            id = R.id.verify_code_et_id;
            // Declared as EditText, so the view with this ID must be an EditText or a subclass; a
            // plain TextView here throws ClassCastException from the generic lookup instead of the
            // missing-view message.
            EditText verifyCodeEtId = ViewBindings.findChildViewById(rootView, id);
            if (verifyCodeEtId == null) {
                break missingId;
            }

            id = R.id.verify_code_hint_tv_id;
            TextView verifyCodeHintTvId = ViewBindings.findChildViewById(rootView, id);
            if (verifyCodeHintTvId == null) {
                break missingId;
            }

            id = R.id.verify_code_layout_id;
            ConstraintLayout verifyCodeLayoutId = ViewBindings.findChildViewById(rootView, id);
            if (verifyCodeLayoutId == null) {
                break missingId;
            }

            id = R.id.verify_extra_hint_tv_id;
            TextView verifyExtraHintTvId = ViewBindings.findChildViewById(rootView, id);
            if (verifyExtraHintTvId == null) {
                break missingId;
            }

            id = R.id.verify_get_code_tv_id;
            TextView verifyGetCodeTvId = ViewBindings.findChildViewById(rootView, id);
            if (verifyGetCodeTvId == null) {
                break missingId;
            }

            id = R.id.verifyHint2Tv;
            TextView verifyHint2Tv = ViewBindings.findChildViewById(rootView, id);
            if (verifyHint2Tv == null) {
                break missingId;
            }

            id = R.id.verify_hint_tv_id;
            TextView verifyHintTvId = ViewBindings.findChildViewById(rootView, id);
            if (verifyHintTvId == null) {
                break missingId;
            }

            id = R.id.verify_input_title_id;
            TextView verifyInputTitleId = ViewBindings.findChildViewById(rootView, id);
            if (verifyInputTitleId == null) {
                break missingId;
            }

            id = R.id.verify_send_to_tv_id;
            TextView verifySendToTvId = ViewBindings.findChildViewById(rootView, id);
            if (verifySendToTvId == null) {
                break missingId;
            }

            id = R.id.verify_submit_btn_id;
            // The same cast rule holds: the view must be a Button or a subclass of it.
            Button verifySubmitBtnId = ViewBindings.findChildViewById(rootView, id);
            if (verifySubmitBtnId == null) {
                break missingId;
            }

            id = R.id.verify_title_tv_id;
            TextView verifyTitleTvId = ViewBindings.findChildViewById(rootView, id);
            if (verifyTitleTvId == null) {
                break missingId;
            }

            // Reached only when all seventeen lookups succeeded; a root of any type other than
            // ConstraintLayout fails here with ClassCastException.
            return new FragmentBaseVerifyCodeBinding((ConstraintLayout) rootView,
                    vcCustomerServiceRv, verify2faSwitchTvId, verify2faTips, verifyBottomHintTvId,
                    verifyCodeClearIvId, verifyCodeDividerId, verifyCodeEtId, verifyCodeHintTvId,
                    verifyCodeLayoutId, verifyExtraHintTvId, verifyGetCodeTvId, verifyHint2Tv,
                    verifyHintTvId, verifyInputTitleId, verifySendToTvId, verifySubmitBtnId,
                    verifyTitleTvId);
        }
        // Runs only after a break. For example, if verify_code_et_id is absent, the six lookups
        // before it succeeded, id was last set to it, and the message names its full resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        // Unchecked, so callers need not declare it; an incomplete layout fails at bind time
        // rather than at a later field access.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
