package com.zendanix.ofd.service;

import java.io.File;

/**
 * Gets a preview address for an OFD file from the remote service.
 */
public interface OfdPreviewService {

    /**
     *  预览地址
     * @param ofdFile OFD文件
     * @return 预览地址
     */
    String ofdPrview(File ofdFile);
}
