/*
 * Tests PdfUtil on two sample PDFs copied into a temporary folder: qr.pdf, read through its QR
 * code, and text.pdf, read through its page text. assertQrFields and assertTextFields hold each
 * sample's expected values. The file, folder and Base64 entry points are all checked against them.
 */
package com.zendanix.pdf;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.io.FileUtil;

import com.zendanix.pdf.entity.PdfInvoiceModel;
import com.zendanix.pdf.utils.PdfUtil;

import java.io.File;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PdfUtilTest {

    @TempDir
    File dir;

    File pdf(String name) {
        // The sample is copied under its own name, so the image written beside it lands in the
        // temporary folder.
        return FileUtil.copy(FileUtil.file(name), new File(dir, name), true);
    }

    static void assertQrFields(PdfInvoiceModel model) {
        assertEquals("10", model.getInvoiceType());
        assertEquals("044031900111", model.getInvoiceCode());
        assertEquals("12345678", model.getInvoiceNo());
        assertEquals("339.00", model.getAmount());
        assertEquals("20200115", model.getInvoiceDate());
        assertEquals("12345678901234567890", model.getCheckCode());
        // Each field above is one comma-separated value of this QR text; for example, the second
        // value, 10, is the invoice type.
        assertEquals("01,10,044031900111,12345678,339.00,20200115,12345678901234567890,A1B2,", model.getEwm());
    }

    static void assertTextFields(PdfInvoiceModel model) {
        assertEquals("144031900222", model.getInvoiceCode());
        assertEquals("87654321", model.getInvoiceNo());
        assertEquals("20210309", model.getInvoiceDate());
        assertEquals("09876543210987654321", model.getCheckCode());
        // A null ewm shows no QR code was read, so these values must come from the page text.
        assertNull(model.getEwm());
    }

    @Test
    void qrCodeGivesTheInvoiceFields() {
        PdfInvoiceModel model = PdfUtil.pdfAnalysis(pdf("qr.pdf"));

        assertQrFields(model);
        // The image is expected beside the PDF with the same base name.
        assertEquals(new File(dir, "qr.png").getPath(), model.getPngPath());
    }

    @Test
    void withoutQrCodeTheTextGivesTheInvoiceFields() {
        assertTextFields(PdfUtil.pdfAnalysis(pdf("text.pdf")));
    }

    @Test
    void aPdfWithNeitherCodeNorLabelsGivesAnEmptyModel() throws Exception {
        File blank = new File(dir, "blank.pdf");
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage());
            // A saved blank page has neither a QR code nor text to match, so every field stays
            // null.
            document.save(blank);
        }

        PdfInvoiceModel model = PdfUtil.pdfAnalysis(blank);

        assertNull(model.getInvoiceCode());
        assertNull(model.getInvoiceNo());
        assertNull(model.getCheckCode());
    }

    @Test
    void folderGivesOneModelForEachPdf() {
        pdf("qr.pdf");
        pdf("text.pdf");
        // Only PDFs produce models, so notes.txt adds nothing to the list.
        FileUtil.writeUtf8String("not a pdf", new File(dir, "notes.txt"));

        List<PdfInvoiceModel> models = PdfUtil.pdfAnalysis(dir.getPath());

        assertEquals(2, models.size());
        assertTrue(models.stream().anyMatch(model -> "044031900111".equals(model.getInvoiceCode())));
        assertTrue(models.stream().anyMatch(model -> "144031900222".equals(model.getInvoiceCode())));
    }

    @Test
    void base64PdfIsReadByQrCodeOrByText() {
        File png = new File(dir, "base.png");

        assertQrFields(PdfUtil.pdfBasePar(Base64.encode(pdf("qr.pdf")), png.getPath()));
        // The image must exist at the given path after the first call; the second call writes to
        // the same path.
        assertTrue(png.isFile());
        assertTextFields(PdfUtil.pdfBasePar(Base64.encode(pdf("text.pdf")), png.getPath()));
    }
}
