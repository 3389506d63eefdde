// Stand-in for com.ahmer.pdfviewer, not served by any registry reachable here. See PDFView.
package com.ahmer.pdfviewer.link;

import com.ahmer.pdfviewer.model.LinkTapEvent;

public interface LinkHandler {
    void handleLinkEvent(LinkTapEvent event);
}
