package com.zendanix.ofd.model;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.Data;

import java.util.List;

/**
 * Result returned to the caller: status code, status message and generated output.
 */
@Data
public class ReturnModel {

    /**
     * Fields left null are omitted from fastjson output by default, so callers see only the keys
     * that were set.
     */
    @JSONField(name = "ZTDM")
    private String ZTDM;

    @JSONField(name = "ZTXX")
    private String ZTXX;

    @JSONField(name = "PNGWJL")
    private String PNGWJL;

    @JSONField(name = "FPZXX")
    private List<InvoiceFpModel> FPZXX;

    @JSONField(name = "OFDYLDZ")
    private String OFDYLDZ;

    @JSONField(name = "OFDYLID")
    private String OFDYLID;
}
