/*
 * Holds typed references to the views of the fragment_search_result layout so callers reach them
 * without repeated lookups. Both inflate overloads build the view tree from that layout and pass
 * its root to bind. bind resolves each required child by id in a fixed order and either returns a
 * filled instance or throws, naming the first id it could not find. Every field is final and set
 * once in the private constructor, so an instance keeps pointing at the tree it was bound to.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;

/**
 * Every public field is non-null once an instance exists, because bind builds one only after all
 * nine lookups succeed.
 */
public final class FragmentSearchResultBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the inflated root to that type; it is reachable
   * from outside only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View resultNoMoreDivider;

  @NonNull
  public final TextView resultNoMoreTv;

  @NonNull
  public final RelativeLayout resultSearchContentLayoutId;

  @NonNull
  public final TextView resultSearchEmptyId;

  @NonNull
  public final ImageView resultSearchExpandId;

  @NonNull
  public final FrameLayout resultSearchExpandLayoutId;

  @NonNull
  public final View resultSearchFooterDivideId;

  @NonNull
  public final RecyclerView resultSearchRecyclerViewId;

  @NonNull
  public final FrameLayout resultSearchSectionLayoutId;

  private FragmentSearchResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull View resultNoMoreDivider, @NonNull TextView resultNoMoreTv,
      @NonNull RelativeLayout resultSearchContentLayoutId, @NonNull TextView resultSearchEmptyId,
      @NonNull ImageView resultSearchExpandId,
      @NonNull FrameLayout resultSearchExpandLayoutId, @NonNull View resultSearchFooterDivideId,
      @NonNull RecyclerView resultSearchRecyclerViewId,
      @NonNull FrameLayout resultSearchSectionLayoutId) {
    this.rootView = rootView;
    this.resultNoMoreDivider = resultNoMoreDivider;
    this.resultNoMoreTv = resultNoMoreTv;
    this.resultSearchContentLayoutId = resultSearchContentLayoutId;
    this.resultSearchEmptyId = resultSearchEmptyId;
    this.resultSearchExpandId = resultSearchExpandId;
    this.resultSearchExpandLayoutId = resultSearchExpandLayoutId;
    this.resultSearchFooterDivideId = resultSearchFooterDivideId;
    this.resultSearchRecyclerViewId = resultSearchRecyclerViewId;
    this.resultSearchSectionLayoutId = resultSearchSectionLayoutId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's XML layout attributes are not turned into layout params, and
    // the root stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach forced to false, so the parent only supplies layout params and
    // attaching is done separately by addView. A non-null parent is required when attachToParent
    // is true, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the addView, so a missing id throws even though the root has already been
    // added to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentSearchResultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Lookups run in this order. If both resultNoMoreTv and resultSearchEmptyId are absent, id
      // still holds resultNoMoreTv's id when the block is left, so only that one is reported.
      id = R.id.resultNoMoreDivider;
      View resultNoMoreDivider = ViewBindings.findChildViewById(rootView, id);
      if (resultNoMoreDivider == null) {
        break missingId;
      }

      id = R.id.resultNoMoreTv;
      TextView resultNoMoreTv = ViewBindings.findChildViewById(rootView, id);
      if (resultNoMoreTv == null) {
        break missingId;
      }

      id = R.id.resultSearchContentLayoutId;
      RelativeLayout resultSearchContentLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (resultSearchContentLayoutId == null) {
        break missingId;
      }

      id = R.id.resultSearchEmptyId;
      TextView resultSearchEmptyId = ViewBindings.findChildViewById(rootView, id);
      if (resultSearchEmptyId == null) {
        break missingId;
      }

      id = R.id.resultSearchExpandId;
      ImageView resultSearchExpandId = ViewBindings.findChildViewById(rootView, id);
      if (resultSearchExpandId == null) {
        break missingId;
      }

      id = R.id.resultSearchExpandLayoutId;
      FrameLayout resultSearchExpandLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (resultSearchExpandLayoutId == null) {
        break missingId;
      }

      id = R.id.resultSearchFooterDivideId;
      View resultSearchFooterDivideId = ViewBindings.findChildViewById(rootView, id);
      if (resultSearchFooterDivideId == null) {
        break missingId;
      }

      id = R.id.resultSearchRecyclerViewId;
      RecyclerView resultSearchRecyclerViewId = ViewBindings.findChildViewById(rootView, id);
      if (resultSearchRecyclerViewId == null) {
        break missingId;
      }

      id = R.id.resultSearchSectionLayoutId;
      FrameLayout resultSearchSectionLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (resultSearchSectionLayoutId == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout, so
      // changing the root type of fragment_search_result means changing this class too.
      return new FragmentSearchResultBinding((ConstraintLayout) rootView, resultNoMoreDivider,
          resultNoMoreTv, resultSearchContentLayoutId, resultSearchEmptyId, resultSearchExpandId,
          resultSearchExpandLayoutId, resultSearchFooterDivideId, resultSearchRecyclerViewId,
          resultSearchSectionLayoutId);
    }
    // Reached only through a break; turns the numeric id into its resource name for the message.
    // The String can share the label's name because labels and variables live in separate
    // namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning means no instance with a null field is ever built.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
