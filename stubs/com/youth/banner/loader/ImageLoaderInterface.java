// Stand-in for com.youth.banner (Banner 1.4), not served by any registry reachable here. See Banner.
// Written from its caller (DzBannerView): makes the view of a page and shows a picture in it.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
