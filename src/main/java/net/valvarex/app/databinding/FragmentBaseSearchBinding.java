/*
 * Binds the fragment_base_search layout, a ConstraintLayout root, to three children: a
 * ConstraintLayout, a NoScrollViewPager and a plain View. The inflate methods create the tree and
 * hand it to bind, which checks all three IDs before building the instance and otherwise throws
 * naming the missing one.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;
import net.valvarex.app.widget.NoScrollViewPager;

/**
 * Wrapper class for the layout file fragment_base_search.xml. This class exposes fields and
 * methods for the contained views.
 */
public final class FragmentBaseSearchBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    @NonNull public final ConstraintLayout searchTitleLayout;
    @NonNull public final NoScrollViewPager searchViewPager;
    @NonNull public final View spaceId;

    private FragmentBaseSearchBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout searchTitleLayout,
            @NonNull NoScrollViewPager searchViewPager, @NonNull View spaceId) {
        this.rootView = rootView;
        this.searchTitleLayout = searchTitleLayout;
        this.searchViewPager = searchViewPager;
        this.spaceId = spaceId;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBaseSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBaseSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters; attaching happens below so that root stays
        // the inflated ConstraintLayout.
        View root = inflater.inflate(R.layout.fragment_base_search, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks searchTitleLayout, searchViewPager and space_id in that order; the first absent one
     * ends the block and is the one reported.
     */
    @NonNull
    public static FragmentBaseSearchBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with id holding its resource ID.
        int id;
        missingId: {
            id = R.id.searchTitleLayout;
            ConstraintLayout searchTitleLayout = ViewBindings.findChildViewById(rootView, id);
            if (searchTitleLayout == null) {
                break missingId;
            }

            id = R.id.searchViewPager;
            // The generic lookup result is cast on assignment, so a view with this ID of another
            // class throws ClassCastException here rather than being reported as missing.
            NoScrollViewPager searchViewPager = ViewBindings.findChildViewById(rootView, id);
            if (searchViewPager == null) {
                break missingId;
            }

            id = R.id.space_id;
            View spaceId = ViewBindings.findChildViewById(rootView, id);
            if (spaceId == null) {
                break missingId;
            }

            // Reached only when all three were found; the root must be a ConstraintLayout for this
            // cast to succeed.
            return new FragmentBaseSearchBinding((ConstraintLayout) rootView, searchTitleLayout,
                    searchViewPager, spaceId);
        }
        // id holds the first ID not found, and getResourceName gives the full resource name used
        // in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
