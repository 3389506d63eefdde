// Stand-in for com.youth.banner (Banner 1.4), not served by any registry reachable here. See Banner.
package com.youth.banner;

public final class BannerConfig {
    /** No indicator. */
    public static final int NOT_INDICATOR = 0;
    /** A row of dots under the pictures, the current one lit. */
    public static final int CIRCLE_INDICATOR = 1;

    private BannerConfig() {
    }
}
