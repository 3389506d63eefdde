/*
 * Binds the settings layout dz_fragment_general_setting, a LinearLayout root with fifteen child
 * views: four CardViews, four CheckBoxes, four TextViews, one SeekBar and two ImageViews. A caller
 * either inflates through one of the two inflate overloads or passes an inflated view to bind. In
 * every case bind checks each id in turn and either throws on the first one it cannot find or
 * returns a fully populated instance. The fields are final, so a binding always points at the
 * views of the one root it was built from.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;

public final class DzFragmentGeneralSettingBinding implements ViewBinding {
  /**
   * Same object that getRoot returns; it must be a LinearLayout, as the cast in bind enforces.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView clearCacheCv;

  @NonNull
  public final CardView fontSettingCv;

  @NonNull
  public final TextView gsCcHintTvId;

  @NonNull
  public final CheckBox gsCnLanCbId;

  @NonNull
  public final TextView gsColHintTvId;

  @NonNull
  public final CheckBox gsDeepCbId;

  @NonNull
  public final TextView gsFontHintTvId;

  @NonNull
  public final SeekBar gsFontSize;

  @NonNull
  public final TextView gsLanHintTvId;

  @NonNull
  public final CheckBox gsLightCbId;

  @NonNull
  public final CheckBox gsTwLanCbId;

  @NonNull
  public final CardView languageSettingCv;

  @NonNull
  public final ImageView setFontBiggestIv;

  @NonNull
  public final ImageView setFontSmallestIv;

  @NonNull
  public final CardView themeSettingCv;

  /**
   * Several parameters share a type, such as the four CheckBoxes and the four TextViews, so a
   * swapped argument order would still compile yet leave fields naming the wrong views. Keep this
   * list in step with the call in bind.
   */
  private DzFragmentGeneralSettingBinding(@NonNull LinearLayout rootView,
      @NonNull CardView clearCacheCv, @NonNull CardView fontSettingCv,
      @NonNull TextView gsCcHintTvId, @NonNull CheckBox gsCnLanCbId,
      @NonNull TextView gsColHintTvId, @NonNull CheckBox gsDeepCbId,
      @NonNull TextView gsFontHintTvId, @NonNull SeekBar gsFontSize,
      @NonNull TextView gsLanHintTvId, @NonNull CheckBox gsLightCbId,
      @NonNull CheckBox gsTwLanCbId, @NonNull CardView languageSettingCv,
      @NonNull ImageView setFontBiggestIv, @NonNull ImageView setFontSmallestIv,
      @NonNull CardView themeSettingCv) {
    this.rootView = rootView;
    this.clearCacheCv = clearCacheCv;
    this.fontSettingCv = fontSettingCv;
    this.gsCcHintTvId = gsCcHintTvId;
    this.gsCnLanCbId = gsCnLanCbId;
    this.gsColHintTvId = gsColHintTvId;
    this.gsDeepCbId = gsDeepCbId;
    this.gsFontHintTvId = gsFontHintTvId;
    this.gsFontSize = gsFontSize;
    this.gsLanHintTvId = gsLanHintTvId;
    this.gsLightCbId = gsLightCbId;
    this.gsTwLanCbId = gsTwLanCbId;
    this.languageSettingCv = languageSettingCv;
    this.setFontBiggestIv = setFontBiggestIv;
    this.setFontSmallestIv = setFontSmallestIv;
    this.themeSettingCv = themeSettingCv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DzFragmentGeneralSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller is left to add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DzFragmentGeneralSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the inflater returns this layout's root, which bind needs,
    // instead of parent.
    View root = inflater.inflate(R.layout.dz_fragment_general_setting, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DzFragmentGeneralSettingBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id kept for the error below.
    int id;
    // Each lookup writes its id first so the exit below always knows which view was missing. For
    // example, if only gs_font_size is absent, seven lookups succeed and the eighth breaks out
    // with id equal to R.id.gs_font_size, and the seven views after it are never searched for.
    missingId: {
      id = R.id.clearCacheCv;
      CardView clearCacheCv = ViewBindings.findChildViewById(rootView, id);
      if (clearCacheCv == null) {
        break missingId;
      }

      id = R.id.fontSettingCv;
      CardView fontSettingCv = ViewBindings.findChildViewById(rootView, id);
      if (fontSettingCv == null) {
        break missingId;
      }

      id = R.id.gs_cc_hint_tv_id;
      TextView gsCcHintTvId = ViewBindings.findChildViewById(rootView, id);
      if (gsCcHintTvId == null) {
        break missingId;
      }

      id = R.id.gs_cn_lan_cb_id;
      CheckBox gsCnLanCbId = ViewBindings.findChildViewById(rootView, id);
      if (gsCnLanCbId == null) {
        break missingId;
      }

      id = R.id.gs_col_hint_tv_id;
      TextView gsColHintTvId = ViewBindings.findChildViewById(rootView, id);
      if (gsColHintTvId == null) {
        break missingId;
      }

      id = R.id.gs_deep_cb_id;
      CheckBox gsDeepCbId = ViewBindings.findChildViewById(rootView, id);
      if (gsDeepCbId == null) {
        break missingId;
      }

      id = R.id.gs_font_hint_tv_id;
      TextView gsFontHintTvId = ViewBindings.findChildViewById(rootView, id);
      if (gsFontHintTvId == null) {
        break missingId;
      }

      id = R.id.gs_font_size;
      SeekBar gsFontSize = ViewBindings.findChildViewById(rootView, id);
      if (gsFontSize == null) {
        break missingId;
      }

      id = R.id.gs_lan_hint_tv_id;
      TextView gsLanHintTvId = ViewBindings.findChildViewById(rootView, id);
      if (gsLanHintTvId == null) {
        break missingId;
      }

      id = R.id.gs_light_cb_id;
      CheckBox gsLightCbId = ViewBindings.findChildViewById(rootView, id);
      if (gsLightCbId == null) {
        break missingId;
      }

      id = R.id.gs_tw_lan_cb_id;
      CheckBox gsTwLanCbId = ViewBindings.findChildViewById(rootView, id);
      if (gsTwLanCbId == null) {
        break missingId;
      }

      id = R.id.languageSettingCv;
      CardView languageSettingCv = ViewBindings.findChildViewById(rootView, id);
      if (languageSettingCv == null) {
        break missingId;
      }

      id = R.id.setFontBiggestIv;
      ImageView setFontBiggestIv = ViewBindings.findChildViewById(rootView, id);
      if (setFontBiggestIv == null) {
        break missingId;
      }

      id = R.id.setFontSmallestIv;
      ImageView setFontSmallestIv = ViewBindings.findChildViewById(rootView, id);
      if (setFontSmallestIv == null) {
        break missingId;
      }

      id = R.id.themeSettingCv;
      CardView themeSettingCv = ViewBindings.findChildViewById(rootView, id);
      if (themeSettingCv == null) {
        break missingId;
      }

      // Arguments follow the field order. The cast throws ClassCastException if the layout's root
      // was changed to a type other than LinearLayout.
      return new DzFragmentGeneralSettingBinding((LinearLayout) rootView, clearCacheCv, fontSettingCv,
          gsCcHintTvId, gsCnLanCbId, gsColHintTvId, gsDeepCbId, gsFontHintTvId, gsFontSize,
          gsLanHintTvId, gsLightCbId, gsTwLanCbId, languageSettingCv, setFontBiggestIv,
          setFontSmallestIv, themeSettingCv);
    }
    // Only a break gets here. The label and this String share a name, which Java allows because
    // labels live in their own namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
