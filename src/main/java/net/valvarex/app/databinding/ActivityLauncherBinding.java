/*
 * Gives typed access to the views of the activity_launcher layout: an image, two text views, a
 * ViewPager and a CirclePagerGuideView, all under a FrameLayout root. The inflate overloads
 * produce the tree and call bind. bind searches for each child by id in field order, and the first
 * one absent ends the search with an exception that names it. Because the constructor is private
 * and called only from bind, an instance always holds every view.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import net.valvarex.app.R;
import net.valvarex.app.widget.CirclePagerGuideView;

public final class ActivityLauncherBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView launcherIvId;

    @NonNull
    public final TextView launcherJumpId;

    /**
     * A standard androidx ViewPager, unlike the custom pager classes used elsewhere in these
     * bindings.
     */
    @NonNull
    public final ViewPager launcherNewViewpagerId;

    @NonNull
    public final CirclePagerGuideView launcherPagerGuideId;

    /**
     * Same object as rootView; bind casts the root instead of looking this id up.
     */
    @NonNull
    public final FrameLayout launcherRootLayoutId;

    @NonNull
    public final TextView launcherToDetailId;

    private ActivityLauncherBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView launcherIvId, @NonNull TextView launcherJumpId,
            @NonNull ViewPager launcherNewViewpagerId,
            @NonNull CirclePagerGuideView launcherPagerGuideId,
            @NonNull FrameLayout launcherRootLayoutId, @NonNull TextView launcherToDetailId) {
        this.rootView = rootView;
        this.launcherIvId = launcherIvId;
        this.launcherJumpId = launcherJumpId;
        this.launcherNewViewpagerId = launcherNewViewpagerId;
        this.launcherPagerGuideId = launcherPagerGuideId;
        this.launcherRootLayoutId = launcherRootLayoutId;
        this.launcherToDetailId = launcherToDetailId;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLauncherBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the root's layout_ attributes unapplied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLauncherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches; the addView below does, and it needs a non-null parent
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_launcher, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLauncherBinding bind(@NonNull View rootView) {
        // Looks up each required view in turn; the id of the first missing one is reported.
        int id;
        missingId: {
            id = R.id.launcher_iv_id;
            ImageView launcherIvId = ViewBindings.findChildViewById(rootView, id);
            if (launcherIvId == null) {
                break missingId;
            }

            id = R.id.launcher_jump_id;
            TextView launcherJumpId = ViewBindings.findChildViewById(rootView, id);
            if (launcherJumpId == null) {
                break missingId;
            }

            id = R.id.launcher_new_viewpager_id;
            ViewPager launcherNewViewpagerId = ViewBindings.findChildViewById(rootView, id);
            if (launcherNewViewpagerId == null) {
                break missingId;
            }

            id = R.id.launcher_pager_guide_id;
            CirclePagerGuideView launcherPagerGuideId = ViewBindings.findChildViewById(rootView,
                    id);
            if (launcherPagerGuideId == null) {
                break missingId;
            }

            // No search for this id: the root is it, so a non-FrameLayout root throws
            // ClassCastException. id stays at launcher_pager_guide_id until the next assignment
            // overwrites it.
            FrameLayout launcherRootLayoutId = (FrameLayout) rootView;

            // Looked up after the root cast, so the order of checks follows the field order, not
            // the order the views appear in the tree.
            id = R.id.launcher_to_detail_id;
            TextView launcherToDetailId = ViewBindings.findChildViewById(rootView, id);
            if (launcherToDetailId == null) {
                break missingId;
            }

            // Passes the root twice, as rootView and as launcherRootLayoutId.
            return new ActivityLauncherBinding((FrameLayout) rootView, launcherIvId, launcherJumpId,
                    launcherNewViewpagerId, launcherPagerGuideId, launcherRootLayoutId,
                    launcherToDetailId);
        }
        // Reached only by a break; for example, a missing launcher_jump_id stops the search there,
        // and its resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
