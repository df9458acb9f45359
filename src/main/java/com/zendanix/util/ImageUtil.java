/*
 * Turns the first page of an OFD file into a PNG beside it. draw opens the file as a zip and
 * follows OFD.xml to the document and its first page. It sizes a white image from that page's
 * PhysicalBox, or the document's when the page has none, at eight pixels per millimetre.
 * drawContent paints each referenced template page and then the page's own content, and path
 * converts abbreviated path data into a Java2D shape.
 */
package com.zendanix.util;

import cn.hutool.core.util.XmlUtil;

import com.zendanix.config.PdfConfig;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

/**
 * OFD转图片。ofdrw 的转换器需要 iText，本项目不用，因此这里是简单绘制：
 * 首页按物理尺寸铺白底，画出页面及其模板中每个文字对象的文字（位置、字号）和每个路径对象的轮廓；
 * 颜色、字体、变换矩阵、字距与图像对象不绘制。
 */
public class ImageUtil {

    private static final Logger log = LoggerFactory.getLogger(ImageUtil.class);

    /**
     * 每毫米像素数
     */
    private static final double SCALE = 8;

    /**
     * OFD转图片，图片为文件旁的同名png
     *
     * @param ofdFile      OFD文件
     * @param parallelTool 是否在单独线程中绘制：是则立即返回路径，否则绘制完成后返回
     * @return 图片路径，同步绘制失败时为null
     */
    public static String toImage(File ofdFile, boolean parallelTool) {
        String name = ofdFile.getName();
        // Only the last three characters are cut, so a.ofd gives a.png and b.OFD gives b.png; a
        // name shorter than three characters throws.
        File png = new File(ofdFile.getParentFile(), name.substring(0, name.length() - 3) + PdfConfig.PNG);
        if (parallelTool) {
            // The thread's result is dropped, so the caller gets the path even if drawing later
            // fails and no file appears.
            new Thread(() -> draw(ofdFile, png)).start();
            return png.getPath();
        }
        return draw(ofdFile, png) ? png.getPath() : null;
    }

