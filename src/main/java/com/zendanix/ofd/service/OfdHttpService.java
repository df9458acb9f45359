package com.zendanix.ofd.service;

import com.zendanix.model.OfdInvoice;

import java.io.File;

/**
 * Parses an OFD invoice through a remote HTTP service instead of locally.
 */
public interface OfdHttpService {

    /**
     * 通过HTTP接口解析OFD
     *
     * @param ofdFile OFD文件
     * @return 发票数据
     */
    OfdInvoice analysisOfdHttp(File ofdFile);

}
