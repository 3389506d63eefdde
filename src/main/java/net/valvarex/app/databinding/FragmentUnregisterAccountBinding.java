/*
 * Binds the eight child views of the fragment_unregister_account layout, plus its ConstraintLayout
 * root, to typed final fields. inflate creates the tree and passes it to bind, which checks each
 * id in order. bind either builds the instance through the private constructor or throws an
 * exception naming the first id it could not find.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;

public final class FragmentUnregisterAccountBinding implements ViewBinding {
  /**
   * bind casts the root to ConstraintLayout, so the layout's top element must be of that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView unregisterBtnId;

  @NonNull
  public final CheckBox unregisterCbId;

  @NonNull
  public final TextView unregisterCbTitleId;

  @NonNull
  public final TextView unregisterTip1Id;

  @NonNull
  public final TextView unregisterTip2Id;

  /**
   * The card and the list are looked up separately under rootView. bind does not require
   * unregisterTipsRv to sit inside this card.
   */
  @NonNull
  public final CardView unregisterTipsCv;

  @NonNull
  public final RecyclerView unregisterTipsRv;

  @NonNull
  public final TextView unregisterTitleId;

  /**
   * Only bind calls this constructor, with every view already checked against null.
   */
  private FragmentUnregisterAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView unregisterBtnId, @NonNull CheckBox unregisterCbId,
      @NonNull TextView unregisterCbTitleId, @NonNull TextView unregisterTip1Id,
      @NonNull TextView unregisterTip2Id, @NonNull CardView unregisterTipsCv,
      @NonNull RecyclerView unregisterTipsRv, @NonNull TextView unregisterTitleId) {
    this.rootView = rootView;
    this.unregisterBtnId = unregisterBtnId;
    this.unregisterCbId = unregisterCbId;
    this.unregisterCbTitleId = unregisterCbTitleId;
    this.unregisterTip1Id = unregisterTip1Id;
    this.unregisterTip2Id = unregisterTip2Id;
    this.unregisterTipsCv = unregisterTipsCv;
    this.unregisterTipsRv = unregisterTipsRv;
    this.unregisterTitleId = unregisterTitleId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUnregisterAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUnregisterAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Setting attachToRoot to false while still passing parent gives the root layout params built
    // from parent without adding it yet.
    View root = inflater.inflate(R.layout.fragment_unregister_account, parent, false);
    if (attachToParent) {
      // parent must be non-null here whenever attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The ids are checked from unregister_btn_id through unregister_title_id, and the method stops
   * at the first null. For example, with unregister_btn_id present and unregister_cb_id absent,
   * the error names unregister_cb_id, and later ids are never looked up.
   */
  @NonNull
  public static FragmentUnregisterAccountBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id still set in `id`.
    int id;
    missingId: {
      id = R.id.unregister_btn_id;
      TextView unregisterBtnId = ViewBindings.findChildViewById(rootView, id);
      if (unregisterBtnId == null) {
        break missingId;
      }

      id = R.id.unregister_cb_id;
      CheckBox unregisterCbId = ViewBindings.findChildViewById(rootView, id);
      if (unregisterCbId == null) {
        break missingId;
      }

      id = R.id.unregister_cb_title_id;
      TextView unregisterCbTitleId = ViewBindings.findChildViewById(rootView, id);
      if (unregisterCbTitleId == null) {
        break missingId;
      }

      id = R.id.unregister_tip1_id;
      TextView unregisterTip1Id = ViewBindings.findChildViewById(rootView, id);
      if (unregisterTip1Id == null) {
        break missingId;
      }

      id = R.id.unregister_tip2_id;
      TextView unregisterTip2Id = ViewBindings.findChildViewById(rootView, id);
      if (unregisterTip2Id == null) {
        break missingId;
      }

      id = R.id.unregisterTipsCv;
      CardView unregisterTipsCv = ViewBindings.findChildViewById(rootView, id);
      if (unregisterTipsCv == null) {
        break missingId;
      }

      id = R.id.unregisterTipsRv;
      RecyclerView unregisterTipsRv = ViewBindings.findChildViewById(rootView, id);
      if (unregisterTipsRv == null) {
        break missingId;
      }

      id = R.id.unregister_title_id;
      TextView unregisterTitleId = ViewBindings.findChildViewById(rootView, id);
      if (unregisterTitleId == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException, even when
      // every id was found.
      return new FragmentUnregisterAccountBinding((ConstraintLayout) rootView, unregisterBtnId,
          unregisterCbId, unregisterCbTitleId, unregisterTip1Id, unregisterTip2Id, unregisterTipsCv,
          unregisterTipsRv, unregisterTitleId);
    }
    // This line is reached only through a break. id holds the missing id, and getResourceName
    // turns it into a package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
