/*
 * Supplies fixed build settings: build type, channel, guest-account details, feature switches and
 * a gradient direction. Every getter returns a literal. The derived checks all build on
 * getBuildType, so changing that one return value moves isDebugType and the angle selection
 * together.
 */
package net.valvarex.common.config;

import android.text.TextUtils;

/**
 * 接口提供配置类。
 */
public final class APIConfig
{
    public final static String BUILD_TYPE_DEBUG = "debug";
    public final static String BUILD_TYPE_PRE = "pre";//灰度环境
    public final static String BUILD_TYPE_RELEASE = "release";
    public static final String BUILD_TYPE_UAT = "uat1";//UAT测试
    public static final String BUILD_TYPE_UAT2 = "uat2";//开发测试1

    /**
     * 默认方向：左。
     **/
    private final static int DIR_LEFT = 0;
    /**
     * 默认方向：上。
     **/
    private static final int DIR_TOP = 90;
    /**
     * 默认方向：右。
     **/
    private static final int DIR_RIGHT = 180;
    /**
     * 默认方向：下。
     **/
    private static final int DIR_BOTTOM = 270;

    private static int getGradientAngle()
    {
        String buildType = getBuildType();
        // With only a default branch, every build type maps to DIR_LEFT. So
        // isGradientAngleFromLeft is true and the top, right and bottom checks are false.
        switch (buildType)
        {

            default:
                return DIR_LEFT;
        }
    }

    public static String getBuildType()
    {
        // Feeds both isDebugType and getGradientAngle. With "release", isDebugType returns false,
        // because it matches only debug, pre, uat1 and uat2.
        return "release";
    }

    public static  String getChannelType()
    {
        return "android";
    }

    public static String getUUIDSuffix()
    {
        return "_";
    }

    public static boolean isDebugType()
    {
        // TextUtils.equals counts two nulls as equal and null against a string as unequal, so a
        // null build type would count as non-debug.
        return TextUtils.equals(getBuildType(), APIConfig.BUILD_TYPE_DEBUG)
                || TextUtils.equals(getBuildType(), APIConfig.BUILD_TYPE_PRE)
                || TextUtils.equals(getBuildType(),APIConfig.BUILD_TYPE_UAT)
                || TextUtils.equals(getBuildType(),APIConfig.BUILD_TYPE_UAT2);
    }

    public static boolean isScreenShotsEnabled()
    {
        return true;
    }

    public static boolean hasCustomKeyboard()
    {
        return false;
    }

    public static boolean isUsingGuestMode()
    {
        return true;
    }

    public static String getGuestAccount()
    {
        return "cfkd01";
    }

    public static String getIndexVersionCode()
    {
        return "1.0";

    }

    public static boolean isGradientAngleFromLeft()
    {
        return getGradientAngle() == APIConfig.DIR_LEFT;
    }

    public static boolean isGradientAngleFromTop()
    {
        return getGradientAngle() == APIConfig.DIR_TOP;
    }

    public static boolean isGradientAngleFromRight()
    {
        return getGradientAngle() == APIConfig.DIR_RIGHT;
    }

    public static boolean isGradientAngleFromBottom()
    {
        return getGradientAngle() == APIConfig.DIR_BOTTOM;
    }
}
