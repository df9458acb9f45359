package com.zendanix.ofd.service;

import com.zendanix.ofd.model.OfdImgModel;

import java.io.File;

/**
 * Turns an OFD file into an image, either through the HTTP service or locally, or into the Base64
 * request model.
 */
public interface OfdImgService {

    /**
     * 通过HTTP接口转图片
     *
     * @param ofdFile  OFD文件
     * @param pathName 保存目录
     * @param fileName 文件名
     * @return 文件路径
     */
    String toHttpImg(File ofdFile, String pathName, String fileName);


    /**
     * 转换为OFD模型
     *
     * @param ofdFile OFD文件
     * @return OFD模型
     */
    OfdImgModel toPngModel(File ofdFile);


    /**
     * 图片转换
     *
     * @param ofdFile 文件
     * @param parallelTool 方式
     * @return  图片地址
     */
    String toLocalImage(File ofdFile, boolean parallelTool);
}
