/*
 * Exercises OfdService's local methods, each test on copies of invoice.ofd in its own temporary
 * folder. It covers parsing with and without goods lines, a file that is not an OFD, and analysis
 * that adds image and file paths. It also covers a folder scan and image writing on the calling
 * thread or a separate one. hasInk tells a drawn image from a blank white one and is also used by
 * OfdHttpTest.
 */
package com.zendanix.ofd;

import cn.hutool.core.io.FileUtil;

import com.zendanix.model.OfdGoodsInfos;
import com.zendanix.model.OfdInvoice;
import com.zendanix.ofd.service.OfdService;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class OfdServiceTest {

    static AnnotationConfigApplicationContext context;

    static OfdService ofdService;

    @TempDir
    File dir;

    @BeforeAll
    static void start() {
        context = new AnnotationConfigApplicationContext("com.zendanix");
        ofdService = context.getBean(OfdService.class);
    }

    @AfterAll
    static void stop() {
        context.close();
    }

    /**
     * The test invoice, copied into this test's folder under the given name.
     */
    File invoice(String name) {
        return FileUtil.copy(FileUtil.file("invoice.ofd"), new File(dir, name), true);
    }

    /**
     * Whether the image has any pixel that is not white.
     */
    static boolean hasInk(File png) throws Exception {
        BufferedImage image = ImageIO.read(png);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                // The mask drops the alpha byte so that only red, green and blue are compared with
                // white.
                if ((image.getRGB(x, y) & 0xFFFFFF) != 0xFFFFFF) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    void localParseReadsTheInvoiceAndItsGoodsLinesInItsOwnFolder() {
        // eachDir true unpacks into folder a beside the file, which the last assertion checks.
        OfdInvoice invoice = ofdService.ofdLocalParse(invoice("a.ofd"), true, true);

        assertEquals("044031900111", invoice.getInvoiceCode());
        assertEquals("12345678", invoice.getInvoiceNo());
        assertEquals("2020年01月15日", invoice.getIssueDate());
        assertEquals("12345 67890 12345 67890", invoice.getInvoiceCheckCode());
        assertEquals("300.00", invoice.getTaxExclusiveTotalAmount());
        assertEquals("39.00", invoice.getTaxTotalAmount());
        assertEquals("339.00", invoice.getTaxInclusiveTotalAmount());
        assertEquals("91440300MA5EXAMP01", invoice.getBuyerTaxId());
        assertEquals("广州市样例贸易有限公司", invoice.getSellerName());
        assertEquals("订单号 A-1001", invoice.getNote());
        List<OfdGoodsInfos> goodsInfos = invoice.getGoodsInfos();
        assertEquals(2, goodsInfos.size());
        OfdGoodsInfos second = goodsInfos.get(1);
        assertEquals("*文具*签字笔", second.getItem());
        assertEquals("13.00", second.getTaxAmount());
        // The uuid is the invoice code followed by the invoice number.
        assertEquals("04403190011112345678", second.getUuid());
        assertEquals("12345678", second.getInvoiceNo());
        // The attachment is three levels deep in the unpacked tree, where parseOfd's recursive
        // search finds it.
        assertTrue(new File(dir, "a/Doc_0/Attachs/original_invoice.xml").isFile());
    }

    @Test
    void localParseWithoutDetailLeavesTheGoodsLinesOut() {
        OfdInvoice invoice = ofdService.ofdLocalParse(invoice("a.ofd"), false, false);

        assertEquals("12345678", invoice.getInvoiceNo());
        assertNull(invoice.getGoodsInfos());
        // With eachDir false nothing is unpacked beside the file, so the folder still holds only
        // a.ofd.
        assertEquals(1, dir.list().length);
    }

    @Test
    void aFileThatIsNoOfdGivesNull() {
        File notOfd = FileUtil.writeUtf8String("no zip", new File(dir, "bad.ofd"));

        assertNull(ofdService.ofdLocalParse(notOfd, true, true));
        // ofdAnalysis is expected to give null too, not an object with only its paths set.
        assertNull(ofdService.ofdAnalysis(notOfd, false, true, false));
    }

    @Test
    void analysisSetsTheImageAndFilePaths() throws Exception {
        File ofd = invoice("a.ofd");

        OfdInvoice invoice = ofdService.ofdAnalysis(ofd, false, true, false);

        assertEquals("12345678", invoice.getInvoiceNo());
        assertEquals(2, invoice.getGoodsInfos().size());
        // ofgPath is the OFD's own path, and pngPath is the same base name with png in the same
        // folder.
        assertEquals(ofd.getPath(), invoice.getOfgPath());
        assertEquals(new File(dir, "a.png").getPath(), invoice.getPngPath());
        assertTrue(hasInk(new File(invoice.getPngPath())));
    }

    @Test
    void analysisListTakesEachOfdFileOfTheFolder() {
        invoice("a.ofd");
        // The upper-case extension is still picked up while notes.txt is skipped, which gives two
        // invoices.
        invoice("b.OFD");
        FileUtil.writeUtf8String("not an invoice", new File(dir, "notes.txt"));

        List<OfdInvoice> invoices = ofdService.ofdAnalysisList(dir.getPath(), true, false, false);

        assertEquals(2, invoices.size());
        assertNotNull(invoices.get(0).getPngPath());
        assertTrue(new File(dir, "b.png").isFile());
    }

    @Test
    void localImageIsWrittenBesideTheFileNowOrOnItsOwnThread() throws Exception {
        File png = new File(dir, "a.png");

        // Synchronous mode writes the image before returning, so it can be checked at once.
        assertEquals(png.getPath(), ofdService.toLocalImg(invoice("a.ofd"), false));
        assertTrue(hasInk(png));

        File later = new File(dir, "b.png");
        assertEquals(later.getPath(), ofdService.toLocalImg(invoice("b.ofd"), true));
        // The threaded call returns the path immediately, so the test polls up to 100 times every
        // 100 ms, ten seconds in all, for the file.
        for (int i = 0; i < 100 && !later.isFile(); i++) {
            Thread.sleep(100);
        }
        assertTrue(later.isFile());
    }
}
