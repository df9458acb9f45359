package com.zendanix.ofd.service;

import com.zendanix.model.OfdInvoice;

import java.io.File;
import java.util.List;

/**
 * Single entry point for local parsing, HTTP parsing, image conversion and preview. The flag
 * passed as parallelTool is handed unchanged to the image conversion. Local parsing and image
 * conversion read the file in place. HTTP parsing deletes the file when it ends.
 */
public interface OfdService {

    /**
     * 本地解析OFD
     *
     * @param ofdFile 文件
     * @param eachDir 是否为文件夹解析
     * @param detail  是否明细
     * @return 发票数据
     */
    OfdInvoice ofdLocalParse(File ofdFile, boolean eachDir, boolean detail);

    /**
     * 网络方式解析OFD
     *
     * @param ofdFile 文件
     * @return 发票数据
     */
    OfdInvoice ofdHttpParse(File ofdFile);

    /**
     * OFD原始文件转图片
     *
     * @param ofdFile OFD文件
     * @param pathName 路径
     * @param fileName 文件名
     * @return 图片路径
     * @throws Exception 异常
     */
    String toHttpImg(File ofdFile, String pathName, String fileName) throws Exception;


    /**
     * OFD预览
     *
     * @param ofdFile OFD文件
     * @return 预览地址
     */
    String ofdPrview(File ofdFile);

    /**
     * OFD文件解析
     *
     * @param ofdFile      OFD文件
     * @param eachDir      是否为文件夹解析
     * @param detail       是否明细
     * @param parallelTool 使用的工具
     * @return 发票数据
     */
    OfdInvoice ofdAnalysis(File ofdFile, boolean eachDir, boolean detail, boolean parallelTool);

    /**
     * OFD文件夹解析
     *
     * @param path         OFD文件夹源文件
     * @param eachDir      是否为文件夹解析
     * @param detail       是否明细
     * @param parallelTool 使用的工具
     * @return list
     */
    List<OfdInvoice> ofdAnalysisList(String path, boolean eachDir, boolean detail, boolean parallelTool);

    /**
     * ofd转图片
     *
     * @param file         ofd file
     * @param parallelTool 使用的工具
     * @return string
     */
    String toLocalImg(File file, boolean parallelTool) throws Exception;
}
