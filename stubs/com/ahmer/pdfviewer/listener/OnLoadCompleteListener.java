// Stand-in for com.ahmer.pdfviewer, not served by any registry reachable here. See PDFView.
package com.ahmer.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int totalPages);
}
