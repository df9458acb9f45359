package com.zendanix.config;

/**
 * 常量
 */
public interface PdfConfig {

    /**
     * 后缀名 pdf小写
     */
    String POSTFIX_PDF_1 = ".pdf";

    /**
     * 后缀名 PDF大写
     */
    String POSTFIX_PDF_2 = ".PDF";

    /**
     * 发票日期长度
     */
    int INVOICE_DATE_LENGTH = 8;

    /**
     * PNG格式
     */
    String PNG = "png";

    /**
     * 本地文件
     */
    String LOCAL = "local";

    /**
     * HTTP路径
     */
    String HTTP = "http";

    /**
     * 返回代码 成功
     */
    String SUCCESS = "000000";

    /**
     * 返回代码 参数错误
     */
    String ERROR_01 = "000001";

    /**
     * 返回代码 系统错误，参数密码错误
     */
    String ERROR_09 = "999999";

    /**
     * 响应时间
     */
    int TIMEOUT = 3000;

    /**
     * 后缀名
     */
    String POSTFIX_OFD_1 = ".ofd";

    /**
     * 后缀名
     */
    String POSTFIX_OFD_2 = ".OFD";

    /**
     * 增值税专用发票
     */
    String ZP = "01";
    /**
     * 普通发票
     */
    String PP = "04";
    /**
     * 电子发票-专用发票
     */
    String DP = "10";
    /**
     * 机动车发票
     */
    String JDC = "03";
    /**
     * 二手车发票
     */
    String ESC = "15";
    /**
     * 通行费发票
     */
    String TXF = "14";
    /**
     * 铁路电子客票
     */
    String JP = "11";
    /**
     * 电子发票-普通发票
     */
    String DZZP = "08";

    /**
     * 推送发票公共参数
     */
    String JD = "JD";

    /**
     * 推送发票公共参数
     */
    String AL = "AL";

    /**
     * ftp
     */
    String FTP = "FTP";
}
