/*
 * Binds the ten child views of the fragment_trade_verify_setting layout, plus its LinearLayout
 * root, to typed final fields. inflate builds the tree and hands it to bind. bind checks each id
 * in turn and either calls the private constructor or throws an exception that names the first id
 * it could not find. Instances share no state.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;

public final class FragmentTradeVerifySettingBinding implements ViewBinding {
  /**
   * The root is held as a LinearLayout because bind casts rootView to that type, so the layout's
   * top element must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBiometricHintTvId;

  @NonNull
  public final LinearLayout tvBiometricLayoutId;

  @NonNull
  public final TextView tvBiometricProtocolTvId;

  /**
   * The radio group and its two buttons are found by separate lookups under rootView. Nothing here
   * checks that tvFaceRbId or tvFingerRbId sits inside this group.
   */
  @NonNull
  public final RadioGroup tvBiometricRgId;

  @NonNull
  public final RadioButton tvFaceRbId;

  @NonNull
  public final TextView tvFingerId;

  @NonNull
  public final RadioButton tvFingerRbId;

  @NonNull
  public final TextView tvInputHintTvId;

  @NonNull
  public final ConstraintLayout tvInputPwdLayoutId;

  @NonNull
  public final CheckBox tvSwitchId;

  /**
   * Only bind calls this constructor, and only after every one of the ten views has been found.
   */
  private FragmentTradeVerifySettingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvBiometricHintTvId, @NonNull LinearLayout tvBiometricLayoutId,
      @NonNull TextView tvBiometricProtocolTvId, @NonNull RadioGroup tvBiometricRgId,
      @NonNull RadioButton tvFaceRbId, @NonNull TextView tvFingerId,
      @NonNull RadioButton tvFingerRbId, @NonNull TextView tvInputHintTvId,
      @NonNull ConstraintLayout tvInputPwdLayoutId, @NonNull CheckBox tvSwitchId) {
    this.rootView = rootView;
    this.tvBiometricHintTvId = tvBiometricHintTvId;
    this.tvBiometricLayoutId = tvBiometricLayoutId;
    this.tvBiometricProtocolTvId = tvBiometricProtocolTvId;
    this.tvBiometricRgId = tvBiometricRgId;
    this.tvFaceRbId = tvFaceRbId;
    this.tvFingerId = tvFingerId;
    this.tvFingerRbId = tvFingerRbId;
    this.tvInputHintTvId = tvInputHintTvId;
    this.tvInputPwdLayoutId = tvInputPwdLayoutId;
    this.tvSwitchId = tvSwitchId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTradeVerifySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTradeVerifySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot set to false gives the root layout params built from parent
    // without adding it. The addView call below does the adding, so the root is added at most
    // once.
    View root = inflater.inflate(R.layout.fragment_trade_verify_setting, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the ids from tv_biometric_hint_tv_id through tv_switch_id in this order and stops at
   * the first null. For example, if only tv_finger_id and tv_switch_id are absent, the error names
   * tv_finger_id.
   */
  @NonNull
  public static FragmentTradeVerifySettingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id still set in `id`.
    int id;
    missingId: {
      id = R.id.tv_biometric_hint_tv_id;
      TextView tvBiometricHintTvId = ViewBindings.findChildViewById(rootView, id);
      if (tvBiometricHintTvId == null) {
        break missingId;
      }

      id = R.id.tv_biometric_layout_id;
      LinearLayout tvBiometricLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (tvBiometricLayoutId == null) {
        break missingId;
      }

      id = R.id.tv_biometric_protocol_tv_id;
      TextView tvBiometricProtocolTvId = ViewBindings.findChildViewById(rootView, id);
      if (tvBiometricProtocolTvId == null) {
        break missingId;
      }

      id = R.id.tv_biometric_rg_id;
      RadioGroup tvBiometricRgId = ViewBindings.findChildViewById(rootView, id);
      if (tvBiometricRgId == null) {
        break missingId;
      }

      id = R.id.tv_face_rb_id;
      RadioButton tvFaceRbId = ViewBindings.findChildViewById(rootView, id);
      if (tvFaceRbId == null) {
        break missingId;
      }

      id = R.id.tv_finger_id;
      TextView tvFingerId = ViewBindings.findChildViewById(rootView, id);
      if (tvFingerId == null) {
        break missingId;
      }

      id = R.id.tv_finger_rb_id;
      RadioButton tvFingerRbId = ViewBindings.findChildViewById(rootView, id);
      if (tvFingerRbId == null) {
        break missingId;
      }

      id = R.id.tv_input_hint_tv_id;
      TextView tvInputHintTvId = ViewBindings.findChildViewById(rootView, id);
      if (tvInputHintTvId == null) {
        break missingId;
      }

      id = R.id.tv_input_pwd_layout_id;
      ConstraintLayout tvInputPwdLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (tvInputPwdLayoutId == null) {
        break missingId;
      }

      id = R.id.tv_switch_id;
      // findChildViewById returns a generic type, so a view under tv_switch_id that is not a
      // CheckBox throws ClassCastException at this assignment instead of giving null.
      CheckBox tvSwitchId = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchId == null) {
        break missingId;
      }

      // The cast to LinearLayout happens after all ten lookups succeed. A root of another type
      // that has every id still fails here with ClassCastException.
      return new FragmentTradeVerifySettingBinding((LinearLayout) rootView, tvBiometricHintTvId,
          tvBiometricLayoutId, tvBiometricProtocolTvId, tvBiometricRgId, tvFaceRbId, tvFingerId,
          tvFingerRbId, tvInputHintTvId, tvInputPwdLayoutId, tvSwitchId);
    }
    // Execution reaches this line only after a break. id still holds the first missing id, which
    // getResourceName turns into a package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
