/*
 * Binds the views of the fragment_base_web layout to typed fields, so callers reach the web view,
 * refresh layout, progress bar, title bar and error area directly. Both inflate overloads end in
 * bind. bind looks up each required ID under rootView in a fixed order and stops at the first one
 * that is absent, throwing a NullPointerException with that ID's resource name. The included error
 * area is wrapped in its own LayoutWebErrorBinding. The root FrameLayout is stored twice, as
 * rootView and as webRootLayoutId.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import net.valvarex.app.R;

public final class FragmentBaseWebBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout webContentLayoutId;

  /**
   * A nested binding over the included error layout, not the raw View; bind builds it with
   * LayoutWebErrorBinding.bind from the view found under web_error_layout_id.
   */
  @NonNull
  public final LayoutWebErrorBinding webErrorLayoutId;

  @NonNull
  public final TextView webLoadingGifId;

  @NonNull
  public final ProgressBar webProgressBarId;

  @NonNull
  public final SwipeRefreshLayout webRefreshId;

  /**
   * The same object as rootView; bind fills it from the root itself, not from a lookup.
   */
  @NonNull
  public final FrameLayout webRootLayoutId;

  @NonNull
  public final View webShadowId;

  @NonNull
  public final LinearLayout webTitleLayoutId;

  @NonNull
  public final ImageView webTopBgIvId;

  @NonNull
  public final BridgeWebView webViewId;

  /**
   * Private, so instances come only from bind, which calls this only after every lookup has
   * returned a view; no field is ever null.
   */
  private FragmentBaseWebBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout webContentLayoutId, @NonNull LayoutWebErrorBinding webErrorLayoutId,
      @NonNull TextView webLoadingGifId, @NonNull ProgressBar webProgressBarId,
      @NonNull SwipeRefreshLayout webRefreshId, @NonNull FrameLayout webRootLayoutId,
      @NonNull View webShadowId, @NonNull LinearLayout webTitleLayoutId,
      @NonNull ImageView webTopBgIvId, @NonNull BridgeWebView webViewId) {
    this.rootView = rootView;
    this.webContentLayoutId = webContentLayoutId;
    this.webErrorLayoutId = webErrorLayoutId;
    this.webLoadingGifId = webLoadingGifId;
    this.webProgressBarId = webProgressBarId;
    this.webRefreshId = webRefreshId;
    this.webRootLayoutId = webRootLayoutId;
    this.webShadowId = webShadowId;
    this.webTitleLayoutId = webTitleLayoutId;
    this.webTopBgIvId = webTopBgIvId;
    this.webViewId = webViewId;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBaseWebBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout parameters, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBaseWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the parent only shapes the layout parameters; attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_base_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBaseWebBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: each step stores the ID it is about to look up in id, so a break leaves id
    // naming the failing view. For example, if web_shadow_id is absent, the block exits there and
    // the message reads "Missing required view with ID: " followed by a name of the form
    // package:id/web_shadow_id.
    missingId: {
      id = R.id.web_content_layout_id;
      LinearLayout webContentLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (webContentLayoutId == null) {
        break missingId;
      }

      id = R.id.web_error_layout_id;
      View webErrorLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (webErrorLayoutId == null) {
        break missingId;
      }
      // The nested bind runs as soon as the error view is found, so a failure inside it surfaces
      // before the later IDs are checked.
      LayoutWebErrorBinding binding_webErrorLayoutId = LayoutWebErrorBinding.bind(webErrorLayoutId);

      id = R.id.web_loading_gif_id;
      TextView webLoadingGifId = ViewBindings.findChildViewById(rootView, id);
      if (webLoadingGifId == null) {
        break missingId;
      }

      id = R.id.web_progress_bar_id;
      ProgressBar webProgressBarId = ViewBindings.findChildViewById(rootView, id);
      if (webProgressBarId == null) {
        break missingId;
      }

      id = R.id.web_refresh_id;
      SwipeRefreshLayout webRefreshId = ViewBindings.findChildViewById(rootView, id);
      if (webRefreshId == null) {
        break missingId;
      }

      // No lookup or null check here: the root view itself serves as webRootLayoutId. The cast
      // throws ClassCastException if the inflated root is not a FrameLayout.
      FrameLayout webRootLayoutId = (FrameLayout) rootView;

      id = R.id.web_shadow_id;
      View webShadowId = ViewBindings.findChildViewById(rootView, id);
      if (webShadowId == null) {
        break missingId;
      }

      id = R.id.web_title_layout_id;
      LinearLayout webTitleLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (webTitleLayoutId == null) {
        break missingId;
      }

      id = R.id.web_top_bg_iv_id;
      ImageView webTopBgIvId = ViewBindings.findChildViewById(rootView, id);
      if (webTopBgIvId == null) {
        break missingId;
      }

      id = R.id.web_view_id;
      BridgeWebView webViewId = ViewBindings.findChildViewById(rootView, id);
      if (webViewId == null) {
        break missingId;
      }

      return new FragmentBaseWebBinding((FrameLayout) rootView, webContentLayoutId,
          binding_webErrorLayoutId, webLoadingGifId, webProgressBarId, webRefreshId, webRootLayoutId,
          webShadowId, webTitleLayoutId, webTopBgIvId, webViewId);
    }
    // Reached only through a break; id is the last ID assigned, which is the first one whose
    // lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
