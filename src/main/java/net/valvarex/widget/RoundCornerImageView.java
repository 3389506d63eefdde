/*
 * Draws its image in one of three shapes chosen by the type attribute: 0 is a rectangle with
 * per-corner rounding, 1 (the default) is a uniformly rounded rectangle, and 2 is a circle.
 * readAttributes resolves the corner radii once, at construction. onMeasure, onSizeChanged and
 * onLayout then cache the diameter, the drawing rectangle and the view size. For types 1 and 2
 * with a drawable, onDraw paints through a scaled BitmapShader instead of calling the superclass.
 * Otherwise it clips the canvas to a path built from the four corner radii and lets
 * AppCompatImageView draw.
 */
package net.valvarex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * @func 可设置圆角/圆的柔化的 ImageView
 */
public class RoundCornerImageView extends AppCompatImageView {

    /**
     * Last laid-out size, set in onLayout and read by getNewPath; zero until the first layout
     * pass.
     */
    private float width, height;
    /**
     * Reused by getNewPath, which resets it on each call instead of allocating a Path per frame.
     */
    private Path path;
    private int shapeType;//形状：0：矩形 1：圆角 2：圆形

    //通用圆角半径
    private int radius, leftTopRadius, rightTopRadius, rightBottomRadius, leftBottomRadius;
    //统一圆角半径（即 radius ~ leftTopRadius ~ rightTopRadius ~ rightBottomRadius ~ leftBottomRadius 中的最大值）
    private int cornerRadius;

    /**
     * Matrix and paint are created only when shapeType is not 0; onDraw never reaches the shader
     * branch for type 0.
     */
    private Matrix matrix;
    private Paint paint;
    private RectF viewRect;
    /**
     * Set in onMeasure for type 2 to the smaller measured side, with circleRadius as half of it;
     * for example, 120x80 gives 80 and 40.
     */
    private int diameter;
    private int circleRadius;
    private boolean doNotScale = false;   // 圆角模式下为 true 时不缩放图片铺满控件

    public RoundCornerImageView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    /**
     * Lets a per-corner attribute override the shared radius: firstNonZero(0, 16) returns 16, and
     * firstNonZero(10, 16) returns 10.
     */
    private int firstNonZero(int a, int b) {
        return a == 0 ? b : a;
    }