    private static boolean draw(File ofdFile, File png) {
        try (ZipFile zip = new ZipFile(ofdFile)) {
            // OFD.xml names the document root. docDir keeps that root's folder, which relative
            // locations inside the document are resolved against.
            String docRoot = resolve("", first(read(zip, "OFD.xml"), "DocRoot").getTextContent());
            String docDir = docRoot.substring(0, docRoot.lastIndexOf('/') + 1);
            Element document = read(zip, docRoot);
            Element content = read(zip, resolve(docDir, first(document, "Page").getAttribute("BaseLoc")));
            Element box = first(content, "PhysicalBox");
            // PhysicalBox holds x, y, width and height in millimetres; for example, 0 0 210 140
            // gives a 1680 by 1120 pixel image.
            double[] area = numbers((box != null ? box : first(document, "PhysicalBox")).getTextContent());
            BufferedImage image = new BufferedImage((int) (area[2] * SCALE), (int) (area[3] * SCALE), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.setColor(Color.BLACK);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.scale(SCALE, SCALE);
            // After scaling and translating, drawing uses page millimetres, with the box's
            // top-left corner at the image origin.
            g.translate(-area[0], -area[1]);
            // Templates are drawn first, in the order the page lists them, so the page's own
            // objects land on top of them.
            for (Element template : elements(content, "Template")) {
                for (Element templatePage : elements(document, "TemplatePage")) {
                    if (templatePage.getAttribute("ID").equals(template.getAttribute("TemplateID"))) {
                        drawContent(g, read(zip, resolve(docDir, templatePage.getAttribute("BaseLoc"))));
                    }
                }
            }
            drawContent(g, content);
            g.dispose();
            return ImageIO.write(image, PdfConfig.PNG, png);
        } catch (Exception e) {
            // Any failure, such as a file that is not a zip or a missing entry, is logged and
            // gives false, so the synchronous toImage returns null.
            log.error("OFD转图片失败，文件：{}，异常：{}", ofdFile, e.toString());
            return false;
        }
    }

    private static void drawContent(Graphics2D g, Element content) {
        for (Element text : elements(content, "TextObject")) {
            double[] boundary = numbers(text.getAttribute("Boundary"));
            // The font is derived to the object's Size in user units, so under the scale it is
            // Size millimetres tall.
            g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 1).deriveFont(Float.parseFloat(text.getAttribute("Size"))));
            for (Element code : elements(text, "TextCode")) {
                // X and Y are offsets from the Boundary's top-left corner, and a missing one
                // counts as 0. The whole code text is drawn as one string from that point.
                g.drawString(code.getTextContent(), (float) (boundary[0] + number(code.getAttribute("X"))),
                        (float) (boundary[1] + number(code.getAttribute("Y"))));
            }
        }
        for (Element pathObject : elements(content, "PathObject")) {
            double[] boundary = numbers(pathObject.getAttribute("Boundary"));
            String lineWidth = pathObject.getAttribute("LineWidth");
            // A copy of the graphics keeps this path's translation and stroke from shifting the
            // objects drawn after it.
            Graphics2D pathGraphics = (Graphics2D) g.create();
            pathGraphics.translate(boundary[0], boundary[1]);
            pathGraphics.setStroke(new BasicStroke((float) (lineWidth.isEmpty() ? 0.353 : number(lineWidth))));
            pathGraphics.draw(path(first(pathObject, "AbbreviatedData").getTextContent()));
            pathGraphics.dispose();
        }
    }

    /**
     * 路径缩写数据：S/M 起点，L 直线，Q 二次、B 三次贝塞尔曲线，A 圆弧（以直线连到终点），C 闭合
     */
    private static Path2D path(String data) {
        Path2D.Double path = new Path2D.Double();
        // Tokens are consumed in order, and each operator takes its own count of numbers; for
        // example, "M 0 0 L 10 5 C" moves to (0,0), draws a line to (10,5) and closes.
        String[] t = data.trim().split("\\s+");
        for (int i = 0; i < t.length; ) {
            switch (t[i++]) {
                case "S":
                case "M":
                    path.moveTo(number(t[i++]), number(t[i++]));
                    break;
                case "L":
                    path.lineTo(number(t[i++]), number(t[i++]));
                    break;
                case "Q":
                    path.quadTo(number(t[i++]), number(t[i++]), number(t[i++]), number(t[i++]));
                    break;
                case "B":
                    path.curveTo(number(t[i++]), number(t[i++]), number(t[i++]), number(t[i++]), number(t[i++]), number(t[i++]));
                    break;
                case "A":
                    // The arc's first five numbers are skipped and only its end point is kept, so
                    // the arc is drawn as a straight chord.
                    i += 5;
                    path.lineTo(number(t[i++]), number(t[i++]));
                    break;
                case "C":
                    path.closePath();
                    break;
                default:
                    // Unknown tokens are skipped one by one. Too few numbers after an operator
                    // throw ArrayIndexOutOfBoundsException, which draw catches.
                    break;
            }
        }
        return path;
    }

    private static Element read(ZipFile zip, String name) throws Exception {
        return XmlUtil.readXML(zip.getInputStream(zip.getEntry(name))).getDocumentElement();
    }

    private static String resolve(String dir, String loc) {
        loc = loc.trim();
        // For example, dir Doc_0/ with Pages/Page_0/Content.xml gives
        // Doc_0/Pages/Page_0/Content.xml, while /Doc_0/Document.xml only loses its slash to match
        // the zip entry names.
        return loc.startsWith("/") ? loc.substring(1) : dir + loc;
    }

    private static List<Element> elements(Element element, String name) {
        return XmlUtil.transElements(element.getElementsByTagNameNS("*", name));
    }

    private static Element first(Element element, String name) {
        List<Element> elements = elements(element, name);
        // Returns null instead of throwing; only the page's PhysicalBox lookup checks for it, and
        // other callers fail inside draw's catch.
        return elements.isEmpty() ? null : elements.get(0);
    }

    private static double[] numbers(String text) {
        String[] parts = text.trim().split("\\s+");
        double[] numbers = new double[parts.length];
        for (int i = 0; i < parts.length; i++) {
            numbers[i] = number(parts[i]);
        }
        return numbers;
    }

    private static double number(String text) {
        // A blank value counts as 0, so a missing X, Y or LineWidth-like attribute does not throw.
        return StringUtils.isBlank(text) ? 0 : Double.parseDouble(text);
    }
}
