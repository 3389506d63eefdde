/*
 * Binds the fragment_base_login layout, rooted in a NestedScrollView, to typed references for
 * eight child views plus the root itself under a second name. The inflate methods create the tree,
 * attach it on request and hand it to bind. bind casts the root, resolves each ID in turn, and
 * either builds the instance through the private constructor or throws naming the first absent
 * view. No state is kept beyond the references set once at construction.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;

/**
 * Wrapper class for the layout file fragment_base_login.xml. This class exposes fields and
 * methods for the contained views.
 */
public final class FragmentBaseLoginBinding implements ViewBinding {

    /**
     * Same object as baseLoginRoot; both come from the one view passed to bind.
     */
    private final NestedScrollView rootView;

    /**
     * Not looked up by ID: bind takes the root view itself, so it is present whenever bind
     * succeeds.
     */
    @NonNull public final NestedScrollView baseLoginRoot;
    @NonNull public final ImageView loginFacebookIvId;
    @NonNull public final TextView loginRecentFacebookId;
    @NonNull public final TextView loginRecentWechatId;
    @NonNull public final Guideline loginThirdPartyGuideId;
    @NonNull public final ConstraintLayout loginThirdPartyLayoutId;
    @NonNull public final View loginThirdPartyLineId;
    @NonNull public final ImageView loginWechatIvId;
    @NonNull public final ConstraintLayout serviceLoginLayoutId;

    /**
     * Private and called only from bind, with every argument already null-checked.
     */
    private FragmentBaseLoginBinding(@NonNull NestedScrollView rootView,
            @NonNull NestedScrollView baseLoginRoot, @NonNull ImageView loginFacebookIvId,
            @NonNull TextView loginRecentFacebookId, @NonNull TextView loginRecentWechatId,
            @NonNull Guideline loginThirdPartyGuideId,
            @NonNull ConstraintLayout loginThirdPartyLayoutId, @NonNull View loginThirdPartyLineId,
            @NonNull ImageView loginWechatIvId, @NonNull ConstraintLayout serviceLoginLayoutId) {
        this.rootView = rootView;
        this.baseLoginRoot = baseLoginRoot;
        this.loginFacebookIvId = loginFacebookIvId;
        this.loginRecentFacebookId = loginRecentFacebookId;
        this.loginRecentWechatId = loginRecentWechatId;
        this.loginThirdPartyGuideId = loginThirdPartyGuideId;
        this.loginThirdPartyLayoutId = loginThirdPartyLayoutId;
        this.loginThirdPartyLineId = loginThirdPartyLineId;
        this.loginWechatIvId = loginWechatIvId;
        this.serviceLoginLayoutId = serviceLoginLayoutId;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBaseLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBaseLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the return value as the inflated NestedScrollView; the parent,
        // if given, only supplies layout parameters, and attaching is done by hand below.
        View root = inflater.inflate(R.layout.fragment_base_login, parent, false);
        // A true attachToParent with a null parent fails at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Unlike the other bindings, the root cast comes before any lookup, so a root that is not a
     * NestedScrollView throws ClassCastException before a single ID is checked; after that the
     * eight IDs are checked in order and the first absent one is reported.
     */
    @NonNull
    public static FragmentBaseLoginBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with id holding its resource ID.
        int id;
        missingId: {
            // No lookup is needed for this field, since the bound view is itself the scroll root.
            NestedScrollView baseLoginRoot = (NestedScrollView) rootView;

            id = R.id.login_facebook_iv_id;
            ImageView loginFacebookIvId = ViewBindings.findChildViewById(rootView, id);
            if (loginFacebookIvId == null) {
                break missingId;
            }

            id = R.id.login_recent_facebook_id;
            TextView loginRecentFacebookId = ViewBindings.findChildViewById(rootView, id);
            if (loginRecentFacebookId == null) {
                break missingId;
            }

            id = R.id.login_recent_wechat_id;
            TextView loginRecentWechatId = ViewBindings.findChildViewById(rootView, id);
            if (loginRecentWechatId == null) {
                break missingId;
            }

            id = R.id.login_third_party_guide_id;
            // A Guideline is looked up and checked like any other view, so a layout without it
            // fails to bind just as one missing an image would.
            Guideline loginThirdPartyGuideId = ViewBindings.findChildViewById(rootView, id);
            if (loginThirdPartyGuideId == null) {
                break missingId;
            }

            id = R.id.login_third_party_layout_id;
            ConstraintLayout loginThirdPartyLayoutId = ViewBindings.findChildViewById(rootView, id);
            if (loginThirdPartyLayoutId == null) {
                break missingId;
            }

            id = R.id.login_third_party_line_id;
            View loginThirdPartyLineId = ViewBindings.findChildViewById(rootView, id);
            if (loginThirdPartyLineId == null) {
                break missingId;
            }

            id = R.id.login_wechat_iv_id;
            ImageView loginWechatIvId = ViewBindings.findChildViewById(rootView, id);
            if (loginWechatIvId == null) {
                break missingId;
            }

            id = R.id.service_login_layout_id;
            ConstraintLayout serviceLoginLayoutId = ViewBindings.findChildViewById(rootView, id);
            if (serviceLoginLayoutId == null) {
                break missingId;
            }

            // rootView is cast again and passed alongside baseLoginRoot, so getRoot and the
            // baseLoginRoot field return the same view.
            return new FragmentBaseLoginBinding((NestedScrollView) rootView, baseLoginRoot,
                    loginFacebookIvId, loginRecentFacebookId, loginRecentWechatId,
                    loginThirdPartyGuideId, loginThirdPartyLayoutId, loginThirdPartyLineId,
                    loginWechatIvId, serviceLoginLayoutId);
        }
        // Reached only through a break. For example, if login_wechat_iv_id is absent, the six
        // lookups before it succeeded, id was last set to it, and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
