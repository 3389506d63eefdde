/*
 * Binds the footprint screen's layout, fragment_footprint, under a ConstraintLayout root. The
 * layout holds two divider views, three text views, an inner ConstraintLayout, a RecyclerView and
 * a SwipeRefreshLayout. inflate loads the layout and passes its root to bind, which finds each of
 * the eight views by id in field order and hands them to the private constructor. A missing id
 * makes bind throw a NullPointerException carrying that id's resource name, so a returned instance
 * has every field set.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;

public final class FragmentFootprintBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootConstraintLayout;

  /**
   * Declared as plain View, so the lookup in bind accepts whatever view class the layout uses for
   * this id.
   */
  @NonNull
  public final View centerDivider;

  @NonNull
  public final TextView fpClearTvId;

  @NonNull
  public final TextView fpDeleteTvId;

  /**
   * A nested ConstraintLayout, separate from the root one that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout fpEditLayoutId;

  @NonNull
  public final RecyclerView fpRvId;

  @NonNull
  public final SwipeRefreshLayout fpSflId;

  @NonNull
  public final TextView fpStatusTvId;

  @NonNull
  public final View topDivider;

  private FragmentFootprintBinding(@NonNull ConstraintLayout rootConstraintLayout,
      @NonNull View centerDivider, @NonNull TextView fpClearTvId, @NonNull TextView fpDeleteTvId,
      @NonNull ConstraintLayout fpEditLayoutId, @NonNull RecyclerView fpRvId,
      @NonNull SwipeRefreshLayout fpSflId, @NonNull TextView fpStatusTvId,
      @NonNull View topDivider) {
    this.rootConstraintLayout = rootConstraintLayout;
    this.centerDivider = centerDivider;
    this.fpClearTvId = fpClearTvId;
    this.fpDeleteTvId = fpDeleteTvId;
    this.fpEditLayoutId = fpEditLayoutId;
    this.fpRvId = fpRvId;
    this.fpSflId = fpSflId;
    this.fpStatusTvId = fpStatusTvId;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootConstraintLayout;
  }

  @NonNull
  public static FragmentFootprintBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, no container layout params are applied, and the view stays detached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFootprintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so the inflater returns the layout root rather than parent; when
    // attaching is requested, addView does it just after, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_footprint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFootprintBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookups search beneath rootView. The first of the eight that returns null breaks out with id
    // still holding its value.
    missingId: {
      id = R.id.center_divider;
      View centerDivider = ViewBindings.findChildViewById(rootView, id);
      if (centerDivider == null) {
        break missingId;
      }

      id = R.id.fp_clear_tv_id;
      TextView fpClearTvId = ViewBindings.findChildViewById(rootView, id);
      if (fpClearTvId == null) {
        break missingId;
      }

      id = R.id.fp_delete_tv_id;
      TextView fpDeleteTvId = ViewBindings.findChildViewById(rootView, id);
      if (fpDeleteTvId == null) {
        break missingId;
      }

      id = R.id.fp_edit_layout_id;
      ConstraintLayout fpEditLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (fpEditLayoutId == null) {
        break missingId;
      }

      id = R.id.fp_rv_id;
      RecyclerView fpRvId = ViewBindings.findChildViewById(rootView, id);
      if (fpRvId == null) {
        break missingId;
      }

      id = R.id.fp_sfl_id;
      SwipeRefreshLayout fpSflId = ViewBindings.findChildViewById(rootView, id);
      if (fpSflId == null) {
        break missingId;
      }

      id = R.id.fp_status_tv_id;
      TextView fpStatusTvId = ViewBindings.findChildViewById(rootView, id);
      if (fpStatusTvId == null) {
        break missingId;
      }

      id = R.id.top_divider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      // Reached only when all eight views were found; rootView must be the layout's
      // ConstraintLayout root, or the cast throws.
      return new FragmentFootprintBinding((ConstraintLayout) rootView, centerDivider, fpClearTvId,
          fpDeleteTvId, fpEditLayoutId, fpRvId, fpSflId, fpStatusTvId, topDivider);
    }
    // Converts the failing id into its resource name so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
