/*
 * Binds the item_fund_search_recommend layout, which needs a single TextView under a
 * ConstraintLayout root. With only one lookup, bind throws directly instead of using a labeled
 * block, and the root itself is also exposed as searchRecommendRootLayoutId.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;

/**
 * 搜索栏推荐数据item
 */
public final class ItemFundSearchRecommendBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemRecommendNameTv;

  /**
   * This is the same object as the private root returned by getRoot, not a separate child view.
   */
  @NonNull
  public final ConstraintLayout searchRecommendRootLayoutId;

  private ItemFundSearchRecommendBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemRecommendNameTv,
      @NonNull ConstraintLayout searchRecommendRootLayoutId) {
    this.rootView = rootView;
    this.itemRecommendNameTv = itemRecommendNameTv;
    this.searchRecommendRootLayoutId = searchRecommendRootLayoutId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFundSearchRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFundSearchRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the item root, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.item_fund_search_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFundSearchRecommendBinding bind(@NonNull View rootView) {
    // A missing itemRecommendNameTv throws here, before the root is cast, so the error names the
    // missing id even if the root type is also wrong.
    int id = R.id.itemRecommendNameTv;
    TextView itemRecommendNameTv = ViewBindings.findChildViewById(rootView, id);
    if (itemRecommendNameTv == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast happens only after the lookup succeeds; a root that is not a ConstraintLayout
    // throws ClassCastException.
    ConstraintLayout searchRecommendRootLayoutId = (ConstraintLayout)rootView;

    return new ItemFundSearchRecommendBinding((ConstraintLayout) rootView, itemRecommendNameTv,
        searchRecommendRootLayoutId);
  }
}
