/*
 * Holds an OFD invoice header as strings, plus optional goods lines and the paths of its image and
 * source file. Lombok's @Data makes equality cover every field, including goodsInfos and both
 * paths. The HTTP test relies on this when it compares a local parse with an HTTP parse.
 */
package com.zendanix.model;

import lombok.Data;

import java.util.List;

/**
 * OFD发票数据，字段名与电子发票XML的元素名一致
 */
@Data
public class OfdInvoice {

    private String invoiceCode;

    private String invoiceNo;

    private String issueDate;

    private String invoiceCheckCode;

    private String machineNo;

    private String taxExclusiveTotalAmount;

    private String taxTotalAmount;

    private String taxInclusiveTotalAmount;

    private String buyerTaxId;

    private String buyerName;

    private String buyerAddrTel;

    private String buyerFinancialAccount;

    private String sellerTaxId;

    private String sellerName;

    private String sellerAddrTel;

    private String sellerFinancialAccount;

    private String note;

    /**
     * 明细，仅在解析明细时填充
     */
    private List<OfdGoodsInfos> goodsInfos;

    /**
     * 图片路径
     */
    private String pngPath;

    /**
     * OFD文件路径
     */
    private String ofgPath;
}
