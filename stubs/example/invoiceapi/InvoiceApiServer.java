package example.invoiceapi;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.io.IoUtil;
import cn.hutool.core.util.IdUtil;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zendanix.config.PdfConfig;
import com.zendanix.model.OfdGoodsInfos;
import com.zendanix.model.OfdInvoice;
import com.zendanix.ofd.model.DetailModel;
import com.zendanix.ofd.model.InvoiceFpModel;
import com.zendanix.ofd.model.InvoiceModel;
import com.zendanix.ofd.model.OfdImgModel;
import com.zendanix.ofd.model.ReturnModel;
import com.zendanix.util.ImageUtil;
import com.zendanix.util.ParseUtil;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the invoice HTTP service that OfdConfig points at (OFDParse, image, OFDPreview),
 * which cannot be had here. It listens on 127.0.0.1 and does the work with the project's own
 * ParseUtil and ImageUtil on the OFD sent as OFDWJL. Start: main with the port.
 */
public class InvoiceApiServer {

    /**
     * Works out a reply for the OFD of a request; null when the file is no OFD.
     */
    private interface Job {
        ReturnModel run(OfdImgModel request, File ofdFile) throws Exception;
    }

    private final HttpServer server;

    /**
     * Preview images by preview id.
     */
    private final Map<String, byte[]> previews = new ConcurrentHashMap<>();

    public InvoiceApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/OFDParse", exchange -> answer(exchange, this::parse));
        server.createContext("/image", exchange -> answer(exchange, this::image));
        server.createContext("/OFDPreview", exchange -> answer(exchange, this::preview));
        server.createContext("/preview/", this::sendPreview);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new InvoiceApiServer(Integer.parseInt(args[0]));
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private ReturnModel parse(OfdImgModel request, File ofdFile) {
        OfdInvoice invoice = ParseUtil.parseOfd(ofdFile, true, true);
        if (invoice == null) {
            return null;
        }
        InvoiceModel header = new InvoiceModel();
        header.setFPDM(invoice.getInvoiceCode());
        header.setFPHM(invoice.getInvoiceNo());
        header.setKPRQ(invoice.getIssueDate());
        header.setJYM(invoice.getInvoiceCheckCode());
        header.setJQBH(invoice.getMachineNo());
        header.setHJJE(invoice.getTaxExclusiveTotalAmount());
        header.setHJSE(invoice.getTaxTotalAmount());
        header.setJSHJ(invoice.getTaxInclusiveTotalAmount());
        header.setGMFSBH(invoice.getBuyerTaxId());
        header.setGMFMC(invoice.getBuyerName());
        header.setGMFDZDH(invoice.getBuyerAddrTel());
        header.setGMFYHZH(invoice.getBuyerFinancialAccount());
        header.setXHFSBH(invoice.getSellerTaxId());
        header.setXHFMC(invoice.getSellerName());
        header.setXHFDZDH(invoice.getSellerAddrTel());
        header.setXHFYHZH(invoice.getSellerFinancialAccount());
        header.setBZ(invoice.getNote());
        List<DetailModel> details = new ArrayList<>();
        for (OfdGoodsInfos goodsInfo : invoice.getGoodsInfos()) {
            DetailModel detail = new DetailModel();
            detail.setXH(String.valueOf(details.size() + 1));
            detail.setXMMC(goodsInfo.getItem());
            detail.setGGXH(goodsInfo.getSpecification());
            detail.setDW(goodsInfo.getMeasurementDimension());
            detail.setSPSL(goodsInfo.getQuantity());
            detail.setDJ(goodsInfo.getPrice());
            detail.setJE(goodsInfo.getAmount());
            detail.setSL(goodsInfo.getTaxScheme());
            detail.setSE(goodsInfo.getTaxAmount());
            details.add(detail);
        }
        InvoiceFpModel fpModel = new InvoiceFpModel();
        fpModel.setFPXX(header);
        fpModel.setMXXX(details);
        ReturnModel reply = success();
        reply.setFPZXX(Collections.singletonList(fpModel));
        return reply;
    }

    private ReturnModel image(OfdImgModel request, File ofdFile) {
        String png = ImageUtil.toImage(ofdFile, false);
        if (png == null) {
            return null;
        }
        ReturnModel reply = success();
        reply.setPNGWJL(Base64.encode(new File(png)));
        return reply;
    }

    private ReturnModel preview(OfdImgModel request, File ofdFile) {
        String png = ImageUtil.toImage(ofdFile, false);
        if (png == null) {
            return null;
        }
        previews.put(request.getOFDYLID(), FileUtil.readBytes(png));
        ReturnModel reply = success();
        reply.setOFDYLID(request.getOFDYLID());
        reply.setOFDYLDZ("http://127.0.0.1:" + getPort() + "/preview/" + request.getOFDYLID());
        return reply;
    }

    private static ReturnModel success() {
        ReturnModel reply = new ReturnModel();
        reply.setZTDM(PdfConfig.SUCCESS);
        reply.setZTXX("成功");
        return reply;
    }

    /**
     * Reads the request, writes its OFD to a folder of its own, and sends the job's reply as JSON.
     */
    private static void answer(HttpExchange exchange, Job job) throws IOException {
        File dir = FileUtil.mkdir(new File(FileUtil.getTmpDir(), "invoice-api-" + IdUtil.fastSimpleUUID()));
        ReturnModel reply;
        try {
            OfdImgModel request = JSON.parseObject(IoUtil.readUtf8(exchange.getRequestBody()), OfdImgModel.class);
            File ofdFile = FileUtil.writeBytes(Base64.decode(request.getOFDWJL()), new File(dir, "invoice.ofd"));
            reply = job.run(request, ofdFile);
            if (reply == null) {
                reply = new ReturnModel();
                reply.setZTDM(PdfConfig.ERROR_01);
                reply.setZTXX("OFDWJL不是可解析的OFD文件");
            }
        } catch (Exception e) {
            reply = new ReturnModel();
            reply.setZTDM(PdfConfig.ERROR_09);
            reply.setZTXX(e.toString());
        } finally {
            FileUtil.del(dir);
        }
        send(exchange, 200, "application/json;charset=UTF-8", JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
    }

    private void sendPreview(HttpExchange exchange) throws IOException {
        byte[] png = previews.get(exchange.getRequestURI().getPath().substring("/preview/".length()));
        if (png == null) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            send(exchange, 200, "image/png", png);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
