/*
 * Converts OFD files to images in one of two ways. One posts the file as Base64 JSON to a remote
 * converter and writes the Base64 PNG it returns to disk; the other delegates to the local
 * ImageUtil. toPngModel builds the request body that the HTTP parse and preview services also
 * send.
 */
package com.zendanix.ofd.service.impl;

import cn.hutool.http.HttpUtil;

import com.alibaba.fastjson.JSON;
import com.zendanix.config.OfdConfig;
import com.zendanix.config.PdfConfig;
import com.zendanix.ofd.model.OfdImgModel;
import com.zendanix.ofd.model.ReturnModel;
import com.zendanix.ofd.service.OfdImgService;
import com.zendanix.ofd.utils.FileUtil;
import com.zendanix.util.ImageUtil;

import java.io.File;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("ofdImgService")
public class OfdImgServiceImpl implements OfdImgService {

    private static final Logger log = LoggerFactory.getLogger(OfdImgServiceImpl.class);

    @Autowired
    private OfdConfig ofdConfig;

    /**
     * Returns an empty string unless the reply is non-null, its status equals PdfConfig.SUCCESS
     * and its getPNGWJL content is non-blank. The returned path is plain concatenation, so
     * pathName needs its own trailing separator: "/tmp/" and "a.png" give "/tmp/a.png", while
     * "/tmp" gives "/tmpa.png".
     */
    @Override
    public String toHttpImg(File ofdFile, String pathName, String fileName) {
        log.info("OFD转图片开始，FILE:{} , PATHNAME:{} ,FILENAME :{} ", ofdFile, pathName, fileName);
        String path = "";
        OfdImgModel pngModel = toPngModel(ofdFile);
        ReturnModel returnModel = getImg(JSON.toJSONString(pngModel));
        if (returnModel != null) {
            String code = returnModel.getZTDM();
            if (PdfConfig.SUCCESS.equals(code)) {
                String context = returnModel.getPNGWJL();
                if (StringUtils.isNotBlank(context)) {
                    FileUtil.base64ToIo(context, pathName, pathName + fileName);
                    path = pathName + fileName;
                }
            }
        }
        log.info("OFD转图片结束，PAYH:{}", path);
        return path;
    }


    /**
     * Returns null on a blank body or on any exception, which is logged.
     */
    public ReturnModel getImg(String pngModel) {
        ReturnModel returnModel = null;
        try {
            String body = HttpUtil.post(ofdConfig.ofdPngUrl, pngModel, PdfConfig.TIMEOUT);
            if (StringUtils.isNotBlank(body)) {
                returnModel = JSON.parseObject(body, ReturnModel.class);
            }
        } catch (Exception e) {
            log.error("OFD转图片接口异常：{}", e);
        }
        return returnModel;
    }

    /**
     * Only the Base64 content field is filled here; callers such as the preview service set their
     * own fields before sending.
     */
    @Override
    public OfdImgModel toPngModel(File ofdFile) {
        OfdImgModel pngModel = new OfdImgModel();
        String fileToBase64 = FileUtil.fileToBase64(ofdFile);
        pngModel.setOFDWJL(fileToBase64);
        return pngModel;
    }

    @Override
    public String toLocalImage(File ofdFile, boolean parallelTool) {
        return ImageUtil.toImage(ofdFile, parallelTool);
    }
}
