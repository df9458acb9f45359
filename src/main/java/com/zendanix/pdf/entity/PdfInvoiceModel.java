/*
 * Holds fields read from a PDF invoice as strings, together with the rendered first-page image
 * path and the raw QR-code text.
 */
package com.zendanix.pdf.entity;

import lombok.Data;

/**
 * PDF发票基础数据
 */
@Data
public class PdfInvoiceModel {

    /**
     * 生成的图片路径
     */
    private String pngPath;

    private String invoiceCode;

    private String invoiceNo;

    private String invoiceDate;

    private String invoiceType;

    private String amount;

    private String checkCode;

    /**
     * 二维码内容
     */
    private String ewm;
}
