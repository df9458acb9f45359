package com.zendanix.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * ofd版式文件接口信息
 **/
@Component
public class OfdConfig {
    /**
     * 接口地址
     */
    @Value("${ofd.httpUrl:http://invoice-api.example/OFDParse}")
    public String ofdHttpUrl;
    /**
     * 生成版式文件图片接口地址
     */
    @Value("${ofd.ofdPngUrl:http://invoice-api.example/image}")
    public String ofdPngUrl;

    /**
     * 版式文件预览接口地址
     */
    @Value("${ofd.ofdPreviewUrl:http://invoice-api.example/OFDPreview}")
    public String ofdPreviewUrl;
}
