/*
 * Gives typed access to the views of the activity_app_base_title layout, the title bar whose root
 * is a LinearLayout. The inflate overloads produce the tree and delegate to bind, which resolves
 * fifteen children by id, in declaration order. It stops at the first one that is absent and
 * throws with that id's resource name. Only bind calls the private constructor, so every instance
 * holds non-null references to all sixteen views. The root itself fills the titleLayoutId field
 * and needs no lookup.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;

public final class ActivityAppBaseTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout backIconLayoutId;

  @NonNull
  public final TextView backTextId;

  /**
   * Typed as plain View because nothing here needs a more specific widget class; spaceId below is
   * typed the same way.
   */
  @NonNull
  public final View baseTitleDivider;

  @NonNull
  public final LinearLayout baseTitleExtraId;

  @NonNull
  public final TextView baseUserTv;

  @NonNull
  public final TextView redPointMsgId;

  @NonNull
  public final LinearLayout rightLayoutId;

  @NonNull
  public final TextView rightTextId;

  @NonNull
  public final View spaceId;

  @NonNull
  public final ImageView tipsId;

  @NonNull
  public final FrameLayout tipsLayoutId;

  @NonNull
  public final TextView titleId;

  /**
   * Refers to the same object as rootView; the layout gives its root this id, so bind assigns it
   * by cast instead of a search.
   */
  @NonNull
  public final LinearLayout titleLayoutId;

  @NonNull
  public final ImageView titleRightMoreId;

  @NonNull
  public final ImageView titleUserIvId;

  @NonNull
  public final CardView titleUserRootId;

  private ActivityAppBaseTitleBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout backIconLayoutId, @NonNull TextView backTextId,
      @NonNull View baseTitleDivider, @NonNull LinearLayout baseTitleExtraId,
      @NonNull TextView baseUserTv, @NonNull TextView redPointMsgId,
      @NonNull LinearLayout rightLayoutId, @NonNull TextView rightTextId, @NonNull View spaceId,
      @NonNull ImageView tipsId, @NonNull FrameLayout tipsLayoutId, @NonNull TextView titleId,
      @NonNull LinearLayout titleLayoutId, @NonNull ImageView titleRightMoreId,
      @NonNull ImageView titleUserIvId, @NonNull CardView titleUserRootId) {
    this.rootView = rootView;
    this.backIconLayoutId = backIconLayoutId;
    this.backTextId = backTextId;
    this.baseTitleDivider = baseTitleDivider;
    this.baseTitleExtraId = baseTitleExtraId;
    this.baseUserTv = baseUserTv;
    this.redPointMsgId = redPointMsgId;
    this.rightLayoutId = rightLayoutId;
    this.rightTextId = rightTextId;
    this.spaceId = spaceId;
    this.tipsId = tipsId;
    this.tipsLayoutId = tipsLayoutId;
    this.titleId = titleId;
    this.titleLayoutId = titleLayoutId;
    this.titleRightMoreId = titleRightMoreId;
    this.titleUserIvId = titleUserIvId;
    this.titleUserRootId = titleUserRootId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppBaseTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are not applied as layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppBaseTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; with attachToParent true the parent must be non-null, or
    // addView below throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_app_base_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppBaseTitleBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.back_icon_layout_id;
      FrameLayout backIconLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (backIconLayoutId == null) {
        break missingId;
      }

      id = R.id.back_text_id;
      TextView backTextId = ViewBindings.findChildViewById(rootView, id);
      if (backTextId == null) {
        break missingId;
      }

      id = R.id.base_title_divider;
      View baseTitleDivider = ViewBindings.findChildViewById(rootView, id);
      if (baseTitleDivider == null) {
        break missingId;
      }

      id = R.id.base_title_extra_id;
      LinearLayout baseTitleExtraId = ViewBindings.findChildViewById(rootView, id);
      if (baseTitleExtraId == null) {
        break missingId;
      }

      id = R.id.baseUserTv;
      TextView baseUserTv = ViewBindings.findChildViewById(rootView, id);
      if (baseUserTv == null) {
        break missingId;
      }

      id = R.id.red_point_msg_id;
      TextView redPointMsgId = ViewBindings.findChildViewById(rootView, id);
      if (redPointMsgId == null) {
        break missingId;
      }

      id = R.id.right_layout_id;
      LinearLayout rightLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (rightLayoutId == null) {
        break missingId;
      }

      id = R.id.right_text_id;
      TextView rightTextId = ViewBindings.findChildViewById(rootView, id);
      if (rightTextId == null) {
        break missingId;
      }

      id = R.id.space_id;
      View spaceId = ViewBindings.findChildViewById(rootView, id);
      if (spaceId == null) {
        break missingId;
      }

      id = R.id.tips_id;
      ImageView tipsId = ViewBindings.findChildViewById(rootView, id);
      if (tipsId == null) {
        break missingId;
      }

      id = R.id.tips_layout_id;
      FrameLayout tipsLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (tipsLayoutId == null) {
        break missingId;
      }

      id = R.id.title_id;
      TextView titleId = ViewBindings.findChildViewById(rootView, id);
      if (titleId == null) {
        break missingId;
      }

      // No lookup and no null check: the root stands in for this id, so a root that is not a
      // LinearLayout throws ClassCastException instead of the missing-view exception. id keeps the
      // value title_id, and the next assignment replaces it.
      LinearLayout titleLayoutId = (LinearLayout) rootView;

      id = R.id.title_right_more_id;
      ImageView titleRightMoreId = ViewBindings.findChildViewById(rootView, id);
      if (titleRightMoreId == null) {
        break missingId;
      }

      id = R.id.title_user_iv_id;
      ImageView titleUserIvId = ViewBindings.findChildViewById(rootView, id);
      if (titleUserIvId == null) {
        break missingId;
      }

      id = R.id.title_user_root_id;
      CardView titleUserRootId = ViewBindings.findChildViewById(rootView, id);
      if (titleUserRootId == null) {
        break missingId;
      }

      // rootView and titleLayoutId are passed as the same object, so getRoot() and titleLayoutId
      // return one view.
      return new ActivityAppBaseTitleBinding((LinearLayout) rootView, backIconLayoutId,
          backTextId, baseTitleDivider, baseTitleExtraId, baseUserTv, redPointMsgId, rightLayoutId,
          rightTextId, spaceId, tipsId, tipsLayoutId, titleId, titleLayoutId, titleRightMoreId,
          titleUserIvId, titleUserRootId);
    }
    // id holds the lookup that broke out of the block; for example, if right_text_id is absent,
    // the message names that id and no later id is searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
