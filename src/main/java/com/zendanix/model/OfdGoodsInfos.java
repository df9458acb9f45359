/*
 * Holds one goods line of an OFD invoice as strings. Lombok's @Data generates accessors plus
 * field-by-field equals and hashCode.
 */
package com.zendanix.model;

import lombok.Data;

/**
 * OFD发票明细
 */
@Data
public class OfdGoodsInfos {

    /**
     * 发票代码 + 发票号码
     */
    private String uuid;

    private String invoiceCode;

    private String invoiceNo;

    private String item;

    private String specification;

    private String measurementDimension;

    private String price;

    private String quantity;

    private String amount;

    private String taxScheme;

    private String taxAmount;
}
