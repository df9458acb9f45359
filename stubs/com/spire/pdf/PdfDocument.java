package com.spire.pdf;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

/**
 * Stand-in for Spire.PDF's document, which no registry here serves. It holds only what the project
 * calls: loadFromFile opens the file with PDFBox and reads each page's text, close releases it.
 */
public class PdfDocument {

    private final PdfPageCollection pages = new PdfPageCollection();

    private PDDocument document;

    public void loadFromFile(String path) {
        try {
            document = PDDocument.load(new File(path));
            PDFTextStripper stripper = new PDFTextStripper();
            stripper.setLineSeparator("\r\n");
            for (int page = 1; page <= document.getNumberOfPages(); page++) {
                stripper.setStartPage(page);
                stripper.setEndPage(page);
                pages.add(new PdfPageBase(stripper.getText(document)));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public PdfPageCollection getPages() {
        return pages;
    }

    public void close() {
        try {
            if (document != null) {
                document.close();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
