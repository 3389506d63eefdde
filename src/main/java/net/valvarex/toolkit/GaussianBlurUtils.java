/*
 * The source bitmap is only read. Its pixels are copied into an array, blurred there, and written
 * into a new ARGB_8888 bitmap of the same size.
 */
package net.valvarex.toolkit;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap: three box-blur passes each way, close to a Gaussian blur of the given radius.
 */
public class GaussianBlurUtils {

    public static Bitmap blur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // A radius of 0 or less skips blurring and returns an unblurred copy.
        if (radius > 0) {
            int[] tmp = new int[w * h];
            for (int i = 0; i < 3; i++) {
                boxBlur(pixels, tmp, w, h, radius, true);
                boxBlur(tmp, pixels, w, h, radius, false);
            }
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        // A horizontal pass walks h rows of w pixels; a vertical pass walks w columns of h pixels.
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges and n counts only the pixels inside it: with
                // r=2 at i=0, three pixels are averaged, not five. Each output pixel reads up to
                // 2r+1 pixels.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = src[horizontal ? line * w + k : k * w + line];
                    // The unsigned shift keeps alpha 255 as 255 instead of a negative value.
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                // Each channel is averaged on its own with integer division, which truncates, so
                // (10+11)/2 gives 10.
                dst[horizontal ? line * w + i : i * w + line] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
