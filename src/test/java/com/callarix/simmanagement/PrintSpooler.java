/*
 * Lets a Robolectric test print a job and read back what was drawn on its page. The two shadows
 * only work in a test that registers them through @Config. ShadowPrintManager keeps the job name
 * and adapter in static fields instead of printing. printPage then drives that adapter, and
 * ShadowPdfDocument collects the canvas of each page the adapter starts. The fields are static and
 * shared, so printPage always works on the adapter handed over most recently.
 */
package com.callarix.simmanagement;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stands in for Android's print spooler and its PDF writer, which Robolectric lacks: PrintManager
 * hands the job's adapter here, {@link #printPage()} runs it as the spooler does (onStart, onLayout,
 * onWrite to a file, onFinish), and each PDF page is a canvas whose drawn texts are read back.
 */
public class PrintSpooler {

    /**
     * Set on each PrintManager.print call and never cleared, so after printPage a test can still
     * check the name of the job that was printed.
     */
    static String jobName;
    static PrintDocumentAdapter adapter;
    /**
     * Filled by startPage and emptied at the start of each printPage run, so its size counts only
     * the pages of the current run.
     */
    static final List<Canvas> pages = new ArrayList<>();

    @Implements(PrintManager.class)
    public static class ShadowPrintManager {
        @Implementation
        protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            jobName = printJobName;
            adapter = documentAdapter;
            // No PrintJob object is made; the adapter runs only when a test calls printPage.
            return null;
        }
    }

    @Implements(PdfDocument.class)
    public static class ShadowPdfDocument {
        @RealObject
        PdfDocument document;

        @Implementation
        protected long nativeCreateDocument() {
            // A nonzero handle, because PdfDocument treats a zero native handle as a closed
            // document and refuses to start pages.
            return 1;
        }

        @Implementation
        protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
            // The canvas is backed by a bitmap of the page's size, so ShadowCanvas can record
            // every drawText call made on it.
            Canvas canvas = new Canvas(Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888));
            PdfDocument.Page page = ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                    ClassParameter.from(Canvas.class, canvas), ClassParameter.from(PdfDocument.PageInfo.class, info));
            // The page must be recorded as current, because PdfDocument checks its current page in
            // finishPage and before starting another page.
            ReflectionHelpers.setField(document, "mCurrentPage", page);
            pages.add(canvas);
            return page;
        }
    }

    /** Prints the job handed over last; returns the lines of its one page, texts of a line joined by " | ". */
    static List<String> printPage() throws IOException {
        // Fails fast when no print call came before.
        if (adapter == null)
            throw new AssertionError("no job was handed to PrintManager");
        // The adapter lays out for A4 at 300 dpi with no margins, so any page measurements it
        // takes depend on these values.
        PrintAttributes attributes = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("300", "300 dpi", 300, 300))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
        // One-element arrays let the anonymous callbacks store their results, because captured
        // locals must stay effectively final.
        PrintDocumentInfo[] info = new PrintDocumentInfo[1];
        boolean[] written = new boolean[1];
        pages.clear();
        adapter.onStart();
        // Null old attributes make this a first layout, and the extras are null too; the callback
        // only records the document info it is given.
        adapter.onLayout(null, attributes, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo documentInfo, boolean changed) {
                info[0] = documentInfo;
            }
        }, null);
        File file = File.createTempFile("print", ".pdf");
        ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE);
        // The adapter writes its PDF through this descriptor into the temporary file; only the
        // canvases in pages are inspected afterwards.
        adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, fd, new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
            @Override
            public void onWriteFinished(PageRange[] pageRanges) {
                written[0] = true;
            }
        });
        adapter.onFinish();
        // The callbacks must already have run by the time onFinish returns, so an adapter that
        // answered later on another thread would fail here as well.
        if (info[0] == null || info[0].getPageCount() != 1 || !written[0] || pages.size() != 1)
            throw new AssertionError("the job did not lay out and write one page");
        ShadowCanvas page = shadowOf(pages.get(0));
        // The TreeMap is keyed by baseline y, so lines come out top to bottom and texts on the
        // same baseline are joined in drawing order: "A" at y=40, "B" at y=40 and "C" at y=20 give
        // ["C", "A | B"].
        Map<Float, String> lines = new TreeMap<>();
        for (int i = 0; i < page.getTextHistoryCount(); i++) {
            ShadowCanvas.TextHistoryEvent text = page.getDrawnTextEvent(i);
            lines.merge(text.y, text.text, (a, b) -> a + " | " + b);
        }
        return new ArrayList<>(lines.values());
    }
}
