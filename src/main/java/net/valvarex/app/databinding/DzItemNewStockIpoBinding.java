/*
 * Binds the dz_item_new_stock_ipo layout, a LinearLayout root with three required TextViews. bind
 * looks up the three ids in order and throws on the first one missing. The root is exposed twice,
 * through getRoot and through ipoItemRoot, which refer to one object.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;

public final class DzItemNewStockIpoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView insCodeTvId;

  @NonNull
  public final TextView insFeeTvId;

  @NonNull
  public final TextView insNameTvId;

  /**
   * Same object as rootView: bind fills both from the one cast of the root.
   */
  @NonNull
  public final LinearLayout ipoItemRoot;

  private DzItemNewStockIpoBinding(@NonNull LinearLayout rootView, @NonNull TextView insCodeTvId,
      @NonNull TextView insFeeTvId, @NonNull TextView insNameTvId,
      @NonNull LinearLayout ipoItemRoot) {
    this.rootView = rootView;
    this.insCodeTvId = insCodeTvId;
    this.insFeeTvId = insFeeTvId;
    this.insNameTvId = insNameTvId;
    this.ipoItemRoot = ipoItemRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DzItemNewStockIpoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DzItemNewStockIpoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null; the inflater itself never attaches, so
    // the returned root is this layout's own.
    View root = inflater.inflate(R.layout.dz_item_new_stock_ipo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DzItemNewStockIpoBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.ins_code_tv_id;
      TextView insCodeTvId = ViewBindings.findChildViewById(rootView, id);
      if (insCodeTvId == null) {
        break missingId;
      }

      id = R.id.ins_fee_tv_id;
      TextView insFeeTvId = ViewBindings.findChildViewById(rootView, id);
      if (insFeeTvId == null) {
        break missingId;
      }

      id = R.id.ins_name_tv_id;
      TextView insNameTvId = ViewBindings.findChildViewById(rootView, id);
      if (insNameTvId == null) {
        break missingId;
      }

      // The root is taken directly instead of searched for by id, so this step cannot fail and
      // never reaches the error path below.
      LinearLayout ipoItemRoot = (LinearLayout) rootView;

      return new DzItemNewStockIpoBinding((LinearLayout) rootView, insCodeTvId, insFeeTvId,
          insNameTvId, ipoItemRoot);
    }
    // Reached only when one of the three TextView lookups returned null; id names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
