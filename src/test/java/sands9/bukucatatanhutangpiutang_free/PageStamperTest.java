/*
 * Builds a two-page A4 PDF in memory with a stamper as its page event, then reads it back with
 * iText's content parser. For each page it keeps the last text run as a string of text, start
 * point and width. The tests therefore see only what was drawn after each page's own paragraph.
 * The expected strings use the same format, so a stamp in the wrong place, size or font fails as a
 * plain string mismatch.
 */
package sands9.bukucatatanhutangpiutang_free;

import static org.junit.Assert.assertEquals;

import com.itextpdf.text.Document;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.parser.PdfReaderContentParser;
import com.itextpdf.text.pdf.parser.RenderListener;
import com.itextpdf.text.pdf.parser.TextRenderInfo;
import com.itextpdf.text.pdf.parser.Vector;
import com.itextpdf.text.pdf.parser.ImageRenderInfo;

import org.junit.After;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The page numbers that the stampers print on each page of a report, read back from the PDF. */
public class PageStamperTest {
    private static final float PAGE_WIDTH = PageSize.A4.getWidth();

    @After
    public void restoreLendMargins() {
        // Lend's margins are static fields that one test changes, so they go back to 36
        // afterwards.
        Lend.marginRight = 36F;
        Lend.marginBottom = 36F;
    }

    @Test
    public void debtReportPagesAreNumberedAtTheBottomRight() throws Exception {
        List<String> stamps = stampedPages(new PageStamperDebt());

        assertEquals(2, stamps.size());
        for (int page = 1; page <= 2; page++) {
            // On A4, 595 points wide, page 1 must start at 595 - 36 = 559 and 36 - 10 = 26, with
            // the width of "1" at Debt's font size.
            assertEquals(stamp(page, PAGE_WIDTH - Debt.marginRight, Debt.marginBottom - 10), stamps.get(page - 1));
        }
    }

    @Test
    public void lendReportPagesArePlacedByLendMargins() throws Exception {
        Lend.marginRight = 50F;
        Lend.marginBottom = 60F;

        List<String> stamps = stampedPages(new PageStamperLend());

        // Lend page 2 must start at 595 - 50 = 545 and 60 - 10 = 50, so both Lend margins are read
        // when stamping.
        assertEquals(stamp(2, PAGE_WIDTH - 50, 50), stamps.get(1));
    }

    /** A page's last text: what it says, where it starts and how wide it is, sized by Debt's font size. */
    private static String stamp(int page, float x, float y) throws Exception {
        String text = String.valueOf(page);
        // BaseFont.createFont() gives iText's default Helvetica. The expected width assumes the
        // stamp uses that font at Debt.publicFontSize for both books.
        return describe(text, x, y, BaseFont.createFont().getWidthPoint(text, Debt.publicFontSize));
    }

    private static String describe(String text, float x, float y, float width) {
        // One decimal for position and two for width keep float noise out of the string
        // comparison.
        return String.format("%s at %.1f,%.1f width %.2f", text, x, y, width);
    }

    private static List<String> stampedPages(PdfPageEventHelper stamper) throws Exception {
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        Document document = new Document(PageSize.A4);
        PdfWriter writer = PdfWriter.getInstance(document, pdf);
        writer.setPageEvent(stamper);
        document.open();
        // Two paragraphs with newPage between them give two pages, so the page event fires twice.
        document.add(new Paragraph("Hutang Budi"));
        document.newPage();
        document.add(new Paragraph("Hutang Sari"));
        document.close();

        PdfReader reader = new PdfReader(pdf.toByteArray());
        List<String> stamps = new ArrayList<>();
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            final String[] last = new String[1];
            final boolean[] inTextBlock = new boolean[1];
            new PdfReaderContentParser(reader).processContent(page, new RenderListener() {
                @Override
                public void renderText(TextRenderInfo text) {
                    Vector start = text.getBaseline().getStartPoint();
                    Vector end = text.getBaseline().getEndPoint();
                    // A run drawn outside a BT/ET text block is recorded as a marker instead, so
                    // such a stamp fails the comparison.
                    last[0] = !inTextBlock[0] ? "outside a text block" : describe(text.getText(),
                            start.get(Vector.I1), start.get(Vector.I2), end.get(Vector.I1) - start.get(Vector.I1));
                }

                @Override
                public void beginTextBlock() {
                    inTextBlock[0] = true;
                }

                @Override
                public void endTextBlock() {
                    inTextBlock[0] = false;
                }

                @Override
                public void renderImage(ImageRenderInfo image) {
                }
            });
            // Only the page's last run is kept; the stamp must be it.
            stamps.add(last[0]);
        }
        return stamps;
    }
}
