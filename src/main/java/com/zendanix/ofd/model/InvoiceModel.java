/*
 * Holds one invoice's header values as strings, plus a list of DetailModel lines, and binds each
 * to a JSON key through fastjson annotations; Lombok @Data supplies the getters, setters, equals,
 * hashCode and toString.
 */
package com.zendanix.ofd.model;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.Data;

import java.util.List;

/**
 * Invoice header fields together with its detail lines.
 */
@Data
public class InvoiceModel {

    /**
     * Every field is given an explicit JSON key equal to its own name, so the uppercase key is
     * kept as is rather than derived from the generated getter name.
     */
    @JSONField(name = "FPDM")
    private String FPDM;

    @JSONField(name = "FPHM")
    private String FPHM;

    @JSONField(name = "KPLX")
    private String KPLX;

    @JSONField(name = "JQBH")
    private String JQBH;

    @JSONField(name = "KPRQ")
    private String KPRQ;

    @JSONField(name = "FWM")
    private String FWM;

    @JSONField(name = "JYM")
    private String JYM;

    @JSONField(name = "EWM")
    private String EWM;

    @JSONField(name = "KPR")
    private String KPR;

    @JSONField(name = "SKR")
    private String SKR;

    @JSONField(name = "FHR")
    private String FHR;

    @JSONField(name = "JSHJ")
    private String JSHJ;

    @JSONField(name = "HJJE")
    private String HJJE;

    @JSONField(name = "HJSE")
    private String HJSE;

    @JSONField(name = "BZ")
    private String BZ;

    @JSONField(name = "XHFSBH")
    private String XHFSBH;

    @JSONField(name = "XHFMC")
    private String XHFMC;

    @JSONField(name = "XHFDZDH")
    private String XHFDZDH;

    @JSONField(name = "XHFYHZH")
    private String XHFYHZH;

    @JSONField(name = "GMFSBH")
    private String GMFSBH;

    @JSONField(name = "GMFMC")
    private String GMFMC;

    @JSONField(name = "GMFDZDH")
    private String GMFDZDH;

    @JSONField(name = "GMFYHZH")
    private String GMFYHZH;

    @JSONField(name = "QMZ")
    private String QMZ;

    /**
     * Detail lines; this stays null when the input has no MXXX key, so check it before iterating.
     */
    @JSONField(name = "MXXX")
    private List<DetailModel> MXXX;


}
