/*
 * Binds the activity_main layout: a navigation menu, a NoScrollViewPager and a divider inside a
 * ConstraintLayout root that also fills mainRootLayoutId. Both inflate overloads end in bind,
 * which searches for the three children by id, stops at the first one missing and reports its
 * resource name. No instance exists without all four views, since the constructor is private and
 * only bind calls it.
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
import net.valvarex.navigation.NavigationMenu;

public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final NavigationMenu mainMenu;

    @NonNull
    public final NoScrollViewPager mainPager;

    /**
     * The root view itself, so it is the same object that getRoot returns.
     */
    @NonNull
    public final ConstraintLayout mainRootLayoutId;

    @NonNull
    public final View menuDivider;

    private ActivityMainBinding(@NonNull ConstraintLayout rootView,
            @NonNull NavigationMenu mainMenu, @NonNull NoScrollViewPager mainPager,
            @NonNull ConstraintLayout mainRootLayoutId, @NonNull View menuDivider) {
        this.rootView = rootView;
        this.mainMenu = mainMenu;
        this.mainPager = mainPager;
        this.mainRootLayoutId = mainRootLayoutId;
        this.menuDivider = menuDivider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the layout_ attributes of the root are ignored.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is done separately by addView; a null parent with attachToParent true throws
        // there.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // Looks up each required view in turn; the id of the first missing one is reported.
        int id;
        missingId: {
            id = R.id.mainMenu;
            NavigationMenu mainMenu = ViewBindings.findChildViewById(rootView, id);
            if (mainMenu == null) {
                break missingId;
            }

            id = R.id.mainPager;
            NoScrollViewPager mainPager = ViewBindings.findChildViewById(rootView, id);
            if (mainPager == null) {
                break missingId;
            }

            // The root holds this id, so it is cast instead of searched, and a root of another
            // type throws ClassCastException. id is left at mainPager's id.
            ConstraintLayout mainRootLayoutId = (ConstraintLayout) rootView;

            id = R.id.menuDivider;
            View menuDivider = ViewBindings.findChildViewById(rootView, id);
            if (menuDivider == null) {
                break missingId;
            }

            // rootView and mainRootLayoutId receive the same view.
            return new ActivityMainBinding((ConstraintLayout) rootView, mainMenu, mainPager,
                    mainRootLayoutId, menuDivider);
        }
        // Only a break reaches here, so id names the lookup that returned null, for example
        // menuDivider when only the divider is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
