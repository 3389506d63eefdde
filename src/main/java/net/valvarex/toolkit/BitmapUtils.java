/*
 * Static helpers that derive bitmaps from an existing one: cropping a top or bottom band, blurring
 * through GaussianBlurUtils, drawing a circular crop and flipping vertically. Each helper builds
 * its result with Bitmap.createBitmap or a Canvas and never recycles the source, so freeing the
 * input stays with the caller.
 */
package net.valvarex.toolkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

public final class BitmapUtils {

	/**
     * 剪切图片第一行部分像素。
     *
     * @param bitmap   目标图片。
     * @param maxPiexl 剪切高度。
     * @return 截取后的图片。
     * ************************************************************************************************************************************
     */
    public static Bitmap clipBitmapByHeight(Bitmap bitmap, int maxPiexl) {
        Bitmap newBmp = null;
        // maxPiexl must be from 1 to the bitmap height, or createBitmap throws
        // IllegalArgumentException.
        newBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), maxPiexl);
        return newBmp;
    }

    /**
     * 根据bottom值从图片最底部截取Bitmap(无压缩操作；bottom:dp)
     *
     * @param context   上下文。
     * @param bitmap    需要截取的Bitmap。
     * @param bottom    需要截取的高度。
     * @return  截取后的bitmap。
     * ************************************************************************************************************************************
     */
    public static Bitmap createBitmapBottom(final Context context, final Bitmap bitmap, final int bottom) {
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final int px = UIUtils.dp2px(context, bottom);
        // Crops the last px rows. If dp2px returns 100 for a 1920-high bitmap, the crop covers
        // rows 1820 to 1919. A px larger than the height makes y negative, and createBitmap
        // throws.
        Bitmap bouBitmap = Bitmap.createBitmap(bitmap, 0, height - px, width, px);
        return bouBitmap;
    }

    public static Bitmap createBlurBitmap(Bitmap bitmap,int radius) {
        return GaussianBlurUtils.blur(bitmap,radius);
    }

    public static Bitmap createCircleBitmap(Bitmap bitmap, int displayWidth, int displayHeight) {

        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Uses the larger ratio so the image covers the whole target, anchored at the top-left
        // because the shader has no translation. For example, a 200x100 source into 100x100 gives
        // scale max(0.5, 1) = 1, so the circle shows the left 100x100 region.
        float scale = Math.max((float)displayWidth / bitmap.getWidth(), (float)displayHeight / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        bitmapShader.setLocalMatrix(matrix);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(bitmapShader);

        Bitmap output = Bitmap.createBitmap(displayWidth, displayHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // Integer division sets centre and radius, so a 101x100 target gets centre (50, 50) and
        // radius 50.
        canvas.drawCircle(displayWidth / 2, displayHeight / 2, Math.min(displayWidth, displayHeight) / 2, paint);

        return output;
    }

    public static Bitmap createMirrorBitmap(Bitmap bitmap){
        Matrix matrix = new Matrix();
        // A scale of (1, -1) flips top to bottom. createBitmap shifts the result back into
        // positive coordinates, and filter true smooths the sampling.
        matrix.postScale(1, -1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
