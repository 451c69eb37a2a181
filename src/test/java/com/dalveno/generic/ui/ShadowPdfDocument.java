/*
 * Takes the place of PdfDocument's native calls under Robolectric: creating a document and
 * starting a page return a nonzero handle, finishing a page and closing do nothing, and writing
 * puts out a short stub that records how many pages were finished.
 */
package com.dalveno.generic.ui;

import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The device's PDF writer, which Robolectric lacks (its PdfDocument has no native part, so it is
 * closed from the start): pages are drawn on the canvas Robolectric keeps, and what is written is a
 * PDF naming its page count. Tests that save a PDF run with @Config(shadows = ShadowPdfDocument.class).
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {

    @RealObject
    private PdfDocument document;

    @Implementation
    protected long nativeCreateDocument() {
        // A nonzero handle, so the document does not count as closed.
        return 1;
    }

    @Implementation
    protected static long nativeStartPage(long document, int width, int height, int left, int top, int right, int bottom) {
        return 1;
    }

    @Implementation
    protected void nativeFinishPage(long document) {
    }

    @Implementation
    protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) throws IOException {
        // The chunk buffer is ignored; a document with two finished pages writes a header, the
        // line "%pages 2" and an end marker.
        out.write(("%PDF-1.4\n%pages " + this.document.getPages().size() + "\n%%EOF\n").getBytes(StandardCharsets.US_ASCII));
    }

    @Implementation
    protected void nativeClose(long document) {
    }
}
