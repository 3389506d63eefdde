// Stand-in for com.ahmer.pdfviewer, not served by any registry reachable here. See PDFView.
package com.ahmer.pdfviewer.listener;

public interface OnPageScrollListener {
    /** The page at the top of the view, and how far down the document the view is, from 0 to 1. */
    void onPageScrolled(int page, float positionOffset);
}
