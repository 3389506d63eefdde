// Stand-in for com.ahmer.pdfviewer, not served by any registry reachable here. See PDFView.
// The handle at the side of the document: it shows the number of the page at the top of the view.
package com.ahmer.pdfviewer.scroll;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Unlike the library's handle, this one cannot be dragged.
 */
public class DefaultScrollHandle extends TextView {

    public DefaultScrollHandle(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(0xFFDDDDDD);
        int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    /** Shows the page, counted from 0, as its number from 1. */
    public void setPageNum(int page) {
        setText(String.valueOf(page + 1));
    }
}
