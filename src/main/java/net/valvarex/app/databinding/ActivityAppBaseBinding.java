/*
 * Wraps the activity_app_base layout so callers reach its views through typed fields instead of
 * repeated id lookups. Both inflate overloads build the view tree and pass it to bind, which finds
 * each required child once, throws if one is absent, and hands the results to the private
 * constructor. The included title section gets its own nested binding inside bind, so it is ready
 * as soon as this object exists.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;

public final class ActivityAppBaseBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Holds a nested binding rather than a view; title views are reached as
     * activityBaseTitleInclude plus a field name, and its root is the included view found by id.
     */
    @NonNull
    public final ActivityAppBaseTitleBinding activityBaseTitleInclude;

    @NonNull
    public final LinearLayout appBaseContentLayoutId;

    @NonNull
    public final FrameLayout appBaseTitleLayoutId;

    @NonNull
    public final ImageView baseCustomBackIv;

    private ActivityAppBaseBinding(@NonNull ConstraintLayout rootView,
            @NonNull ActivityAppBaseTitleBinding activityBaseTitleInclude,
            @NonNull LinearLayout appBaseContentLayoutId,
            @NonNull FrameLayout appBaseTitleLayoutId, @NonNull ImageView baseCustomBackIv) {
        this.rootView = rootView;
        this.activityBaseTitleInclude = activityBaseTitleInclude;
        this.appBaseContentLayoutId = appBaseContentLayoutId;
        this.appBaseTitleLayoutId = appBaseTitleLayoutId;
        this.baseCustomBackIv = baseCustomBackIv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAppBaseBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the layout_ attributes on the layout's root element cannot be turned
        // into layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAppBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root gets layout params that suit it. Attaching is left
        // to addView below, so when attachToParent is true the parent must be non-null or addView
        // throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_app_base, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAppBaseBinding bind(@NonNull View rootView) {
        // Looks up each required view in turn; the id of the first missing one is reported.
        int id;
        missingId: {
            id = R.id.activity_base_title_include;
            View activityBaseTitleInclude = ViewBindings.findChildViewById(rootView, id);
            if (activityBaseTitleInclude == null) {
                break missingId;
            }
            // Binding the include here means a view missing inside the title layout fails in that
            // binding's own bind, naming its id, before the remaining ids here are checked.
            ActivityAppBaseTitleBinding binding_activityBaseTitleInclude = ActivityAppBaseTitleBinding.bind(activityBaseTitleInclude);

            id = R.id.app_base_content_layout_id;
            LinearLayout appBaseContentLayoutId = ViewBindings.findChildViewById(rootView, id);
            if (appBaseContentLayoutId == null) {
                break missingId;
            }

            id = R.id.app_base_title_layout_id;
            FrameLayout appBaseTitleLayoutId = ViewBindings.findChildViewById(rootView, id);
            if (appBaseTitleLayoutId == null) {
                break missingId;
            }

            id = R.id.base_custom_back_iv;
            ImageView baseCustomBackIv = ViewBindings.findChildViewById(rootView, id);
            if (baseCustomBackIv == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a ConstraintLayout; any other root type
            // throws ClassCastException here.
            return new ActivityAppBaseBinding((ConstraintLayout) rootView, binding_activityBaseTitleInclude,
                    appBaseContentLayoutId, appBaseTitleLayoutId, baseCustomBackIv);
        }
        // Reached only through a break, so id still holds the id whose lookup returned null;
        // getResourceName turns it into a package:type/name string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
