// Stand-in for com.ahmer.pdfviewer, not served by any registry reachable here. See PDFView.
package com.ahmer.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
