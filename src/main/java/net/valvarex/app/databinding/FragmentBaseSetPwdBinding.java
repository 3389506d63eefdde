/*
 * Binds the views of the fragment_base_set_pwd layout to typed final fields, so callers reach each
 * widget through one object instead of their own lookups. Callers either inflate the layout
 * through one of the two inflate methods, or pass an already inflated view to bind; both paths end
 * in bind. bind resolves every required child by resource id and calls the private constructor
 * only when all of them are found. If any child is absent, bind throws a NullPointerException
 * naming that id's resource, and a root that is not a ConstraintLayout fails on a cast. Once
 * built, the instance only holds view references, with getRoot returning the top view for
 * attaching to a screen.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;
import net.valvarex.widget.TypefaceTextView;

/**
 * Holds one final reference per required view, all fixed at construction; instances come only from
 * bind, so every field is non-null once an object exists.
 */
public final class FragmentBaseSetPwdBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot; it is the same object later stored in
   * setPwdRootId.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView setAccErrorPhoneId;

  /**
   * The only LinearLayout child; bind assigns it from the lookup without a cast, so a different
   * view class under this id fails at that assignment with a ClassCastException.
   */
  @NonNull
  public final LinearLayout setContentLayoutId;

  @NonNull
  public final TextView setOldPwdErrorId;

  @NonNull
  public final ImageView setPwdAccountClearIvId;

  @NonNull
  public final View setPwdAccountDividerId;

  @NonNull
  public final EditText setPwdAccountEtId;

  @NonNull
  public final TextView setPwdAccountHeadId;

  @NonNull
  public final ConstraintLayout setPwdAccountLayoutId;

  @NonNull
  public final ImageView setPwdClearIvId;

  @NonNull
  public final ImageView setPwdCodeClearIvId;

  @NonNull
  public final View setPwdCodeDividerId;

  @NonNull
  public final EditText setPwdCodeEtId;

  @NonNull
  public final ConstraintLayout setPwdCodeLayoutId;

  @NonNull
  public final TextView setPwdCodeTitleId;

  @NonNull
  public final ImageView setPwdConfirmClearIvId;

  @NonNull
  public final View setPwdConfirmDividerId;

  @NonNull
  public final EditText setPwdConfirmEtId;

  @NonNull
  public final ConstraintLayout setPwdConfirmLayoutId;

  @NonNull
  public final ImageView setPwdConfirmShowIvId;

  @NonNull
  public final TextView setPwdConfirmTvId;

  /**
   * Typed as TypefaceTextView, so the view under this id must be that class or a subclass for bind
   * to succeed.
   */
  @NonNull
  public final TypefaceTextView setPwdCustomerTv;

  @NonNull
  public final View setPwdDividerId;

  @NonNull
  public final ConstraintLayout setPwdEmailCl;

  @NonNull
  public final ImageView setPwdEmailClearIv;

  @NonNull
  public final View setPwdEmailDivider;

  @NonNull
  public final TypefaceTextView setPwdEmailErrorTv;

  @NonNull
  public final EditText setPwdEmailEt;

  @NonNull
  public final TypefaceTextView setPwdEmailTitleTv;

  @NonNull
  public final TextView setPwdErrorId;

  @NonNull
  public final TextView setPwdErrorPhoneId;

  @NonNull
  public final EditText setPwdEtId;

  @NonNull
  public final TextView setPwdForgetTvId;

  @NonNull
  public final TextView setPwdGetCodeTvId;

  @NonNull
  public final TextView setPwdHeadId;

  @NonNull
  public final TextView setPwdHint2;

  @NonNull
  public final TextView setPwdHintTvId;

  @NonNull
  public final ConstraintLayout setPwdLayoutId;

  @NonNull
  public final ImageView setPwdOldClearIvId;

  @NonNull
  public final View setPwdOldDividerId;

  @NonNull
  public final EditText setPwdOldEtId;

  @NonNull
  public final TextView setPwdOldHeadId;

  @NonNull
  public final ConstraintLayout setPwdOldLayoutId;

  @NonNull
  public final ImageView setPwdOldShowIvId;

  @NonNull
  public final ImageView setPwdPhoneClearIvId;

  @NonNull
  public final View setPwdPhoneDividerId;

  @NonNull
  public final EditText setPwdPhoneEtId;

  @NonNull
  public final TextView setPwdPhoneHeadId;

  @NonNull
  public final ConstraintLayout setPwdPhoneLayoutId;

  /**
   * Not looked up by id: bind fills it by casting the root view itself, so it aliases rootView.
   */
  @NonNull
  public final ConstraintLayout setPwdRootId;

  @NonNull
  public final ImageView setPwdShowIvId;

  /**
   * Button is the one field of that type; the layout must declare a Button or subclass under this
   * id.
   */
  @NonNull
  public final Button setPwdSubmitBtnId;

  @NonNull
  public final TextView setPwdTipsTvId;

  @NonNull
  public final TextView setPwdTitleHintTvId;

  @NonNull
  public final TextView setPwdTitleTvId;

  @NonNull
  public final TextView setSmsCodeErrorId;

  /**
   * Private, so bind is the only way to build an instance, and bind calls it only after every
   * lookup succeeded. Arguments are positional and many share a type (TextView, ImageView,
   * EditText, ConstraintLayout, View), so reordering parameters here or at the call in bind still
   * compiles but wires a widget to the wrong field.
   */
  private FragmentBaseSetPwdBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView setAccErrorPhoneId, @NonNull LinearLayout setContentLayoutId,
      @NonNull TextView setOldPwdErrorId, @NonNull ImageView setPwdAccountClearIvId,
      @NonNull View setPwdAccountDividerId, @NonNull EditText setPwdAccountEtId,
      @NonNull TextView setPwdAccountHeadId, @NonNull ConstraintLayout setPwdAccountLayoutId,
      @NonNull ImageView setPwdClearIvId, @NonNull ImageView setPwdCodeClearIvId,
      @NonNull View setPwdCodeDividerId, @NonNull EditText setPwdCodeEtId,
      @NonNull ConstraintLayout setPwdCodeLayoutId, @NonNull TextView setPwdCodeTitleId,
      @NonNull ImageView setPwdConfirmClearIvId, @NonNull View setPwdConfirmDividerId,
      @NonNull EditText setPwdConfirmEtId, @NonNull ConstraintLayout setPwdConfirmLayoutId,
      @NonNull ImageView setPwdConfirmShowIvId, @NonNull TextView setPwdConfirmTvId,
      @NonNull TypefaceTextView setPwdCustomerTv, @NonNull View setPwdDividerId,
      @NonNull ConstraintLayout setPwdEmailCl, @NonNull ImageView setPwdEmailClearIv,
      @NonNull View setPwdEmailDivider, @NonNull TypefaceTextView setPwdEmailErrorTv,
      @NonNull EditText setPwdEmailEt, @NonNull TypefaceTextView setPwdEmailTitleTv,
      @NonNull TextView setPwdErrorId, @NonNull TextView setPwdErrorPhoneId,
      @NonNull EditText setPwdEtId, @NonNull TextView setPwdForgetTvId,
      @NonNull TextView setPwdGetCodeTvId, @NonNull TextView setPwdHeadId,
      @NonNull TextView setPwdHint2, @NonNull TextView setPwdHintTvId,
      @NonNull ConstraintLayout setPwdLayoutId, @NonNull ImageView setPwdOldClearIvId,
      @NonNull View setPwdOldDividerId, @NonNull EditText setPwdOldEtId,
      @NonNull TextView setPwdOldHeadId, @NonNull ConstraintLayout setPwdOldLayoutId,
      @NonNull ImageView setPwdOldShowIvId, @NonNull ImageView setPwdPhoneClearIvId,
      @NonNull View setPwdPhoneDividerId, @NonNull EditText setPwdPhoneEtId,
      @NonNull TextView setPwdPhoneHeadId, @NonNull ConstraintLayout setPwdPhoneLayoutId,
      @NonNull ConstraintLayout setPwdRootId, @NonNull ImageView setPwdShowIvId,
      @NonNull Button setPwdSubmitBtnId, @NonNull TextView setPwdTipsTvId,
      @NonNull TextView setPwdTitleHintTvId, @NonNull TextView setPwdTitleTvId,
      @NonNull TextView setSmsCodeErrorId) {
    // The root reaches the constructor twice, as rootView and as setPwdRootId; both receive the
    // same cast object from bind.
    this.rootView = rootView;
    this.setAccErrorPhoneId = setAccErrorPhoneId;
    this.setContentLayoutId = setContentLayoutId;
    this.setOldPwdErrorId = setOldPwdErrorId;
    this.setPwdAccountClearIvId = setPwdAccountClearIvId;
    this.setPwdAccountDividerId = setPwdAccountDividerId;
    this.setPwdAccountEtId = setPwdAccountEtId;
    this.setPwdAccountHeadId = setPwdAccountHeadId;
    this.setPwdAccountLayoutId = setPwdAccountLayoutId;
    this.setPwdClearIvId = setPwdClearIvId;
    this.setPwdCodeClearIvId = setPwdCodeClearIvId;
    this.setPwdCodeDividerId = setPwdCodeDividerId;
    this.setPwdCodeEtId = setPwdCodeEtId;
    this.setPwdCodeLayoutId = setPwdCodeLayoutId;
    this.setPwdCodeTitleId = setPwdCodeTitleId;
    this.setPwdConfirmClearIvId = setPwdConfirmClearIvId;
    this.setPwdConfirmDividerId = setPwdConfirmDividerId;
    this.setPwdConfirmEtId = setPwdConfirmEtId;
    this.setPwdConfirmLayoutId = setPwdConfirmLayoutId;
    this.setPwdConfirmShowIvId = setPwdConfirmShowIvId;
    this.setPwdConfirmTvId = setPwdConfirmTvId;
    this.setPwdCustomerTv = setPwdCustomerTv;
    this.setPwdDividerId = setPwdDividerId;
    this.setPwdEmailCl = setPwdEmailCl;
    this.setPwdEmailClearIv = setPwdEmailClearIv;
    this.setPwdEmailDivider = setPwdEmailDivider;
    this.setPwdEmailErrorTv = setPwdEmailErrorTv;
    this.setPwdEmailEt = setPwdEmailEt;
    this.setPwdEmailTitleTv = setPwdEmailTitleTv;
    this.setPwdErrorId = setPwdErrorId;
    this.setPwdErrorPhoneId = setPwdErrorPhoneId;
    this.setPwdEtId = setPwdEtId;
    this.setPwdForgetTvId = setPwdForgetTvId;
    this.setPwdGetCodeTvId = setPwdGetCodeTvId;
    this.setPwdHeadId = setPwdHeadId;
    this.setPwdHint2 = setPwdHint2;
    this.setPwdHintTvId = setPwdHintTvId;
    this.setPwdLayoutId = setPwdLayoutId;
    this.setPwdOldClearIvId = setPwdOldClearIvId;
    this.setPwdOldDividerId = setPwdOldDividerId;
    this.setPwdOldEtId = setPwdOldEtId;
    this.setPwdOldHeadId = setPwdOldHeadId;
    this.setPwdOldLayoutId = setPwdOldLayoutId;
    this.setPwdOldShowIvId = setPwdOldShowIvId;
    this.setPwdPhoneClearIvId = setPwdPhoneClearIvId;
    this.setPwdPhoneDividerId = setPwdPhoneDividerId;
    this.setPwdPhoneEtId = setPwdPhoneEtId;
    this.setPwdPhoneHeadId = setPwdPhoneHeadId;
    this.setPwdPhoneLayoutId = setPwdPhoneLayoutId;
    this.setPwdRootId = setPwdRootId;
    this.setPwdShowIvId = setPwdShowIvId;
    this.setPwdSubmitBtnId = setPwdSubmitBtnId;
    this.setPwdTipsTvId = setPwdTipsTvId;
    this.setPwdTitleHintTvId = setPwdTitleHintTvId;
    this.setPwdTitleTvId = setPwdTitleTvId;
    this.setSmsCodeErrorId = setSmsCodeErrorId;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, which holds because bind cast the
   * root before constructing.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach step; with a null parent, LayoutInflater does not build
   * layout params for the root from a container, so the caller must supply them when adding the
   * view.
   */
  @NonNull
  public static FragmentBaseSetPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is non-null it is passed to the inflater even though attaching is deferred, so the
   * root receives layout params generated by that parent. If attachToParent is true, the root is
   * added with those params before binding. bind then runs on the same tree whether or not it was
   * attached.
   */
  @NonNull
  public static FragmentBaseSetPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false here; attaching, if requested, is done by hand on the next
    // lines, so the returned root is the inflated view rather than the parent.
    View root = inflater.inflate(R.layout.fragment_base_set_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Returns whatever bind produces, so a layout missing any required id surfaces here as bind's
    // NullPointerException.
    return bind(root);
  }

  /**
   * rootView must be the root of this layout, or at least contain every required id among its
   * descendants. ViewBindings.findChildViewById searches the children of the root and below, not
   * the root itself. Each result's type is inferred from the variable it is assigned to, so a view
   * of the wrong class throws ClassCastException rather than being reported as missing.
   */
  @NonNull
  public static FragmentBaseSetPwdBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id, which is then reported in the exception.
    int id;
    // Labelled block: each break jumps past the constructor call to the error path, with id still
    // holding the resource that failed. The label shares its name with the local String below,
    // which Java allows because labels and variables are separate namespaces.
    missingId: {
      // Lookups run in the same order as the constructor parameters. When several views are
      // missing, only the first in this order is named; for example, if both this id and the last
      // id are absent, the message names this one.
      id = R.id.set_acc_error_phone_id;
      TextView setAccErrorPhoneId = ViewBindings.findChildViewById(rootView, id);
      if (setAccErrorPhoneId == null) {
        break missingId;
      }

      id = R.id.set_content_layout_id;
      LinearLayout setContentLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (setContentLayoutId == null) {
        break missingId;
      }

      id = R.id.set_old_pwd_error_id;
      TextView setOldPwdErrorId = ViewBindings.findChildViewById(rootView, id);
      if (setOldPwdErrorId == null) {
        break missingId;
      }

      id = R.id.set_pwd_account_clear_iv_id;
      ImageView setPwdAccountClearIvId = ViewBindings.findChildViewById(rootView, id);
      if (setPwdAccountClearIvId == null) {
        break missingId;
      }

      id = R.id.set_pwd_account_divider_id;
      View setPwdAccountDividerId = ViewBindings.findChildViewById(rootView, id);
      if (setPwdAccountDividerId == null) {
        break missingId;
      }

      id = R.id.set_pwd_account_et_id;
      EditText setPwdAccountEtId = ViewBindings.findChildViewById(rootView, id);
      if (setPwdAccountEtId == null) {
        break missingId;
      }

      id = R.id.set_pwd_account_head_id;
      TextView setPwdAccountHeadId = ViewBindings.findChildViewById(rootView, id);
      if (setPwdAccountHeadId == null) {
        break missingId;
      }

      id = R.id.set_pwd_account_layout_id;
      ConstraintLayout setPwdAccountLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (setPwdAccountLayoutId == null) {
        break missingId;
      }

      id = R.id.set_pwd_clear_iv_id;
      ImageView setPwdClearIvId = ViewBindings.findChildViewById(rootView, id);
      if (setPwdClearIvId == null) {
        break missingId;
      }

      id = R.id.set_pwd_code_clear_iv_id;
      ImageView setPwdCodeClearIvId = ViewBindings.findChildViewById(rootView, id);
      if (setPwdCodeClearIvId == null) {
        break missingId;
      }

      id = R.id.set_pwd_code_divider_id;
      View setPwdCodeDividerId = ViewBindings.findChildViewById(rootView, id);
      if (setPwdCodeDividerId == null) {
        break missingId;
      }

      id = R.id.set_pwd_code_et_id;
      EditText setPwdCodeEtId = ViewBindings.findChildViewById(rootView, id);
      if (setPwdCodeEtId == null) {
        break missingId;
      }

      id = R.id.set_pwd_code_layout_id;
      ConstraintLayout setPwdCodeLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (setPwdCodeLayoutId == null) {
        break missingId;
      }

      id = R.id.set_pwd_code_title_id;
      TextView setPwdCodeTitleId = ViewBindings.findChildViewById(rootView, id);
      if (setPwdCodeTitleId == null) {
        break missingId;
      }

      id = R.id.set_pwd_confirm_clear_iv_id;
      ImageView setPwdConfirmClearIvId = ViewBindings.findChildViewById(rootView, id);
      if (setPwdConfirmClearIvId == null) {
        break missingId;
      }

      id = R.id.set_pwd_confirm_divider_id;
      View setPwdConfirmDividerId = ViewBindings.findChildViewById(rootView, id);
      if (setPwdConfirmDividerId == null) {
        break missingId;
      }

      id = R.id.set_pwd_confirm_et_id;
      EditText setPwdConfirmEtId = ViewBindings.findChildViewById(rootView, id);
      if (setPwdConfirmEtId == null) {
        break missingId;
      }

      id = R.id.set_pwd_confirm_layout_id;
      ConstraintLayout setPwdConfirmLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (setPwdConfirmLayoutId == null) {
        break missingId;
      }

      id = R.id.set_pwd_confirm_show_iv_id;
      ImageView setPwdConfirmShowIvId = ViewBindings.findChildViewById(rootView, id);
      if (setPwdConfirmShowIvId == null) {
        break missingId;
      }

      id = R.id.set_pwd_confirm_tv_id;
      TextView setPwdConfirmTvId = ViewBindings.findChildViewById(rootView, id);
      if (setPwdConfirmTvId == null) {
        break missingId;
      }

      // This resource id is written in camel case, unlike the underscored ids around it; the field
      // keeps the id's spelling, so renaming the id in the layout means renaming it here and in
      // the constructor.
      id = R.id.setPwdCustomerTv;
      TypefaceTextView setPwdCustomerTv = ViewBindings.findChildViewById(rootView, id);
      if (setPwdCustomerTv == null) {
        break missingId;
      }

      id = R.id.set_pwd_divider_id;
      View setPwdDividerId = ViewBindings.findChildViewById(rootView, id);
      if (setPwdDividerId == null) {
        break missingId;
      }

      // The email-related ids from here on use the same camel-case style and the same
      // break-on-null rule as every other lookup.
      id = R.id.setPwdEmailCl;
      ConstraintLayout setPwdEmailCl = ViewBindings.findChildViewById(rootView, id);
      if (setPwdEmailCl == null) {
        break missingId;
      }

      id = R.id.setPwdEmailClearIv;
      ImageView setPwdEmailClearIv = ViewBindings.findChildViewById(rootView, id);
      if (setPwdEmailClearIv == null) {
        break missingId;
      }

      id = R.id.setPwdEmailDivider;
      View setPwdEmailDivider = ViewBindings.findChildViewById(rootView, id);
      if (setPwdEmailDivider == null) {
        break missingId;
      }

      id = R.id.setPwdEmailErrorTv;
      TypefaceTextView setPwdEmailErrorTv = ViewBindings.findChildViewById(rootView, id);
      if (setPwdEmailErrorTv == null) {
        break missingId;
      }

      id = R.id.setPwdEmailEt;
      EditText setPwdEmailEt = ViewBindings.findChildViewById(rootView, id);
      if (setPwdEmailEt == null) {
        break missingId;
      }

      id = R.id.setPwdEmailTitleTv;
      TypefaceTextView setPwdEmailTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (setPwdEmailTitleTv == null) {
        break missingId;
      }

      id = R.id.set_pwd_error_id;
      TextView setPwdErrorId = ViewBindings.findChildViewById(rootView, id);
      if (setPwdErrorId == null) {
        break missingId;
      }

      id = R.id.set_pwd_error_phone_id;
      TextView setPwdErrorPhoneId = ViewBindings.findChildViewById(rootView, id);
      if (setPwdErrorPhoneId == null) {
        break missingId;
      }

      id = R.id.set_pwd_et_id;
      EditText setPwdEtId = ViewBindings.findChildViewById(rootView, id);
      if (setPwdEtId == null) {
        break missingId;
      }

      id = R.id.set_pwd_forget_tv_id;
      TextView setPwdForgetTvId = ViewBindings.findChildViewById(rootView, id);
      if (setPwdForgetTvId == null) {
        break missingId;
      }

      id = R.id.set_pwd_get_code_tv_id;
      TextView setPwdGetCodeTvId = ViewBindings.findChildViewById(rootView, id);
      if (setPwdGetCodeTvId == null) {
        break missingId;
      }

      id = R.id.set_pwd_head_id;
      TextView setPwdHeadId = ViewBindings.findChildViewById(rootView, id);
      if (setPwdHeadId == null) {
        break missingId;
      }

      // Looked up like the rest; setPwdHint2 has no Id suffix, so its field name differs in
      // pattern from setPwdHintTvId below.
      id = R.id.setPwdHint2;
      TextView setPwdHint2 = ViewBindings.findChildViewById(rootView, id);
      if (setPwdHint2 == null) {
        break missingId;
      }

      id = R.id.set_pwd_hint_tv_id;
      TextView setPwdHintTvId = ViewBindings.findChildViewById(rootView, id);
      if (setPwdHintTvId == null) {
        break missingId;
      }

      id = R.id.set_pwd_layout_id;
      ConstraintLayout setPwdLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (setPwdLayoutId == null) {
        break missingId;
      }

      id = R.id.set_pwd_old_clear_iv_id;
      ImageView setPwdOldClearIvId = ViewBindings.findChildViewById(rootView, id);
      if (setPwdOldClearIvId == null) {
        break missingId;
      }

      id = R.id.set_pwd_old_divider_id;
      View setPwdOldDividerId = ViewBindings.findChildViewById(rootView, id);
      if (setPwdOldDividerId == null) {
        break missingId;
      }

      id = R.id.set_pwd_old_et_id;
      EditText setPwdOldEtId = ViewBindings.findChildViewById(rootView, id);
      if (setPwdOldEtId == null) {
        break missingId;
      }

      id = R.id.set_pwd_old_head_id;
      TextView setPwdOldHeadId = ViewBindings.findChildViewById(rootView, id);
      if (setPwdOldHeadId == null) {
        break missingId;
      }

      id = R.id.set_pwd_old_layout_id;
      ConstraintLayout setPwdOldLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (setPwdOldLayoutId == null) {
        break missingId;
      }

      id = R.id.set_pwd_old_show_iv_id;
      ImageView setPwdOldShowIvId = ViewBindings.findChildViewById(rootView, id);
      if (setPwdOldShowIvId == null) {
        break missingId;
      }

      id = R.id.set_pwd_phone_clear_iv_id;
      ImageView setPwdPhoneClearIvId = ViewBindings.findChildViewById(rootView, id);
      if (setPwdPhoneClearIvId == null) {
        break missingId;
      }

      id = R.id.set_pwd_phone_divider_id;
      View setPwdPhoneDividerId = ViewBindings.findChildViewById(rootView, id);
      if (setPwdPhoneDividerId == null) {
        break missingId;
      }

      id = R.id.set_pwd_phone_et_id;
      EditText setPwdPhoneEtId = ViewBindings.findChildViewById(rootView, id);
      if (setPwdPhoneEtId == null) {
        break missingId;
      }

      id = R.id.set_pwd_phone_head_id;
      TextView setPwdPhoneHeadId = ViewBindings.findChildViewById(rootView, id);
      if (setPwdPhoneHeadId == null) {
        break missingId;
      }

      id = R.id.set_pwd_phone_layout_id;
      ConstraintLayout setPwdPhoneLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (setPwdPhoneLayoutId == null) {
        break missingId;
      }

      // The root is taken directly instead of searched for, since findChildViewById does not match
      // the root itself. A root of another class throws ClassCastException here. id is not
      // reassigned, but no break follows, so the stale value is never reported.
      ConstraintLayout setPwdRootId = (ConstraintLayout) rootView;

      // Lookups resume after the root cast; any break from here on reports one of the remaining
      // ids, not the phone layout id still held before this line.
      id = R.id.set_pwd_show_iv_id;
      ImageView setPwdShowIvId = ViewBindings.findChildViewById(rootView, id);
      if (setPwdShowIvId == null) {
        break missingId;
      }

      id = R.id.set_pwd_submit_btn_id;
      Button setPwdSubmitBtnId = ViewBindings.findChildViewById(rootView, id);
      if (setPwdSubmitBtnId == null) {
        break missingId;
      }

      id = R.id.set_pwd_tips_tv_id;
      TextView setPwdTipsTvId = ViewBindings.findChildViewById(rootView, id);
      if (setPwdTipsTvId == null) {
        break missingId;
      }

      id = R.id.set_pwd_title_hint_tv_id;
      TextView setPwdTitleHintTvId = ViewBindings.findChildViewById(rootView, id);
      if (setPwdTitleHintTvId == null) {
        break missingId;
      }

      id = R.id.set_pwd_title_tv_id;
      TextView setPwdTitleTvId = ViewBindings.findChildViewById(rootView, id);
      if (setPwdTitleTvId == null) {
        break missingId;
      }

      // Last required lookup; passing it means every child was found and construction can proceed.
      id = R.id.set_sms_code_error_id;
      TextView setSmsCodeErrorId = ViewBindings.findChildViewById(rootView, id);
      if (setSmsCodeErrorId == null) {
        break missingId;
      }

      // Reached only when no break fired. The root is cast again for the first parameter, and the
      // arguments must keep exactly the constructor's parameter order.
      return new FragmentBaseSetPwdBinding((ConstraintLayout) rootView, setAccErrorPhoneId,
          setContentLayoutId, setOldPwdErrorId, setPwdAccountClearIvId, setPwdAccountDividerId,
          setPwdAccountEtId, setPwdAccountHeadId, setPwdAccountLayoutId, setPwdClearIvId,
          setPwdCodeClearIvId, setPwdCodeDividerId, setPwdCodeEtId, setPwdCodeLayoutId,
          setPwdCodeTitleId, setPwdConfirmClearIvId, setPwdConfirmDividerId, setPwdConfirmEtId,
          setPwdConfirmLayoutId, setPwdConfirmShowIvId, setPwdConfirmTvId, setPwdCustomerTv,
          setPwdDividerId, setPwdEmailCl, setPwdEmailClearIv, setPwdEmailDivider,
          setPwdEmailErrorTv, setPwdEmailEt, setPwdEmailTitleTv, setPwdErrorId, setPwdErrorPhoneId,
          setPwdEtId, setPwdForgetTvId, setPwdGetCodeTvId, setPwdHeadId, setPwdHint2,
          setPwdHintTvId, setPwdLayoutId, setPwdOldClearIvId, setPwdOldDividerId, setPwdOldEtId,
          setPwdOldHeadId, setPwdOldLayoutId, setPwdOldShowIvId, setPwdPhoneClearIvId,
          setPwdPhoneDividerId, setPwdPhoneEtId, setPwdPhoneHeadId, setPwdPhoneLayoutId,
          setPwdRootId, setPwdShowIvId, setPwdSubmitBtnId, setPwdTipsTvId, setPwdTitleHintTvId,
          setPwdTitleTvId, setSmsCodeErrorId);
    }
    // Reached only through a break. getResourceName turns the integer id into its full resource
    // name (package, type and entry) so the message points at the layout entry rather than a raw
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException rather than returning null, so callers of bind and inflate never
    // receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
