/*
 * Reads an OFD invoice without rendering it. parseOfd unzips the file and takes the first
 * original_invoice.xml found anywhere in the unpacked tree. It collects every leaf element's text
 * by local name and lets Hutool fill OfdInvoice from that map, ignoring case. With detail on, each
 * GoodsInfo element is mapped the same way and stamped with the header's code and number.
 */
package com.zendanix.util;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.XmlUtil;
import cn.hutool.core.util.ZipUtil;

import com.zendanix.model.OfdGoodsInfos;
import com.zendanix.model.OfdInvoice;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

/**
 * OFD发票本地解析：OFD文件为zip包，发票数据在其附件 original_invoice.xml 中，
 * 字段按元素名（忽略大小写）对应到 OfdInvoice 与 OfdGoodsInfos。
 */
public class ParseUtil {

    private static final Logger log = LoggerFactory.getLogger(ParseUtil.class);

    /**
     * 发票数据附件名
     */
    private static final String INVOICE_XML = "original_invoice.xml";

    /**
     * 本地解析OFD
     *
     * @param ofdFile OFD文件
     * @param eachDir 是否为文件夹解析：是则解压到文件旁的同名目录，否则解压到临时目录下的同一工作目录
     * @param detail  是否解析明细
     * @return 发票数据，文件无法解析时为null
     */
    public static OfdInvoice parseOfd(File ofdFile, boolean eachDir, boolean detail) {
        try {
            // With eachDir on, a.ofd unpacks into folder a beside it; otherwise all calls share
            // one ofd folder in the temp directory.
            File dir = eachDir ? new File(ofdFile.getParentFile(), FileUtil.mainName(ofdFile))
                    : FileUtil.file(FileUtil.getTmpDir(), "ofd");
            // The folder is cleared first so files left by an earlier unzip cannot be found by the
            // search below.
            FileUtil.del(dir);
            ZipUtil.unzip(ofdFile, dir);
            // When no attachment exists, get(0) throws, and the catch turns that into null.
            File xml = FileUtil.loopFiles(dir, file -> INVOICE_XML.equals(file.getName())).get(0);
            Element root = XmlUtil.readXML(xml).getDocumentElement();
            // Goods-line leaves are in the map too, so a name used in both the header and a line
            // keeps whichever comes first in document order.
            OfdInvoice invoice = BeanUtil.fillBeanWithMapIgnoreCase(leafTexts(root), new OfdInvoice(), true);
            if (detail) {
                List<OfdGoodsInfos> goodsInfos = new ArrayList<>();
                for (Element goods : XmlUtil.transElements(root.getElementsByTagNameNS("*", "GoodsInfo"))) {
                    OfdGoodsInfos goodsInfo = BeanUtil.fillBeanWithMapIgnoreCase(leafTexts(goods), new OfdGoodsInfos(), true);
                    // For example, code 044031900111 and number 12345678 give uuid
                    // 04403190011112345678.
                    goodsInfo.setUuid(invoice.getInvoiceCode() + invoice.getInvoiceNo());
                    goodsInfo.setInvoiceCode(invoice.getInvoiceCode());
                    goodsInfo.setInvoiceNo(invoice.getInvoiceNo());
                    goodsInfos.add(goodsInfo);
                }
                invoice.setGoodsInfos(goodsInfos);
            }
            return invoice;
        } catch (Exception e) {
            log.error("OFD本地解析失败，文件：{}，异常：{}", ofdFile, e.toString());
            return null;
        }
    }

    /**
     * 元素下各末级元素的名称与文本，同名时取第一个
     */
    private static Map<String, String> leafTexts(Element element) {
        Map<String, String> texts = new HashMap<>();
        for (Element leaf : XmlUtil.transElements(element.getElementsByTagNameNS("*", "*"))) {
            // An element counts as a leaf only when it has no child elements, so empty elements
            // give an empty string.
            if (XmlUtil.getElements(leaf, null).isEmpty()) {
                texts.putIfAbsent(leaf.getLocalName(), leaf.getTextContent().trim());
            }
        }
        return texts;
    }
}
