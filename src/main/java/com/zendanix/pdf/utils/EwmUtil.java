/*
 * Renders the first page of a PDF, given as a file or as Base64, to a PNG at 200 DPI with PDFBox,
 * and reads a QR code from such an image with ZXing. Both render methods share toImage, which
 * writes the image and returns its path. A caller can pass that path on to extractImages.
 */
package com.zendanix.pdf.utils;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.io.FileUtil;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zendanix.config.PdfConfig;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

/**
 * 二维码工具：PDF首页转图片，识别图片中的二维码
 */
public class EwmUtil {

    /**
     * 渲染分辨率
     */
    private static final int DPI = 200;

    /**
     * PDF首页转图片，图片为文件旁的同名png
     *
     * @param pdfFile PDF文件
     * @return 图片路径
     */
    public static String pdfFileToImage(File pdfFile) throws IOException {
        // The extension is replaced and the image is placed in the same folder, so qr.pdf gives
        // qr.png.
        File png = new File(pdfFile.getParentFile(), FileUtil.mainName(pdfFile) + "." + PdfConfig.PNG);
        try (PDDocument document = PDDocument.load(pdfFile)) {
            return toImage(document, png);
        }
    }

    /**
     * Base64格式PDF首页转图片
     *
     * @param fileBase PDF Base64
     * @param pngPath  图片路径
     * @return 图片路径
     */
    public static String pdfBaseToImage(String fileBase, String pngPath) throws IOException {
        try (PDDocument document = PDDocument.load(Base64.decode(fileBase))) {
            return toImage(document, new File(pngPath));
        }
    }

    /**
     * 识别图片中的二维码
     *
     * @param png 图片
     * @return 二维码内容，无二维码时为空串
     */
    public static String extractImages(File png) throws Exception {
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(ImageIO.read(png))));
        try {
            // TRY_HARDER makes ZXing search more thoroughly. Only NotFoundException becomes an
            // empty string, so a code that is found but cannot be read still throws.
            return new QRCodeReader().decode(bitmap, Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        } catch (NotFoundException e) {
            return "";
        }
    }

    private static String toImage(PDDocument document, File png) throws IOException {
        // Page index 0 is the first page. At 200 DPI, an A4 page 595 points wide becomes about
        // 1654 pixels wide.
        ImageIO.write(new PDFRenderer(document).renderImageWithDPI(0, DPI), PdfConfig.PNG, png);
        return png.getPath();
    }
}
