package com.spire.pdf;

import java.util.ArrayList;

/**
 * Stand-in for Spire.PDF's page collection: the pages of a loaded PdfDocument, by index.
 */
public class PdfPageCollection extends ArrayList<PdfPageBase> {
}
