// Stand-in for com.ahmer.pdfviewer (PDFView), not served by any registry reachable here; the real one renders with
// its own native PDFium. Written from its callers (PdfPageFragment, StatementFragment) and its layout (fragment_pdf).
// It opens the PDF with PDFBox for Android (com.tom-roush:pdfbox-android, pure Java: the framework's PdfRenderer
// needs a platform PDF service that a JVM host doesn't have) and shows its pages one under the other in a vertical
// scroll, each as wide as the view; only the pages near the screen are kept rendered. The load callback gets the
// page count, the error callback whatever stopped the opening, the page-scroll callback the page at the top and how
// far down the document the view is (0..1) on each scroll and once after loading; a tap on a URI link of a page goes
// to the link handler.
package com.ahmer.pdfviewer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ahmer.pdfviewer.link.LinkHandler;
import com.ahmer.pdfviewer.listener.OnErrorListener;
import com.ahmer.pdfviewer.listener.OnLoadCompleteListener;
import com.ahmer.pdfviewer.listener.OnPageScrollListener;
import com.ahmer.pdfviewer.model.LinkTapEvent;
import com.ahmer.pdfviewer.scroll.DefaultScrollHandle;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.interactive.action.PDActionURI;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class PDFView extends FrameLayout {

    private static final String TAG = "PDFView";

    private interface Source {
        PDDocument open() throws IOException;
    }

    private final ScrollView scroller;
    private final LinearLayout pages;
    private Configurator config;
    private PDDocument document;
    private PDFRenderer renderer;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new ScrollView(context);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        scroller.addView(pages, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scroller.setOnScrollChangeListener((v, x, y, oldX, oldY) -> onScrolled());
    }

    public Configurator fromFile(File file) {
        return new Configurator(() -> PDDocument.load(file));
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(() -> PDDocument.load(stream));
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return scroller.canScrollVertically(direction);
    }

    public final class Configurator {
        private final Source source;
        private OnLoadCompleteListener onLoad;
        private OnErrorListener onError;
        private OnPageScrollListener onPageScroll;
        private LinkHandler linkHandler;
        private DefaultScrollHandle scrollHandle;
        private int spacing;
        private int defaultPage;

        private Configurator(Source source) {
            this.source = source;
        }

        /** PDFBox draws a page's annotations as part of it: taken as it is. */
        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle scrollHandle) {
            this.scrollHandle = scrollHandle;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoad) {
            this.onLoad = onLoad;
            return this;
        }

        public Configurator onError(OnErrorListener onError) {
            this.onError = onError;
            return this;
        }

        public Configurator onPageScroll(OnPageScrollListener onPageScroll) {
            this.onPageScroll = onPageScroll;
            return this;
        }

        public Configurator linkHandler(LinkHandler linkHandler) {
            this.linkHandler = linkHandler;
            return this;
        }

        /** Space between pages, in dp. */
        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }

    private void load(Configurator configurator) {
        recycle();
        config = configurator;
        // Unlike the library, which opens the document in the background and reports through
        // onLoad or onError afterwards, this stub opens it and calls either callback on the
        // calling thread before load returns.
        try {
            if (!PDFBoxResourceLoader.isReady()) PDFBoxResourceLoader.init(getContext());
            document = configurator.source.open();
            renderer = new PDFRenderer(document);
        } catch (Exception e) {
            recycle();
            if (configurator.onError != null) configurator.onError.onError(e);
            else Log.e(TAG, "load pdf error", e);
            return;
        }
        int gap = Math.round(configurator.spacing * getResources().getDisplayMetrics().density);
        for (int i = 0; i < document.getNumberOfPages(); i++) {
            PDRectangle box = document.getPage(i).getCropBox();
            PageView view = new PageView(getContext(), i, box.getHeight() / box.getWidth());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.topMargin = i == 0 ? 0 : gap;
            pages.addView(view, params);
        }
        if (configurator.scrollHandle != null) {
            addView(configurator.scrollHandle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        }
        if (configurator.onLoad != null) configurator.onLoad.loadComplete(document.getNumberOfPages());
        post(() -> {
            if (config != configurator || renderer == null) return;
            int page = Math.max(0, Math.min(configurator.defaultPage, pages.getChildCount() - 1));
            if (pages.getChildCount() > 0) scroller.scrollTo(0, pages.getChildAt(page).getTop());
            onScrolled();
        });
    }

    /** Renders the pages near the screen and lets the others go; tells the handle and the listener. */
    private void onScrolled() {
        if (renderer == null) return;
        int top = scroller.getScrollY();
        int height = scroller.getHeight();
        int current = 0;
        for (int i = 0; i < pages.getChildCount(); i++) {
            PageView view = (PageView) pages.getChildAt(i);
            if (view.getTop() <= top) current = i;
            boolean near = view.getBottom() >= top - height && view.getTop() <= top + 2 * height;
            if (near && !view.rendered && view.getWidth() > 0) view.render();
            else if (!near && view.rendered) view.release();
        }
        if (config.scrollHandle != null) config.scrollHandle.setPageNum(current);
        int range = pages.getHeight() - height;
        if (config.onPageScroll != null) config.onPageScroll.onPageScrolled(current, range > 0 ? (float) top / range : 0f);
    }

    private void recycle() {
        if (config != null && config.scrollHandle != null) removeView(config.scrollHandle);
        pages.removeAllViews();
        try {
            if (document != null) document.close();
        } catch (IOException e) {
            Log.w(TAG, "closing the pdf", e);
        }
        renderer = null;
        document = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }

    /** One page: as wide as the view, as high as the page's shape asks. */
    private final class PageView extends ImageView {
        final int index;
        final float ratio;
        boolean rendered;
        private float downX, downY, tapX, tapY;

        PageView(Context context, int index, float ratio) {
            super(context);
            this.index = index;
            this.ratio = ratio;
            setScaleType(ScaleType.FIT_XY);
            setBackgroundColor(Color.WHITE);
            setOnTouchListener((v, event) -> {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();
                }
                tapX = event.getX();
                tapY = event.getY();
                return false;
            });
            setOnClickListener(v -> {
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(tapX - downX) < slop && Math.abs(tapY - downY) < slop) onTap(tapX, tapY);
            });
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, Math.round(width * ratio));
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            if (changed) post(PDFView.this::onScrolled);
        }

        void render() {
            try {
                float scale = getWidth() / document.getPage(index).getCropBox().getWidth();
                setImageBitmap(renderer.renderImage(index, scale));
            } catch (IOException e) {
                Log.w(TAG, "rendering page " + index, e);
            }
            rendered = true;
        }

        void release() {
            setImageDrawable(null);
            rendered = false;
        }

        /** A tap at (x, y) of the view: the page's URI link there, if any (PDF space grows upwards). */
        private void onTap(float x, float y) {
            if (document == null || config.linkHandler == null) return;
            PDPage page = document.getPage(index);
            PDRectangle box = page.getCropBox();
            float pageX = box.getLowerLeftX() + x * box.getWidth() / getWidth();
            float pageY = box.getUpperRightY() - y * box.getHeight() / getHeight();
            try {
                for (PDAnnotation annotation : page.getAnnotations()) {
                    if (annotation instanceof PDAnnotationLink && ((PDAnnotationLink) annotation).getAction() instanceof PDActionURI
                            && annotation.getRectangle().contains(pageX, pageY)) {
                        String uri = ((PDActionURI) ((PDAnnotationLink) annotation).getAction()).getURI();
                        config.linkHandler.handleLinkEvent(new LinkTapEvent(new LinkTapEvent.Link(uri)));
                        return;
                    }
                }
            } catch (IOException e) {
                Log.w(TAG, "reading the links of page " + index, e);
            }
        }
    }
}
