/*
 * Stamps the page number on each page of an iText PDF, as a page event called when each page ends.
 * onEndPage writes the current page number in black, using the default base font at
 * Debt.publicFontSize. If the font or page cannot be prepared, the exception is swallowed and that
 * page gets no number.
 */
package sands9.bukucatatanhutangpiutang_free;

import android.content.SharedPreferences;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.IOException;
import java.util.logging.Logger;

public class PageStamperDebt extends PdfPageEventHelper {
    public static final String mypreference = "mypref";
    private static final Logger logger = Logger.getLogger(String.valueOf(PageStamperDebt.class));
    SharedPreferences sharedpreferences;
    @Override
    public void onEndPage(PdfWriter writer, Document document) {
        int pagenumber = writer.getCurrentPageNumber();
        Rectangle pageSize;
        //Page number at the bottom right of the page
        try {
            pageSize = document.getPageSize();
            PdfContentByte cb1 = writer.getDirectContent();
            cb1.setColorFill(BaseColor.BLACK);
            BaseFont bf1 = BaseFont.createFont();
            cb1.setFontAndSize(bf1, Debt.publicFontSize);

            cb1.beginText();
            // The text starts marginRight units left of the right edge and 10 units below the
            // bottom margin line, so the number sits in the bottom-right margin.
            cb1.setTextMatrix(pageSize.getRight(Debt.marginRight),pageSize.getBottom(Debt.marginBottom - 10.0F));
            cb1.showText(String.valueOf(pagenumber));
            cb1.endText();
        } catch (DocumentException | IOException documentException) {
        }
    }
}
