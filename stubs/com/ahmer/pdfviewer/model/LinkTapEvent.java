// Stand-in for com.ahmer.pdfviewer, not served by any registry reachable here. See PDFView.
// Written from its caller (PdfPageFragment: event.link.uri).
package com.ahmer.pdfviewer.model;

public class LinkTapEvent {

    /** A link of a page: where it leads. */
    public static class Link {
        private final String uri;

        /**
         * Unlike the library, a link here holds only its URI.
         */
        public Link(String uri) {
            this.uri = uri;
        }

        public String getUri() {
            return uri;
        }
    }

    private final Link link;

    public LinkTapEvent(Link link) {
        this.link = link;
    }

    public Link getLink() {
        return link;
    }
}
