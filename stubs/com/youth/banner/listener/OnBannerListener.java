// Stand-in for com.youth.banner (Banner 1.4), not served by any registry reachable here. See Banner.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
