/*
 * Moves file content to and from Base64 and deletes paths through Hutool. Hutool's FileUtil is
 * written fully qualified because this class has the same simple name.
 */
package com.zendanix.ofd.utils;

import cn.hutool.core.codec.Base64;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 文件转Base64
     */
    public static String fileToBase64(File file) {
        return Base64.encode(file);
    }

    /**
     * Base64写为文件
     *
     * @param base64   文件内容
     * @param dirPath  目录，不存在时创建
     * @param filePath 文件路径
     */
    public static void base64ToIo(String base64, String dirPath, String filePath) {
        // The directory is created first so that writing to a file inside a new folder does not
        // fail.
        cn.hutool.core.io.FileUtil.mkdir(dirPath);
        cn.hutool.core.io.FileUtil.writeBytes(Base64.decode(base64), filePath);
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(String path) {
        return cn.hutool.core.io.FileUtil.del(path);
    }
}
