/*
 * Holds typed references to the views of the fragment_base_viewpager layout. The inflate overloads
 * load the layout and pass its root to bind. bind finds the NoScrollViewPager child by ID and
 * casts the root to LinearLayout. If the child is absent, bind throws a NullPointerException that
 * names the missing ID.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;
import net.valvarex.app.widget.NoScrollViewPager;

public final class FragmentBaseViewpagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NoScrollViewPager baseViewPager;

  private FragmentBaseViewpagerBinding(@NonNull LinearLayout rootView,
      @NonNull NoScrollViewPager baseViewPager) {
    this.rootView = rootView;
    this.baseViewPager = baseViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBaseViewpagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBaseViewpagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout parameters are built for it, but attaching is done
    // separately below; a true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_base_viewpager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBaseViewpagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.base_view_pager;
      NoScrollViewPager baseViewPager = ViewBindings.findChildViewById(rootView, id);
      if (baseViewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the inflated layout is not a
      // LinearLayout.
      return new FragmentBaseViewpagerBinding((LinearLayout) rootView, baseViewPager);
    }
    // Reached only through the break, when id still holds R.id.base_view_pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
