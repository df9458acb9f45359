package com.spire.pdf;

/**
 * Stand-in for Spire.PDF's page: the text that PdfDocument read from it.
 */
public class PdfPageBase {

    private final String text;

    PdfPageBase(String text) {
        this.text = text;
    }

    /**
     * The page's text, lines ending in "\r\n". The flag is accepted as the project passes it and
     * changes nothing here.
     */
    public String extractText(boolean keepWhiteSpace) {
        return text;
    }
}
