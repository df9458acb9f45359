/*
 * Obtains a preview address for an OFD file from a remote service. The file is wrapped by
 * OfdImgService.toPngModel, tagged with a fresh random id and posted to ofdConfig.ofdPreviewUrl,
 * and the address is read from a successful reply.
 */
package com.zendanix.ofd.service.impl;

import cn.hutool.http.HttpUtil;

import com.alibaba.fastjson.JSON;
import com.zendanix.config.OfdConfig;
import com.zendanix.config.PdfConfig;
import com.zendanix.ofd.model.OfdImgModel;
import com.zendanix.ofd.model.ReturnModel;
import com.zendanix.ofd.service.OfdImgService;
import com.zendanix.ofd.service.OfdPreviewService;

import java.io.File;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OfdPreviewServiceImpl implements OfdPreviewService {

    private static final Logger log = LoggerFactory.getLogger(OfdPreviewServiceImpl.class);

    @Autowired
    private OfdImgService ofdImgService;

    @Autowired
    private OfdConfig ofdConfig;

    /**
     * Returns an empty string on any failure; a null reply from getPrview makes getZTDM throw,
     * which the catch absorbs. Each call sends a new UUID, so repeated previews of one file get
     * distinct ids.
     */
    @Override
    public String ofdPrview(File ofdFile) {
        String ofdPrviewUrl="";
        try {
            OfdImgModel ofdImgModel = ofdImgService.toPngModel(ofdFile);
            ofdImgModel.setOFDYLID(UUID.randomUUID().toString());
            ReturnModel returnModel = getPrview(JSON.toJSONString(ofdImgModel));
            if (PdfConfig.SUCCESS.equals(returnModel.getZTDM())) {
                ofdPrviewUrl = returnModel.getOFDYLDZ();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ofdPrviewUrl;
    }

    /**
     * 发送预览请求，获取转换结果
     * @param pngModel 请求报文
     * @return 返回结果，失败时为null
     */
    public ReturnModel getPrview(String pngModel) throws Exception {
        ReturnModel returnModel = null;
        try {
            // Despite the throws clause, every exception here is caught and printed, so a failed
            // post or parse returns null.
            String body = HttpUtil.post(ofdConfig.ofdPreviewUrl, pngModel, PdfConfig.TIMEOUT);
            if (StringUtils.isNotBlank(body)) {
                returnModel = JSON.parseObject(body, ReturnModel.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnModel;
    }
}
