/*
 * Wraps the login history layout's two hint text views and its list in typed fields; inflate
 * builds the layout and bind finds the three children by ID, throwing if any is absent instead of
 * returning a partial binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;

public final class FragmentLoginHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView lhHintTvBottomId;

  @NonNull
  public final TextView lhHintTvTopId;

  @NonNull
  public final RecyclerView lhRvId;

  private FragmentLoginHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView lhHintTvBottomId, @NonNull TextView lhHintTvTopId,
      @NonNull RecyclerView lhRvId) {
    this.rootView = rootView;
    this.lhHintTvBottomId = lhHintTvBottomId;
    this.lhHintTvTopId = lhHintTvTopId;
    this.lhRvId = lhRvId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the returned view is the layout root; the parent only supplies layout
    // parameters, and attaching happens on the next lines, which need a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_login_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step sets id before its lookup, so a break leaves id on the first missing view; for
      // example, if lh_hint_tv_bottom_id is found but lh_hint_tv_top_id is not, the exception
      // names lh_hint_tv_top_id.
      id = R.id.lh_hint_tv_bottom_id;
      TextView lhHintTvBottomId = ViewBindings.findChildViewById(rootView, id);
      if (lhHintTvBottomId == null) {
        break missingId;
      }

      id = R.id.lh_hint_tv_top_id;
      TextView lhHintTvTopId = ViewBindings.findChildViewById(rootView, id);
      if (lhHintTvTopId == null) {
        break missingId;
      }

      id = R.id.lh_rv_id;
      RecyclerView lhRvId = ViewBindings.findChildViewById(rootView, id);
      if (lhRvId == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new FragmentLoginHistoryBinding((ConstraintLayout) rootView, lhHintTvBottomId,
          lhHintTvTopId, lhRvId);
    }
    // Reached only by a break above; the resource name of the missing view goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
