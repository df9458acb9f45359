/*
 * Turns an OFD file into an OfdInvoice by way of a remote parsing endpoint. analysisOfdHttp asks
 * OfdImgService to wrap the file as a Base64 request model, and ofdGet posts it as JSON and parses
 * the reply into a ReturnModel. toInvoice and toInvoiceDetail then copy the first returned invoice
 * and its detail lines into the shared invoice types. Failures are logged and come back as a null
 * result rather than an exception. The input file's path is handed to FileUtil.deleteFile after
 * every attempt.
 */
package com.zendanix.ofd.service.impl;

import cn.hutool.http.HttpUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zendanix.config.OfdConfig;
import com.zendanix.config.PdfConfig;
import com.zendanix.model.OfdGoodsInfos;
import com.zendanix.model.OfdInvoice;
import com.zendanix.ofd.model.DetailModel;
import com.zendanix.ofd.model.InvoiceFpModel;
import com.zendanix.ofd.model.InvoiceModel;
import com.zendanix.ofd.model.OfdImgModel;
import com.zendanix.ofd.model.ReturnModel;
import com.zendanix.ofd.service.OfdHttpService;
import com.zendanix.ofd.service.OfdImgService;
import com.zendanix.ofd.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("ofdHttpServicce")
public class OfdHttpServiceImpl implements OfdHttpService {

    private static final Logger log = LoggerFactory.getLogger(OfdHttpServiceImpl.class);

    @Autowired
    private OfdConfig ofdConfig;

    @Autowired
    private OfdImgService ofdImgService;


    /**
     * Returns null when the call fails, when the status code differs from PdfConfig.SUCCESS, or
     * when any step throws. A null reply from ofdGet makes getZTDM throw, and the catch absorbs
     * it. Only the first element of getFPZXX is read, so any further invoices in the reply are not
     * used.
     */
    @Override
    public OfdInvoice analysisOfdHttp(File ofdFile) {
        OfdInvoice ofdInvoice = null;
        try {
            ReturnModel returnModel = ofdGet(ofdImgService.toPngModel(ofdFile));
            if (PdfConfig.SUCCESS.equals(returnModel.getZTDM())) {
                InvoiceFpModel invoiceFpModel = returnModel.getFPZXX().get(0);
                ofdInvoice = toInvoice(invoiceFpModel.getFPXX(), invoiceFpModel.getMXXX());
            }
        } catch (Exception e) {
            log.error("HTTP解析失败，异常：{}", e.getMessage());
            e.printStackTrace();
        } finally {
            // This sits in finally, so the path goes to FileUtil.deleteFile whether parsing
            // succeeded, failed or threw.
            FileUtil.deleteFile(ofdFile.getPath());
        }
        if (ofdInvoice != null) {
            // The logged id is the invoice code followed by the invoice number, the same
            // concatenation toInvoiceDetail stores as each line's uuid.
            log.info("HTTP 解析返回 UUID:{}",ofdInvoice.getInvoiceCode()+ofdInvoice.getInvoiceNo());
        }
        return ofdInvoice;
    }


    /**
     * Posts the model as JSON to ofdConfig.ofdHttpUrl with PdfConfig.TIMEOUT. A blank body or any
     * exception yields null, and an exception is only printed, so callers must handle null.
     */
    public ReturnModel ofdGet(OfdImgModel pngModel) {
        String body = "";
        ReturnModel returnModel = null;
        try {
            body = HttpUtil.post(ofdConfig.ofdHttpUrl,JSONObject.toJSONString(pngModel),PdfConfig.TIMEOUT);
            if (StringUtils.isNotBlank(body)) {
                log.info("HTTP解析返回报文：{}", body);
                returnModel = JSON.parseObject(body, ReturnModel.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnModel;
    }


    /**
     * Copies the header fields one to one onto OfdInvoice without converting any value. The detail
     * list is built with the same code and number, so every line can be tied back to this invoice.
     */
    public OfdInvoice toInvoice(InvoiceModel invoiceModel, List<DetailModel> detailModels) {
        OfdInvoice invoiceModelNew = new OfdInvoice();
        invoiceModelNew.setInvoiceCode(invoiceModel.getFPDM());
        invoiceModelNew.setInvoiceNo(invoiceModel.getFPHM());
        invoiceModelNew.setIssueDate(invoiceModel.getKPRQ());
        invoiceModelNew.setInvoiceCheckCode(invoiceModel.getJYM());
        invoiceModelNew.setMachineNo(invoiceModel.getJQBH());
        invoiceModelNew.setTaxExclusiveTotalAmount(invoiceModel.getHJJE());
        invoiceModelNew.setTaxTotalAmount(invoiceModel.getHJSE());
        invoiceModelNew.setTaxInclusiveTotalAmount(invoiceModel.getJSHJ());
        invoiceModelNew.setBuyerTaxId(invoiceModel.getGMFSBH());
        invoiceModelNew.setBuyerName(invoiceModel.getGMFMC());
        invoiceModelNew.setBuyerAddrTel(invoiceModel.getGMFDZDH());
        invoiceModelNew.setBuyerFinancialAccount(invoiceModel.getGMFYHZH());
        invoiceModelNew.setSellerTaxId(invoiceModel.getXHFSBH());
        invoiceModelNew.setSellerName(invoiceModel.getXHFMC());
        invoiceModelNew.setSellerAddrTel(invoiceModel.getXHFDZDH());
        invoiceModelNew.setSellerFinancialAccount(invoiceModel.getXHFYHZH());
        invoiceModelNew.setNote(invoiceModel.getBZ());
        invoiceModelNew.setGoodsInfos(toInvoiceDetail(detailModels, invoiceModel.getFPHM(), invoiceModel.getFPDM()));
        return invoiceModelNew;
    }


    /**
     * Always returns a list, which is empty when detailModels is null or empty. The arguments come
     * number first, then code, while uuid is built code first: for code A1 and number B2, each
     * line gets uuid A1B2.
     */
    public List<OfdGoodsInfos> toInvoiceDetail(List<DetailModel> detailModels, String fphm, String fpdm) {
        List<OfdGoodsInfos> goodsInfoList = new ArrayList<>();
        if (detailModels != null && detailModels.size() > 0) {
            OfdGoodsInfos goodsInfo = null;
            for (DetailModel detailModel : detailModels) {
                goodsInfo = new OfdGoodsInfos();
                goodsInfo.setUuid(fpdm+fphm);
                goodsInfo.setInvoiceCode(fpdm);
                goodsInfo.setInvoiceNo(fphm);
                goodsInfo.setItem(detailModel.getXMMC());
                goodsInfo.setMeasurementDimension(detailModel.getDW());
                goodsInfo.setPrice(detailModel.getDJ());
                goodsInfo.setAmount(detailModel.getJE());
                goodsInfo.setQuantity(detailModel.getSPSL());
                goodsInfo.setSpecification(detailModel.getGGXH());
                goodsInfo.setTaxAmount(detailModel.getSE());
                goodsInfo.setTaxScheme(detailModel.getSL());
                goodsInfoList.add(goodsInfo);
            }
        }
        return goodsInfoList;
    }

}
