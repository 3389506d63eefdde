/*
 * Wraps the views of the home fragment layout so callers reach each one through a typed public
 * field instead of repeated lookups. The inflate methods create the layout from
 * R.layout.fragment_home and pass the new root to bind. bind locates all eighteen children by ID,
 * including one held as a nested title binding, and hands them to the private constructor. A
 * binding exists only once every required view has been found; if any is absent, bind throws
 * instead of returning a partly filled object.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;
import net.valvarex.app.widget.CirclePagerGuideView;
import net.valvarex.navigation.NavigationMenu;
import net.valvarex.widget.DzBannerView;
import net.valvarex.widget.DzMarqueeView;

/**
 * Every field is final and set once in the private constructor, and both inflate methods end in
 * bind, so bind is the only path that builds an instance.
 */
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DzBannerView homeBanner;

  /**
   * A ConstraintLayout Group applies visibility changes to all the views it references, so those
   * views can be shown or hidden together through this one field.
   */
  @NonNull
  public final Group homeBannerGroup;

  @NonNull
  public final CirclePagerGuideView homeBannerIndicator;

  @NonNull
  public final DzMarqueeView homeDailyMarquee;

  @NonNull
  public final CardView homeDailyRoot;

  @NonNull
  public final NavigationMenu homeFuncMenu;

  @NonNull
  public final FrameLayout homeFuncRoot;

  @NonNull
  public final DzMarqueeView homeMarquee;

  @NonNull
  public final SwipeRefreshLayout homeRefreshLayout;

  /**
   * Holds a binding for the title layout rather than a raw View, so that layout's children are
   * reached through this object.
   */
  @NonNull
  public final ActivityAppBaseTitleBinding homeTitleLayout;

  @NonNull
  public final ImageView homeTopIv;

  @NonNull
  public final TextView preferredFundNoDataTv;

  @NonNull
  public final RecyclerView preferredFundRv;

  @NonNull
  public final TextView preferredFundTv;

  @NonNull
  public final CardView selectedNewsCard;

  @NonNull
  public final TextView selectedNewsNoDataTv;

  @NonNull
  public final RecyclerView selectedNewsRv;

  @NonNull
  public final TextView selectedNewsTv;

  private FragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull DzBannerView homeBanner,
      @NonNull Group homeBannerGroup, @NonNull CirclePagerGuideView homeBannerIndicator,
      @NonNull DzMarqueeView homeDailyMarquee, @NonNull CardView homeDailyRoot,
      @NonNull NavigationMenu homeFuncMenu, @NonNull FrameLayout homeFuncRoot,
      @NonNull DzMarqueeView homeMarquee, @NonNull SwipeRefreshLayout homeRefreshLayout,
      @NonNull ActivityAppBaseTitleBinding homeTitleLayout, @NonNull ImageView homeTopIv,
      @NonNull TextView preferredFundNoDataTv, @NonNull RecyclerView preferredFundRv,
      @NonNull TextView preferredFundTv, @NonNull CardView selectedNewsCard,
      @NonNull TextView selectedNewsNoDataTv, @NonNull RecyclerView selectedNewsRv,
      @NonNull TextView selectedNewsTv) {
    this.rootView = rootView;
    this.homeBanner = homeBanner;
    this.homeBannerGroup = homeBannerGroup;
    this.homeBannerIndicator = homeBannerIndicator;
    this.homeDailyMarquee = homeDailyMarquee;
    this.homeDailyRoot = homeDailyRoot;
    this.homeFuncMenu = homeFuncMenu;
    this.homeFuncRoot = homeFuncRoot;
    this.homeMarquee = homeMarquee;
    this.homeRefreshLayout = homeRefreshLayout;
    this.homeTitleLayout = homeTitleLayout;
    this.homeTopIv = homeTopIv;
    this.preferredFundNoDataTv = preferredFundNoDataTv;
    this.preferredFundRv = preferredFundRv;
    this.preferredFundTv = preferredFundTv;
    this.selectedNewsCard = selectedNewsCard;
    this.selectedNewsNoDataTv = selectedNewsNoDataTv;
    this.selectedNewsRv = selectedNewsRv;
    this.selectedNewsTv = selectedNewsTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout parameters from a
   * container and the caller must add it to a hierarchy.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root instead of the parent, while the
    // parent still supplies the root's layout parameters; attaching is done separately below so
    // bind always receives that root.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required ID in turn with ViewBindings.findChildViewById, which searches the
   * children of rootView; the first lookup that returns null breaks out of the labelled block.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break skips the return and falls through to the exception below;
    // finishing it normally always returns a binding.
    missingId: {
      // id is assigned before every lookup so that, on a break, it names exactly the view that was
      // missing; reordering these steps changes which ID is reported when several are absent.
      id = R.id.homeBanner;
      DzBannerView homeBanner = ViewBindings.findChildViewById(rootView, id);
      if (homeBanner == null) {
        break missingId;
      }

      id = R.id.homeBannerGroup;
      Group homeBannerGroup = ViewBindings.findChildViewById(rootView, id);
      if (homeBannerGroup == null) {
        break missingId;
      }

      id = R.id.homeBannerIndicator;
      CirclePagerGuideView homeBannerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (homeBannerIndicator == null) {
        break missingId;
      }

      id = R.id.homeDailyMarquee;
      DzMarqueeView homeDailyMarquee = ViewBindings.findChildViewById(rootView, id);
      if (homeDailyMarquee == null) {
        break missingId;
      }

      id = R.id.homeDailyRoot;
      CardView homeDailyRoot = ViewBindings.findChildViewById(rootView, id);
      if (homeDailyRoot == null) {
        break missingId;
      }

      id = R.id.homeFuncMenu;
      NavigationMenu homeFuncMenu = ViewBindings.findChildViewById(rootView, id);
      if (homeFuncMenu == null) {
        break missingId;
      }

      id = R.id.homeFuncRoot;
      FrameLayout homeFuncRoot = ViewBindings.findChildViewById(rootView, id);
      if (homeFuncRoot == null) {
        break missingId;
      }

      id = R.id.homeMarquee;
      DzMarqueeView homeMarquee = ViewBindings.findChildViewById(rootView, id);
      if (homeMarquee == null) {
        break missingId;
      }

      id = R.id.homeRefreshLayout;
      SwipeRefreshLayout homeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.homeTitleLayout;
      // Found as a plain View because the field stores it wrapped in the title layout's binding,
      // which the next line builds from it.
      View homeTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeTitleLayout == null) {
        break missingId;
      }
      ActivityAppBaseTitleBinding binding_homeTitleLayout = ActivityAppBaseTitleBinding.bind(homeTitleLayout);

      id = R.id.homeTopIv;
      ImageView homeTopIv = ViewBindings.findChildViewById(rootView, id);
      if (homeTopIv == null) {
        break missingId;
      }

      id = R.id.preferredFundNoDataTv;
      TextView preferredFundNoDataTv = ViewBindings.findChildViewById(rootView, id);
      if (preferredFundNoDataTv == null) {
        break missingId;
      }

      id = R.id.preferredFundRv;
      RecyclerView preferredFundRv = ViewBindings.findChildViewById(rootView, id);
      if (preferredFundRv == null) {
        break missingId;
      }

      id = R.id.preferredFundTv;
      TextView preferredFundTv = ViewBindings.findChildViewById(rootView, id);
      if (preferredFundTv == null) {
        break missingId;
      }

      id = R.id.selectedNewsCard;
      CardView selectedNewsCard = ViewBindings.findChildViewById(rootView, id);
      if (selectedNewsCard == null) {
        break missingId;
      }

      id = R.id.selectedNewsNoDataTv;
      TextView selectedNewsNoDataTv = ViewBindings.findChildViewById(rootView, id);
      if (selectedNewsNoDataTv == null) {
        break missingId;
      }

      id = R.id.selectedNewsRv;
      RecyclerView selectedNewsRv = ViewBindings.findChildViewById(rootView, id);
      if (selectedNewsRv == null) {
        break missingId;
      }

      id = R.id.selectedNewsTv;
      TextView selectedNewsTv = ViewBindings.findChildViewById(rootView, id);
      if (selectedNewsTv == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type fails here with
      // ClassCastException even after all children were found.
      return new FragmentHomeBinding((ConstraintLayout) rootView, homeBanner, homeBannerGroup,
          homeBannerIndicator, homeDailyMarquee, homeDailyRoot, homeFuncMenu, homeFuncRoot,
          homeMarquee, homeRefreshLayout, binding_homeTitleLayout, homeTopIv, preferredFundNoDataTv,
          preferredFundRv, preferredFundTv, selectedNewsCard, selectedNewsNoDataTv, selectedNewsRv,
          selectedNewsTv);
    }
    // Example: if homeBanner is found but homeBannerGroup is not, id is R.id.homeBannerGroup here
    // and the message ends with its full resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
