// Stand-in for pl.droidsonroids.gif (android-gif-drawable). Maven Central serves the real library, but it decodes
// with its own native code, which Robolectric (this program's host) cannot load. Written from its callers
// (WebLoadStateHelper, SplashFragment: GifDrawable(InputStream), GifDrawable(File), start()).
// The GIF is decoded with the framework's own decoder, android.graphics.ImageDecoder; where that gives an animated
// drawable, start() and stop() play it, otherwise the first frame is shown.
package pl.droidsonroids.gif;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ImageDecoder;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class GifDrawable extends Drawable implements Animatable, Drawable.Callback {

    private final Drawable frames;

    public GifDrawable(InputStream stream) throws IOException {
        this(ImageDecoder.createSource(ByteBuffer.wrap(readAll(stream))));
    }

    public GifDrawable(File file) throws IOException {
        this(ImageDecoder.createSource(file));
    }

    private GifDrawable(ImageDecoder.Source source) throws IOException {
        frames = ImageDecoder.decodeDrawable(source);
        frames.setCallback(this);
    }

    private static byte[] readAll(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[16 * 1024];
        int n;
        while ((n = stream.read(buffer)) != -1) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    @Override
    public void start() {
        if (frames instanceof Animatable) ((Animatable) frames).start();
    }

    @Override
    public void stop() {
        if (frames instanceof Animatable) ((Animatable) frames).stop();
    }

    @Override
    public boolean isRunning() {
        return frames instanceof Animatable && ((Animatable) frames).isRunning();
    }

    @Override
    public void draw(Canvas canvas) {
        frames.draw(canvas);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        frames.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        return frames.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frames.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        frames.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        frames.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
