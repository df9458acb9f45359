/*
 * Routes OFD requests to the HTTP parse, image and preview services, or to the local ParseUtil and
 * ImageUtil, logging start and end times around most calls. ofdAnalysis and ofdAnalysisList
 * combine a local image conversion with a local parse. They record both the image path and the
 * source path on each returned invoice.
 */
package com.zendanix.ofd.service.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.io.FileUtil;

import com.zendanix.config.PdfConfig;
import com.zendanix.model.OfdInvoice;
import com.zendanix.ofd.service.OfdHttpService;
import com.zendanix.ofd.service.OfdImgService;
import com.zendanix.ofd.service.OfdPreviewService;
import com.zendanix.ofd.service.OfdService;
import com.zendanix.util.ImageUtil;
import com.zendanix.util.ParseUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("ofdService")
public class OfdServiceImpl implements OfdService {

    private static final Logger log = LoggerFactory.getLogger(OfdServiceImpl.class);

    @Autowired
    private OfdHttpService ofdHttpService;

    @Autowired
    private OfdImgService ofdImgService;

    @Autowired
    private OfdPreviewService ofdPreviewService;


    /**
     * The eachDir and detail flags pass to ParseUtil.parseOfd unchanged; this method adds only the
     * timing logs.
     */
    @Override
    public OfdInvoice ofdLocalParse(File ofdFile, boolean eachDir, boolean detail) {
        log.info("解析OFD文件开始，采用本地解析方式, 开始时间： {}", DateUtil.now());
        OfdInvoice invoiceModel = ParseUtil.parseOfd(ofdFile, eachDir, detail);
        log.info("解析OFD文件结束， 结束时间：{} ", DateUtil.now());
        return invoiceModel;
    }

    @Override
    public OfdInvoice ofdHttpParse(File ofdFile) {
        return ofdHttpService.analysisOfdHttp(ofdFile);
    }

    @Override
    public String toHttpImg(File ofdFile, String pathName, String fileName) throws Exception {
        log.info("OFD转图片开始，fileName: {} , 开始时间： {}", pathName+fileName, DateUtil.now());
        String toImg = ofdImgService.toHttpImg(ofdFile, pathName, fileName);
        log.info("OFD转图片结束，toImg: {}， 结束时间：{} ", toImg, DateUtil.now());
        return toImg;
    }

    @Override
    public String ofdPrview(File ofdFile) {
        log.info("OFD预览开始: {} , 开始时间： {}", ofdFile, DateUtil.now());
        String prviewUrl = ofdPreviewService.ofdPrview(ofdFile);
        log.info("OFD预览结束，预览地址：{}， 结束时间：{} ", prviewUrl, DateUtil.now());
        return prviewUrl;
    }


    /**
     * The image conversion has already run by the time parsing starts. Returns null if either step
     * throws or if ofdLocalParse returns null, since setPngPath then throws into the catch.
     */
    @Override
    public OfdInvoice ofdAnalysis(File ofdFile, boolean eachDir, boolean detail, boolean parallelTool) {

        log.info("OFD解析开始：{} , 开始时间： {}", ofdFile.getPath(), DateUtil.now());
        OfdInvoice ofdInvoice = null;
        try {
            String toImg = ofdImgService.toLocalImage(ofdFile,parallelTool);
            ofdInvoice = ofdLocalParse(ofdFile, eachDir, detail);
            ofdInvoice.setPngPath(toImg);
            ofdInvoice.setOfgPath(ofdFile.getPath());
            log.info("OFD解析开始图片路径：{}， 结束时间：{} ", toImg, DateUtil.now());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ofdInvoice;
    }

    /**
     * Lists only the direct entries of source via Hutool's FileUtil.ls and keeps regular files
     * whose names end with either OFD suffix from PdfConfig; all other entries are skipped.
     */
    @Override
    public List<OfdInvoice> ofdAnalysisList(String source, boolean eachDir, boolean detail, boolean parallelTool) {
        log.info("OFD 批量解析开始，文件：{}  , 开始时间： {}", source, DateUtil.now());
        List<OfdInvoice> ofdInvoiceList = new ArrayList<>();

        File[] ls = FileUtil.ls(source);
        // Unlike ofdAnalysis there is no try/catch here, so an exception on one file ends the
        // whole batch and nothing collected so far is returned.
        for (File ofdFile : ls) {
            if (ofdFile.isFile()&&(ofdFile.getName().endsWith(PdfConfig.POSTFIX_OFD_1) || ofdFile.getName().endsWith(PdfConfig.POSTFIX_OFD_2))){
                String toImg = ofdImgService.toLocalImage(ofdFile,parallelTool);
                OfdInvoice ofdInvoice = ofdLocalParse(ofdFile, eachDir, detail);
                ofdInvoice.setPngPath(toImg);
                ofdInvoice.setOfgPath(ofdFile.getPath());
                ofdInvoiceList.add(ofdInvoice);
            }
        }
        log.info("OFD 批量解析结束， 结束时间：{} ， 返回数据条数：{} ", DateUtil.now(), ofdInvoiceList.size());
        return ofdInvoiceList;
    }

    /**
     * Calls ImageUtil.toImage directly, the same call OfdImgService.toLocalImage makes, without
     * going through that service.
     */
    @Override
    public String toLocalImg(File file, boolean parallelTool) throws Exception {
        return ImageUtil.toImage(file, parallelTool);
    }
}
