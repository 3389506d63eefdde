/*
 * Binds the views of the fragment_code_login layout, a phone-and-code login form, to typed fields.
 * The form has phone and code inputs, their clear icons, dividers and error texts, a get-code
 * text, a submit button and an included protocol row. inflate loads the layout and passes its root
 * to bind. bind resolves twenty views in a fixed order under the root ConstraintLayout and builds
 * the binding only if all are found. The first missing ID ends the search and is reported in a
 * NullPointerException. The included protocol row is exposed as an ItemLoginProtocolBinding
 * instead of a View.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;

public final class FragmentCodeLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView loginCodeClearIvId;

  /**
   * Typed only as View, so callers get no widget-specific methods; loginPhoneDividerId and
   * loginCodeDividerId are the only two fields typed this way.
   */
  @NonNull
  public final View loginCodeDividerId;

  @NonNull
  public final EditText loginCodeEtId;

  @NonNull
  public final TextView loginCodeHintTvId;

  /**
   * A ConstraintLayout nested inside the root, found by ID like the other children; it is a
   * different object from rootView.
   */
  @NonNull
  public final ConstraintLayout loginCodeLayoutId;

  @NonNull
  public final TextView loginCodeTitleId;

  @NonNull
  public final TextView loginErrorHintTvId;

  @NonNull
  public final TextView loginGetCodeTvId;

  @NonNull
  public final TextView loginLeftTvId;

  @NonNull
  public final TextView loginPhoneAreaId;

  @NonNull
  public final ImageView loginPhoneClearIvId;

  @NonNull
  public final View loginPhoneDividerId;

  @NonNull
  public final TextView loginPhoneErrorId;

  @NonNull
  public final EditText loginPhoneEtId;

  /**
   * A Guideline is looked up like any other child; if it is absent from the layout, bind fails
   * just as it would for a visible widget.
   */
  @NonNull
  public final Guideline loginPhoneGuideId;

  @NonNull
  public final ConstraintLayout loginPhoneLayoutId;

  @NonNull
  public final ImageView loginPhoneMoreIvId;

  /**
   * A nested binding built from the view under login_protocol_layout_id. Reach the protocol row's
   * own views through it, not through this class.
   */
  @NonNull
  public final ItemLoginProtocolBinding loginProtocolLayoutId;

  @NonNull
  public final TextView loginRightTvId;

  @NonNull
  public final Button loginSubmitBtnId;

  /**
   * Private, so the only path to an instance is bind, after all twenty lookups have returned
   * views.
   */
  private FragmentCodeLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView loginCodeClearIvId, @NonNull View loginCodeDividerId,
      @NonNull EditText loginCodeEtId, @NonNull TextView loginCodeHintTvId,
      @NonNull ConstraintLayout loginCodeLayoutId, @NonNull TextView loginCodeTitleId,
      @NonNull TextView loginErrorHintTvId, @NonNull TextView loginGetCodeTvId,
      @NonNull TextView loginLeftTvId, @NonNull TextView loginPhoneAreaId,
      @NonNull ImageView loginPhoneClearIvId, @NonNull View loginPhoneDividerId,
      @NonNull TextView loginPhoneErrorId, @NonNull EditText loginPhoneEtId,
      @NonNull Guideline loginPhoneGuideId, @NonNull ConstraintLayout loginPhoneLayoutId,
      @NonNull ImageView loginPhoneMoreIvId,
      @NonNull ItemLoginProtocolBinding loginProtocolLayoutId, @NonNull TextView loginRightTvId,
      @NonNull Button loginSubmitBtnId) {
    this.rootView = rootView;
    this.loginCodeClearIvId = loginCodeClearIvId;
    this.loginCodeDividerId = loginCodeDividerId;
    this.loginCodeEtId = loginCodeEtId;
    this.loginCodeHintTvId = loginCodeHintTvId;
    this.loginCodeLayoutId = loginCodeLayoutId;
    this.loginCodeTitleId = loginCodeTitleId;
    this.loginErrorHintTvId = loginErrorHintTvId;
    this.loginGetCodeTvId = loginGetCodeTvId;
    this.loginLeftTvId = loginLeftTvId;
    this.loginPhoneAreaId = loginPhoneAreaId;
    this.loginPhoneClearIvId = loginPhoneClearIvId;
    this.loginPhoneDividerId = loginPhoneDividerId;
    this.loginPhoneErrorId = loginPhoneErrorId;
    this.loginPhoneEtId = loginPhoneEtId;
    this.loginPhoneGuideId = loginPhoneGuideId;
    this.loginPhoneLayoutId = loginPhoneLayoutId;
    this.loginPhoneMoreIvId = loginPhoneMoreIvId;
    this.loginProtocolLayoutId = loginProtocolLayoutId;
    this.loginRightTvId = loginRightTvId;
    this.loginSubmitBtnId = loginSubmitBtnId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCodeLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are ignored when building layout parameters,
    // and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCodeLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so that addView below decides attachment; the parent is still
    // used to build the root's layout parameters. attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.fragment_code_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCodeLoginBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes the ID it is about to find into id before the lookup. A break therefore
    // leaves id naming the failed view. For example, if login_get_code_tv_id is absent, the block
    // exits at that step, after seven successful lookups. The later IDs are never checked.
    missingId: {
      id = R.id.login_code_clear_iv_id;
      ImageView loginCodeClearIvId = ViewBindings.findChildViewById(rootView, id);
      if (loginCodeClearIvId == null) {
        break missingId;
      }

      id = R.id.login_code_divider_id;
      View loginCodeDividerId = ViewBindings.findChildViewById(rootView, id);
      if (loginCodeDividerId == null) {
        break missingId;
      }

      id = R.id.login_code_et_id;
      EditText loginCodeEtId = ViewBindings.findChildViewById(rootView, id);
      if (loginCodeEtId == null) {
        break missingId;
      }

      id = R.id.login_code_hint_tv_id;
      TextView loginCodeHintTvId = ViewBindings.findChildViewById(rootView, id);
      if (loginCodeHintTvId == null) {
        break missingId;
      }

      id = R.id.login_code_layout_id;
      ConstraintLayout loginCodeLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (loginCodeLayoutId == null) {
        break missingId;
      }

      id = R.id.login_code_title_id;
      TextView loginCodeTitleId = ViewBindings.findChildViewById(rootView, id);
      if (loginCodeTitleId == null) {
        break missingId;
      }

      id = R.id.login_error_hint_tv_id;
      TextView loginErrorHintTvId = ViewBindings.findChildViewById(rootView, id);
      if (loginErrorHintTvId == null) {
        break missingId;
      }

      id = R.id.login_get_code_tv_id;
      TextView loginGetCodeTvId = ViewBindings.findChildViewById(rootView, id);
      if (loginGetCodeTvId == null) {
        break missingId;
      }

      id = R.id.login_left_tv_id;
      TextView loginLeftTvId = ViewBindings.findChildViewById(rootView, id);
      if (loginLeftTvId == null) {
        break missingId;
      }

      id = R.id.login_phone_area_id;
      TextView loginPhoneAreaId = ViewBindings.findChildViewById(rootView, id);
      if (loginPhoneAreaId == null) {
        break missingId;
      }

      id = R.id.login_phone_clear_iv_id;
      ImageView loginPhoneClearIvId = ViewBindings.findChildViewById(rootView, id);
      if (loginPhoneClearIvId == null) {
        break missingId;
      }

      id = R.id.login_phone_divider_id;
      View loginPhoneDividerId = ViewBindings.findChildViewById(rootView, id);
      if (loginPhoneDividerId == null) {
        break missingId;
      }

      id = R.id.login_phone_error_id;
      TextView loginPhoneErrorId = ViewBindings.findChildViewById(rootView, id);
      if (loginPhoneErrorId == null) {
        break missingId;
      }

      id = R.id.login_phone_et_id;
      EditText loginPhoneEtId = ViewBindings.findChildViewById(rootView, id);
      if (loginPhoneEtId == null) {
        break missingId;
      }

      // The lookup is typed as Guideline, so a view of another class under this ID would fail with
      // a ClassCastException at the assignment rather than with the missing-ID exception.
      id = R.id.login_phone_guide_id;
      Guideline loginPhoneGuideId = ViewBindings.findChildViewById(rootView, id);
      if (loginPhoneGuideId == null) {
        break missingId;
      }

      id = R.id.login_phone_layout_id;
      ConstraintLayout loginPhoneLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (loginPhoneLayoutId == null) {
        break missingId;
      }

      id = R.id.login_phone_more_iv_id;
      ImageView loginPhoneMoreIvId = ViewBindings.findChildViewById(rootView, id);
      if (loginPhoneMoreIvId == null) {
        break missingId;
      }

      id = R.id.login_protocol_layout_id;
      View loginProtocolLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (loginProtocolLayoutId == null) {
        break missingId;
      }
      // The nested bind runs immediately after the protocol view is found. Any exception it throws
      // surfaces before login_right_tv_id and login_submit_btn_id are checked.
      ItemLoginProtocolBinding binding_loginProtocolLayoutId = ItemLoginProtocolBinding.bind(loginProtocolLayoutId);

      id = R.id.login_right_tv_id;
      TextView loginRightTvId = ViewBindings.findChildViewById(rootView, id);
      if (loginRightTvId == null) {
        break missingId;
      }

      // The last required lookup; only when it succeeds does control reach the constructor call
      // below.
      id = R.id.login_submit_btn_id;
      Button loginSubmitBtnId = ViewBindings.findChildViewById(rootView, id);
      if (loginSubmitBtnId == null) {
        break missingId;
      }

      // The root is cast, not looked up, so an inflated root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new FragmentCodeLoginBinding((ConstraintLayout) rootView, loginCodeClearIvId,
          loginCodeDividerId, loginCodeEtId, loginCodeHintTvId, loginCodeLayoutId, loginCodeTitleId,
          loginErrorHintTvId, loginGetCodeTvId, loginLeftTvId, loginPhoneAreaId,
          loginPhoneClearIvId, loginPhoneDividerId, loginPhoneErrorId, loginPhoneEtId,
          loginPhoneGuideId, loginPhoneLayoutId, loginPhoneMoreIvId, binding_loginProtocolLayoutId,
          loginRightTvId, loginSubmitBtnId);
    }
    // getResourceName turns the numeric ID into a name of the form package:id/entry for the
    // message. The lookup is needed because id alone is only an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
