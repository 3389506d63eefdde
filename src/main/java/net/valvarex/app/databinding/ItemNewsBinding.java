/*
 * Binds the item_news layout, a ConstraintLayout root holding seven children: a CardView, a
 * divider View, an ImageView, a nested RecyclerView and three TextViews. Inflation always goes
 * through bind, which looks up every id in order and gives up at the first missing one, naming it
 * in a NullPointerException. The binding only holds the views. Filling the text, image or the
 * nested list is left to whoever holds the binding.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ItemNewsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView newsCardId;

  @NonNull
  public final View newsDivider;

  @NonNull
  public final ImageView newsImgIv;

  @NonNull
  public final TextView newsSourceTv;

  @NonNull
  public final RecyclerView newsStockRv;

  @NonNull
  public final TextView newsTimeTv;

  @NonNull
  public final TextView newsTitleTv;

  /**
   * Private and called only from bind after each argument has passed its null check, so every
   * public field is non-null.
   */
  private ItemNewsBinding(@NonNull ConstraintLayout rootView, @NonNull CardView newsCardId,
      @NonNull View newsDivider, @NonNull ImageView newsImgIv, @NonNull TextView newsSourceTv,
      @NonNull RecyclerView newsStockRv, @NonNull TextView newsTimeTv,
      @NonNull TextView newsTitleTv) {
    this.rootView = rootView;
    this.newsCardId = newsCardId;
    this.newsDivider = newsDivider;
    this.newsImgIv = newsImgIv;
    this.newsSourceTv = newsSourceTv;
    this.newsStockRv = newsStockRv;
    this.newsTimeTv = newsTimeTv;
    this.newsTitleTv = newsTitleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates with no parent and no attach, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params that match parent.
    // The manual addView below attaches it only on request and needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewsBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // Seven lookups follow in field order, from newsCardId to newsTitleTv. Each miss breaks out
    // with id pointing at that view, and any lookups after it are skipped.
    missingId: {
      id = R.id.newsCardId;
      CardView newsCardId = ViewBindings.findChildViewById(rootView, id);
      if (newsCardId == null) {
        break missingId;
      }

      id = R.id.newsDivider;
      View newsDivider = ViewBindings.findChildViewById(rootView, id);
      if (newsDivider == null) {
        break missingId;
      }

      id = R.id.newsImgIv;
      ImageView newsImgIv = ViewBindings.findChildViewById(rootView, id);
      if (newsImgIv == null) {
        break missingId;
      }

      id = R.id.newsSourceTv;
      TextView newsSourceTv = ViewBindings.findChildViewById(rootView, id);
      if (newsSourceTv == null) {
        break missingId;
      }

      id = R.id.newsStockRv;
      // The nested list is bound like any other view. A view with this id that is not a
      // RecyclerView throws ClassCastException on assignment rather than breaking out.
      RecyclerView newsStockRv = ViewBindings.findChildViewById(rootView, id);
      if (newsStockRv == null) {
        break missingId;
      }

      id = R.id.newsTimeTv;
      TextView newsTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (newsTimeTv == null) {
        break missingId;
      }

      id = R.id.newsTitleTv;
      TextView newsTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (newsTitleTv == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. The cast requires the layout root to be a
      // ConstraintLayout.
      return new ItemNewsBinding((ConstraintLayout) rootView, newsCardId, newsDivider, newsImgIv,
          newsSourceTv, newsStockRv, newsTimeTv, newsTitleTv);
    }
    // Example: if only newsTimeTv is missing, the first five lookups pass, id becomes
    // R.id.newsTimeTv, and the message ends with net.valvarex.app:id/newsTimeTv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
