/*
 * Pairs two string values under the JSON keys OFDWJL and OFDYLID, with Lombok-generated accessors.
 */
package com.zendanix.ofd.model;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.Data;

@Data
public class OfdImgModel {

    @JSONField(name = "OFDWJL")
    private String OFDWJL;

    @JSONField(name = "OFDYLID")
    private String OFDYLID;
}
