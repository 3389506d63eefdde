/*
 * Binds the dialog_region_choose layout to typed fields. The root ConstraintLayout also serves as
 * popRegionRootId, and seven children are resolved by id, including a RecyclerView, an EditText
 * and a SideBarView. inflate builds the tree, may add it to a parent, and passes the root to bind.
 * bind returns an instance only if every child is present, so callers can use the fields without
 * null checks.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;
import net.valvarex.widget.SideBarView;

public final class DialogRegionChooseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout popRegionRootId;

  @NonNull
  public final TextView prcCancelTvId;

  @NonNull
  public final CardView prcCardId;

  @NonNull
  public final TextView prcCategoryTvId;

  @NonNull
  public final ImageView prcKeywordClearIv;

  @NonNull
  public final EditText prcKeywordEtId;

  @NonNull
  public final RecyclerView prcRegionRvId;

  /**
   * Typed as SideBarView, so the view under prc_sidebar_id must be that class. Otherwise the
   * assignment in bind fails with ClassCastException instead of the missing-view message.
   */
  @NonNull
  public final SideBarView prcSidebarId;

  private DialogRegionChooseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout popRegionRootId, @NonNull TextView prcCancelTvId,
      @NonNull CardView prcCardId, @NonNull TextView prcCategoryTvId,
      @NonNull ImageView prcKeywordClearIv, @NonNull EditText prcKeywordEtId,
      @NonNull RecyclerView prcRegionRvId, @NonNull SideBarView prcSidebarId) {
    this.rootView = rootView;
    this.popRegionRootId = popRegionRootId;
    this.prcCancelTvId = prcCancelTvId;
    this.prcCardId = prcCardId;
    this.prcCategoryTvId = prcCategoryTvId;
    this.prcKeywordClearIv = prcKeywordClearIv;
    this.prcKeywordEtId = prcKeywordEtId;
    this.prcRegionRvId = prcRegionRvId;
    this.prcSidebarId = prcSidebarId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRegionChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRegionChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's root, not the parent, which bind
    // needs.
    View root = inflater.inflate(R.layout.dialog_region_choose, parent, false);
    // Needs a non-null parent; a true flag with null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRegionChooseBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the error.
    int id;
    // Any null lookup breaks here with id set to that view's id. Only a full run reaches the
    // return and skips the throw.
    missingId: {
      // The root is cast, not looked up, so a root of another type throws ClassCastException
      // before any child is checked.
      ConstraintLayout popRegionRootId = (ConstraintLayout) rootView;

      id = R.id.prc_cancel_tv_id;
      TextView prcCancelTvId = ViewBindings.findChildViewById(rootView, id);
      if (prcCancelTvId == null) {
        break missingId;
      }

      id = R.id.prc_card_id;
      CardView prcCardId = ViewBindings.findChildViewById(rootView, id);
      if (prcCardId == null) {
        break missingId;
      }

      id = R.id.prc_category_tv_id;
      TextView prcCategoryTvId = ViewBindings.findChildViewById(rootView, id);
      if (prcCategoryTvId == null) {
        break missingId;
      }

      id = R.id.prc_keyword_clear_iv;
      ImageView prcKeywordClearIv = ViewBindings.findChildViewById(rootView, id);
      if (prcKeywordClearIv == null) {
        break missingId;
      }

      id = R.id.prc_keyword_et_id;
      EditText prcKeywordEtId = ViewBindings.findChildViewById(rootView, id);
      if (prcKeywordEtId == null) {
        break missingId;
      }

      id = R.id.prc_region_rv_id;
      RecyclerView prcRegionRvId = ViewBindings.findChildViewById(rootView, id);
      if (prcRegionRvId == null) {
        break missingId;
      }

      id = R.id.prc_sidebar_id;
      SideBarView prcSidebarId = ViewBindings.findChildViewById(rootView, id);
      if (prcSidebarId == null) {
        break missingId;
      }

      // rootView is cast a second time here; the earlier cast has already ensured it succeeds.
      return new DialogRegionChooseBinding((ConstraintLayout) rootView, popRegionRootId,
          prcCancelTvId, prcCardId, prcCategoryTvId, prcKeywordClearIv, prcKeywordEtId,
          prcRegionRvId, prcSidebarId);
    }
    // Names the first missing view in lookup order. For example, with prc_card_id and
    // prc_sidebar_id both missing, only prc_card_id appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
