/*
 * Checks OfdService's HTTP-based methods against a local InvoiceApiServer. start runs the server
 * on a free port and builds a context whose three service URLs point at it. Each test works on its
 * own copy of invoice.ofd in a temporary folder. The tests expect an HTTP parse equal to a local
 * parse, an image at the requested path and a downloadable preview. On an unparsable file or an
 * unreachable service they expect empty strings or null, with the sent file deleted afterwards.
 */
package com.zendanix.ofd;

import cn.hutool.core.io.FileUtil;
import cn.hutool.http.HttpUtil;

import com.zendanix.ofd.service.OfdService;

import example.invoiceapi.InvoiceApiServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.ServerSocket;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class OfdHttpTest {

    static InvoiceApiServer server;

    static AnnotationConfigApplicationContext context;

    static OfdService ofdService;

    @TempDir
    File dir;

    /**
     * A Spring context whose three service settings point at the given address.
     */
    static AnnotationConfigApplicationContext context(String base) {
        // The properties must be set before the context is built so its beans see these addresses.
        // They stay set for the JVM, and the down-service test overwrites them.
        System.setProperty("ofd.httpUrl", base + "/OFDParse");
        System.setProperty("ofd.ofdPngUrl", base + "/image");
        System.setProperty("ofd.ofdPreviewUrl", base + "/OFDPreview");
        return new AnnotationConfigApplicationContext("com.zendanix");
    }

    @BeforeAll
    static void start() throws Exception {
        // Port 0 lets the system choose a free port, which getPort reads back.
        server = new InvoiceApiServer(0);
        context = context("http://127.0.0.1:" + server.getPort());
        ofdService = context.getBean(OfdService.class);
    }

    @AfterAll
    static void stop() {
        context.close();
        server.stop();
    }

    File invoice(String name) {
        // Passing true overwrites any existing copy, and each test gets its own copy that a method
        // may delete or unpack.
        return FileUtil.copy(FileUtil.file("invoice.ofd"), new File(dir, name), true);
    }

    @Test
    void httpParseGivesWhatLocalParseGivesAndDeletesTheFile() {
        File ofd = invoice("a.ofd");
        // detail is true because the HTTP reply also carries goods lines, so both results must
        // include them to compare equal.
        Object local = ofdService.ofdLocalParse(invoice("b.ofd"), false, true);

        assertEquals(local, ofdService.ofdHttpParse(ofd));
        // The service is expected to delete the file it sent, even after a successful reply.
        assertFalse(ofd.exists());
    }

    @Test
    void httpImageIsWrittenAtPathNamePlusFileName() throws Exception {
        String pathName = dir.getPath() + File.separator + "images" + File.separator;

        String path = ofdService.toHttpImg(invoice("a.ofd"), pathName, "a.png");

        assertEquals(pathName + "a.png", path);
        assertTrue(OfdServiceTest.hasInk(new File(path)));
    }

    @Test
    void previewAddressGivesThePng() throws Exception {
        String address = ofdService.ofdPrview(invoice("a.ofd"));

        assertTrue(address.startsWith("http://127.0.0.1:" + server.getPort()));
        // The download must decode as an image, not merely succeed.
        assertNotNull(ImageIO.read(new ByteArrayInputStream(HttpUtil.downloadBytes(address))));
    }

    @Test
    void aReplyThatIsNotSuccessGivesNothing() throws Exception {
        File notOfd = FileUtil.writeUtf8String("no zip", new File(dir, "bad.ofd"));

        // A non-zip file makes the server reply with a non-success status code. The service is
        // expected to turn that into an empty string for images and null for parsing.
        assertEquals("", ofdService.toHttpImg(notOfd, dir.getPath() + File.separator, "bad.png"));
        assertEquals("", ofdService.ofdPrview(notOfd));
        assertNull(ofdService.ofdHttpParse(notOfd));
        assertFalse(notOfd.exists());
    }

    @Test
    void serviceDownGivesNothingAndStillDeletesTheFile() throws Exception {
        int freePort;
        // Binding to port 0 and closing the socket at once leaves a port that is most likely free,
        // so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            freePort = socket.getLocalPort();
        }
        try (AnnotationConfigApplicationContext down = context("http://127.0.0.1:" + freePort)) {
            OfdService service = down.getBean(OfdService.class);
            File ofd = invoice("a.ofd");

            assertEquals("", service.toHttpImg(ofd, dir.getPath() + File.separator, "a.png"));
            assertEquals("", service.ofdPrview(ofd));
            assertNull(service.ofdHttpParse(ofd));
            assertFalse(ofd.exists());
        }
    }
}
