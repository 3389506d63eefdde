/*
 * Ties the fragment_open_account layout to typed references under a ConstraintLayout root: inflate
 * builds the view tree and passes it to bind, which finds each child by ID and calls the private
 * constructor. Fields are final and set once, so a binding is fixed to the tree it was made from.
 * bind throws when a required child is absent, so no binding exists with a null field.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;

public final class FragmentOpenAccountBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView dropdownButton;

    @NonNull
    public final TextView oaBankcardTvId;

    /**
     * Flow is a ConstraintLayout helper but is still a View, which is what lets findChildViewById
     * return it like the other children.
     */
    @NonNull
    public final Flow oaFlowId;

    @NonNull
    public final TextView oaIdentityTvId;

    @NonNull
    public final TextView oaNetworkTvId;

    @NonNull
    public final TextView oaPrepareTvId;

    /**
     * Plain View type, so any view class under this ID is accepted.
     */
    @NonNull
    public final View oaTitleLineId;

    @NonNull
    public final TextView oaToLoginTvId;

    @NonNull
    public final Button openAccountBtnId;

    private FragmentOpenAccountBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView dropdownButton, @NonNull TextView oaBankcardTvId,
            @NonNull Flow oaFlowId, @NonNull TextView oaIdentityTvId,
            @NonNull TextView oaNetworkTvId, @NonNull TextView oaPrepareTvId,
            @NonNull View oaTitleLineId, @NonNull TextView oaToLoginTvId,
            @NonNull Button openAccountBtnId) {
        this.rootView = rootView;
        this.dropdownButton = dropdownButton;
        this.oaBankcardTvId = oaBankcardTvId;
        this.oaFlowId = oaFlowId;
        this.oaIdentityTvId = oaIdentityTvId;
        this.oaNetworkTvId = oaNetworkTvId;
        this.oaPrepareTvId = oaPrepareTvId;
        this.oaTitleLineId = oaTitleLineId;
        this.oaToLoginTvId = oaToLoginTvId;
        this.openAccountBtnId = openAccountBtnId;
    }

    /**
     * Narrows the return type to ConstraintLayout to match the cast in bind.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment; the caller places getRoot() in its container.
     */
    @NonNull
    public static FragmentOpenAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOpenAccountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attachToParent is true, so the inflater returns the
        // layout root itself and parent only supplies layout params.
        View root = inflater.inflate(R.layout.fragment_open_account, parent, false);
        // attachToParent true with a null parent fails at addView, before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any tree containing the required IDs; the root must be a ConstraintLayout or the
     * cast at construction throws ClassCastException.
     */
    @NonNull
    public static FragmentOpenAccountBinding bind(@NonNull View rootView) {
        // Looks up every required child view; the first one missing ends the lookup with an exception.
        int id;
        missingId: {
            // As in every lookup here, id is set first so that a break leaves it naming the
            // missing view; with dropdownButton absent, for example, the error names
            // id/dropdownButton.
            id = R.id.dropdownButton;
            TextView dropdownButton = ViewBindings.findChildViewById(rootView, id);
            if (dropdownButton == null) {
                break missingId;
            }

            id = R.id.oa_bankcard_tv_id;
            TextView oaBankcardTvId = ViewBindings.findChildViewById(rootView, id);
            if (oaBankcardTvId == null) {
                break missingId;
            }

            id = R.id.oa_flow_id;
            Flow oaFlowId = ViewBindings.findChildViewById(rootView, id);
            if (oaFlowId == null) {
                break missingId;
            }

            id = R.id.oa_identity_tv_id;
            TextView oaIdentityTvId = ViewBindings.findChildViewById(rootView, id);
            if (oaIdentityTvId == null) {
                break missingId;
            }

            id = R.id.oa_network_tv_id;
            TextView oaNetworkTvId = ViewBindings.findChildViewById(rootView, id);
            if (oaNetworkTvId == null) {
                break missingId;
            }

            id = R.id.oa_prepare_tv_id;
            TextView oaPrepareTvId = ViewBindings.findChildViewById(rootView, id);
            if (oaPrepareTvId == null) {
                break missingId;
            }

            id = R.id.oa_title_line_id;
            View oaTitleLineId = ViewBindings.findChildViewById(rootView, id);
            if (oaTitleLineId == null) {
                break missingId;
            }

            id = R.id.oa_to_login_tv_id;
            TextView oaToLoginTvId = ViewBindings.findChildViewById(rootView, id);
            if (oaToLoginTvId == null) {
                break missingId;
            }

            id = R.id.open_account_btn_id;
            // The declared type Button makes the result cast; a different view class under this ID
            // throws ClassCastException rather than breaking.
            Button openAccountBtnId = ViewBindings.findChildViewById(rootView, id);
            if (openAccountBtnId == null) {
                break missingId;
            }

            return new FragmentOpenAccountBinding((ConstraintLayout) rootView, dropdownButton,
                    oaBankcardTvId, oaFlowId, oaIdentityTvId, oaNetworkTvId, oaPrepareTvId,
                    oaTitleLineId, oaToLoginTvId, openAccountBtnId);
        }
        // Only reached through a break; getResourceName converts the saved ID into the
        // package:type/entry name shown in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
