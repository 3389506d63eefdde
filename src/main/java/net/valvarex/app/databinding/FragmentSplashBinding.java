/*
 * Binds the fragment_splash layout, whose root FrameLayout is itself exposed as guideRootLayoutId
 * and whose one required child is a GifImageView from the pl.droidsonroids.gif library. inflate
 * builds the tree and hands its root to bind, which looks up that child and throws, naming its id,
 * if it is absent.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;

import pl.droidsonroids.gif.GifImageView;

public final class FragmentSplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout guideRootLayoutId;

  @NonNull
  public final GifImageView splashGifIvId;

  private FragmentSplashBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout guideRootLayoutId, @NonNull GifImageView splashGifIvId) {
    this.rootView = rootView;
    this.guideRootLayoutId = guideRootLayoutId;
    this.splashGifIvId = splashGifIvId;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSplashBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Taken from the root by cast rather than looked up, so it can never be the missing view. It
      // is the same object getRoot returns, and the cast throws ClassCastException if the root is
      // not a FrameLayout.
      FrameLayout guideRootLayoutId = (FrameLayout) rootView;

      id = R.id.splash_gif_iv_id;
      GifImageView splashGifIvId = ViewBindings.findChildViewById(rootView, id);
      if (splashGifIvId == null) {
        break missingId;
      }

      return new FragmentSplashBinding((FrameLayout) rootView, guideRootLayoutId, splashGifIvId);
    }
    // Only the GIF view's id can arrive here, since it is the single lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