    /**
     * A BitmapDrawable's own bitmap is returned as is. Any other drawable is rendered into a fresh
     * ARGB_8888 bitmap at its intrinsic size, falling back to the view size (at least 1 pixel)
     * when the intrinsic size is not positive.
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int drawableWidth = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(getWidth(), 1);
        int drawableHeight = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(getHeight(), 1);

        Bitmap bitmap = Bitmap.createBitmap(drawableWidth, drawableHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawableWidth, drawableHeight);
        drawable.draw(canvas);
        return bitmap;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);

        radius = array.getDimensionPixelOffset(R.styleable.RoundCornerImageView_radius, 0);
        leftTopRadius = array.getDimensionPixelOffset(R.styleable.RoundCornerImageView_left_top_radius, 0);
        rightTopRadius = array.getDimensionPixelOffset(R.styleable.RoundCornerImageView_right_top_radius, 0);
        rightBottomRadius = array.getDimensionPixelOffset(R.styleable.RoundCornerImageView_right_bottom_radius, 0);
        leftBottomRadius = array.getDimensionPixelOffset(R.styleable.RoundCornerImageView_left_bottom_radius, 0);
        shapeType = array.getInt(R.styleable.RoundCornerImageView_type, 1);

        array.recycle();

        leftTopRadius = firstNonZero(leftTopRadius, radius);
        leftBottomRadius = firstNonZero(leftBottomRadius, radius);
        rightTopRadius = firstNonZero(rightTopRadius, radius);
        rightBottomRadius = firstNonZero(rightBottomRadius, radius);

        // 矩形模式在 onDraw 中也会裁剪路径，因此路径始终创建
        path = new Path();

        // cornerRadius is the largest of the five radii, so type 1 draws one uniform radius even
        // when the corners differ; for example, corners 10, 0, 0 and 20 with radius 0 give 20.
        if (shapeType != 0) {
            int maxRadius = Math.max(leftTopRadius, leftBottomRadius);
            maxRadius = Math.max(maxRadius, rightTopRadius);
            maxRadius = Math.max(maxRadius, rightBottomRadius);
            cornerRadius = Math.max(radius, maxRadius);

            matrix = new Matrix();
            paint = new Paint();
            paint.setAntiAlias(true);
        }
    }

    private boolean applyBitmapShader() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return false;
        }

        Bitmap bitmap = toBitmap(drawable);
        Shader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scale;

        // Scales the shorter bitmap side to the diameter: a 200x300 bitmap in a diameter of 100
        // gives 0.5, so 100x150, and the circle centred at (50, 50) shows its top part.
        if (shapeType == 2) {    // 圆
            int minSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
            scale = 1.0f * diameter / minSize;
        } else {      // 圆角
            if (shapeType == 1 && !doNotScale) {
                // Covers the whole view, anchored at the top-left: a 300x200 view with a 150x150
                // bitmap gives max(2, 1.33) = 2, so 300x300 with the bottom 100 pixels cut off.
                scale = Math.max(1.0f * getWidth() / bitmap.getWidth(), 1.0f * getHeight() / bitmap.getHeight());
            } else {
                scale = 1.0f;
            }
        }

        matrix.setScale(scale, scale);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);

        return true;
    }

    /**
     * Traces the outline clockwise from the top edge. Each corner is a quadratic curve whose
     * control point is the view corner itself, so a radius of 0 leaves a sharp corner.
     */
    private Path getNewPath() {

        // 顺时针绘制圆角路径

        Path path = this.path;
        path.reset();

        float leftTopX = leftTopRadius;
        float leftTopY = 0;
        float rightTopX = width - rightTopRadius;
        float rightTopY = 0;

        float rightX = width;
        float rightY = rightTopRadius;
        float rightBottomX = width;
        float rightBottomY = height - rightBottomRadius;

        float bottomX = width - rightBottomRadius;
        float bottomY = height;
        float bottomLeftX = leftBottomRadius;
        float bottomLeftY = height;

        float leftX = 0;
        float leftY = height - leftBottomRadius;
        float leftTop2X = 0;
        float leftTop2Y = leftTopRadius;

        path.moveTo(leftTopX, leftTopY);
        path.lineTo(rightTopX, rightTopY);
        path.quadTo(width, 0, rightX, rightY);
        path.lineTo(rightBottomX, rightBottomY);
        path.quadTo(width, height, bottomX, bottomY);
        path.lineTo(bottomLeftX, bottomLeftY);
        path.quadTo(0, height, leftX, leftY);
        path.lineTo(leftTop2X, leftTop2Y);
        path.quadTo(0, 0, leftTopX, leftTopY);

        return path;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Type 0, and any view without a drawable, uses the clip path, which is the only place the
        // four distinct corner radii take effect.
        if (getDrawable() == null || shapeType == 0) {
            canvas.clipPath(getNewPath());
            super.onDraw(canvas);
            return;
        }

        if (applyBitmapShader()) {
            if (shapeType == 1) {
                canvas.drawRoundRect(viewRect, cornerRadius, cornerRadius, paint);
            } else {
                canvas.drawCircle(circleRadius, circleRadius, circleRadius, paint);
            }
        } else {
            canvas.clipPath(getNewPath());
            super.onDraw(canvas);
        }
    }

    @Override
    public void onLayout(boolean change, int left, int top, int right, int bottom) {
        super.onLayout(change, left, top, right, bottom);
        width = this.getWidth();
        height = this.getHeight();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Forces a square of the smaller measured side so the circle fits; other types keep the
        // superclass measurement.
        if (shapeType == 2) {
            diameter = Math.min(getMeasuredWidth(), getMeasuredHeight());
            int min = Math.min(getMeasuredWidth(), getMeasuredHeight());
            circleRadius = diameter / 2;
            setMeasuredDimension(diameter, min);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (shapeType == 1) {
            viewRect = new RectF(0, 0, this.getWidth(), this.getHeight());
        }
    }

    /**
     * 设置圆角模式下是否不缩放图片。
     *
     * @param doNotScale true：图片不缩放；false：图片按比例缩放铺满控件
     */
    public void setDoNotScaleWhenShapeRound(boolean doNotScale) {
        this.doNotScale = doNotScale;
    }

    /**
     * Overwrites all four corners and cornerRadius but not the radius field. The path is rebuilt
     * on every draw, so the redraw requested by invalidate uses the new values.
     */
    public void setRadius(int radius) {
        this.leftTopRadius = radius;
        this.leftBottomRadius = radius;
        this.rightTopRadius = radius;
        this.rightBottomRadius = radius;
        this.cornerRadius = radius;
        invalidate();
    }

}
