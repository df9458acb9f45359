/*
 * Holds one detail entry as ten string fields, each bound by fastjson's @JSONField to a JSON key
 * spelled exactly like the field, so parsing and serialising use those upper-case keys.
 * Quantities, prices and amounts are kept as text, so no number parsing or rounding happens here.
 * equals, hashCode and toString all read the fields through the getters. equals also calls
 * canEqual, so a subclass can decline equality with a plain DetailModel.
 */
package com.zendanix.ofd.model;

import com.alibaba.fastjson.annotation.JSONField;

public class DetailModel {
    /**
     * 序号
     */
    @JSONField(name = "XH")
    private String XH;
    /**
     * 项目名称
     */
    @JSONField(name = "XMMC")
    private String XMMC;
    /**
     * 规格型号
     */
    @JSONField(name = "GGXH")
    private String GGXH;
    /**
     * 单位
     */
    @JSONField(name = "DW")
    private String DW;
    /**
     * 数量
     */
    @JSONField(name = "SPSL")
    private String SPSL;
    /**
     * 单价
     */
    @JSONField(name = "DJ")
    private String DJ;
    /**
     * 金额
     */
    @JSONField(name = "JE")
    private String JE;
    /**
     * 含税标志
     */
    @JSONField(name = "HSBZ")
    private String HSBZ;
    /**
     * 税率
     */
    @JSONField(name = "SL")
    private String SL;
    /**
     * 税额
     */
    @JSONField(name = "SE")
    private String SE;

    /**
     * Getters hand back the stored reference, which may be null. Because equals, hashCode and
     * toString go through them, a subclass that overrides a getter changes those results too.
     */
    public String getXH() {
        return XH;
    }

    public String getXMMC() {
        return XMMC;
    }

    public String getGGXH() {
        return GGXH;
    }

    public String getDW() {
        return DW;
    }

    public String getSPSL() {
        return SPSL;
    }

    public String getDJ() {
        return DJ;
    }

    public String getJE() {
        return JE;
    }

    public String getHSBZ() {
        return HSBZ;
    }

    public String getSL() {
        return SL;
    }

    public String getSE() {
        return SE;
    }

    /**
     * Setters store the argument with no check. Null, empty and non-numeric strings are all
     * accepted, including in the numeric-looking fields.
     */
    public void setXH(final String XH) {
        this.XH = XH;
    }

    public void setXMMC(final String XMMC) {
        this.XMMC = XMMC;
    }

    public void setGGXH(final String GGXH) {
        this.GGXH = GGXH;
    }

    public void setDW(final String DW) {
        this.DW = DW;
    }

    public void setSPSL(final String SPSL) {
        this.SPSL = SPSL;
    }

    public void setDJ(final String DJ) {
        this.DJ = DJ;
    }

    public void setJE(final String JE) {
        this.JE = JE;
    }

    public void setHSBZ(final String HSBZ) {
        this.HSBZ = HSBZ;
    }

    public void setSL(final String SL) {
        this.SL = SL;
    }

    public void setSE(final String SE) {
        this.SE = SE;
    }

    @Override
    public boolean equals(final Object o) {
        // The same instance is equal to itself without any field comparison.
        if (o == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here.
        if (!(o instanceof DetailModel)) {
            return false;
        }
        final DetailModel other = (DetailModel) o;
        // The other object is asked whether it accepts this one. A subclass that narrows canEqual
        // to its own type keeps equals symmetric.
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$XH = this.getXH();
        final Object other$XH = other.getXH();
        // This is a null-safe test: two nulls match, and a null against a value does not.
        // Otherwise String.equals decides, which is exact and case-sensitive, so "1" and "1.00"
        // differ even if they mean the same number.
        if (this$XH == null ? other$XH != null : !this$XH.equals(other$XH)) {
            return false;
        }
        final Object this$XMMC = this.getXMMC();
        final Object other$XMMC = other.getXMMC();
        if (this$XMMC == null ? other$XMMC != null : !this$XMMC.equals(other$XMMC)) {
            return false;
        }
        final Object this$GGXH = this.getGGXH();
        final Object other$GGXH = other.getGGXH();
        if (this$GGXH == null ? other$GGXH != null : !this$GGXH.equals(other$GGXH)) {
            return false;
        }
        final Object this$DW = this.getDW();
        final Object other$DW = other.getDW();
        if (this$DW == null ? other$DW != null : !this$DW.equals(other$DW)) {
            return false;
        }
        final Object this$SPSL = this.getSPSL();
        final Object other$SPSL = other.getSPSL();
        if (this$SPSL == null ? other$SPSL != null : !this$SPSL.equals(other$SPSL)) {
            return false;
        }
        final Object this$DJ = this.getDJ();
        final Object other$DJ = other.getDJ();
        if (this$DJ == null ? other$DJ != null : !this$DJ.equals(other$DJ)) {
            return false;
        }
        final Object this$JE = this.getJE();
        final Object other$JE = other.getJE();
        if (this$JE == null ? other$JE != null : !this$JE.equals(other$JE)) {
            return false;
        }
        final Object this$HSBZ = this.getHSBZ();
        final Object other$HSBZ = other.getHSBZ();
        if (this$HSBZ == null ? other$HSBZ != null : !this$HSBZ.equals(other$HSBZ)) {
            return false;
        }
        final Object this$SL = this.getSL();
        final Object other$SL = other.getSL();
        if (this$SL == null ? other$SL != null : !this$SL.equals(other$SL)) {
            return false;
        }
        final Object this$SE = this.getSE();
        final Object other$SE = other.getSE();
        if (this$SE == null ? other$SE != null : !this$SE.equals(other$SE)) {
            return false;
        }
        // Reached only when all ten fields matched.
        return true;
    }

    /**
     * Here any DetailModel, subclass instances included, is accepted as a comparison partner.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof DetailModel;
    }

    @Override
    public int hashCode() {
        // The fields are folded in the same order equals checks them, so equal objects get equal
        // hashes. Each step computes result * 59 plus the field's hash, using 43 for null. For
        // example, an object with every field null hashes to 1*59+43 = 102 after the first step,
        // then 102*59+43 = 6061 after the second, and so on. Overflow wraps silently in int
        // arithmetic.
        final int PRIME = 59;
        int result = 1;
        final Object $XH = this.getXH();
        result = result * PRIME + ($XH == null ? 43 : $XH.hashCode());
        final Object $XMMC = this.getXMMC();
        result = result * PRIME + ($XMMC == null ? 43 : $XMMC.hashCode());
        final Object $GGXH = this.getGGXH();
        result = result * PRIME + ($GGXH == null ? 43 : $GGXH.hashCode());
        final Object $DW = this.getDW();
        result = result * PRIME + ($DW == null ? 43 : $DW.hashCode());
        final Object $SPSL = this.getSPSL();
        result = result * PRIME + ($SPSL == null ? 43 : $SPSL.hashCode());
        final Object $DJ = this.getDJ();
        result = result * PRIME + ($DJ == null ? 43 : $DJ.hashCode());
        final Object $JE = this.getJE();
        result = result * PRIME + ($JE == null ? 43 : $JE.hashCode());
        final Object $HSBZ = this.getHSBZ();
        result = result * PRIME + ($HSBZ == null ? 43 : $HSBZ.hashCode());
        final Object $SL = this.getSL();
        result = result * PRIME + ($SL == null ? 43 : $SL.hashCode());
        final Object $SE = this.getSE();
        result = result * PRIME + ($SE == null ? 43 : $SE.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // A null field prints as the text null, so it looks the same as the string "null".
        return "DetailModel(XH=" + this.getXH() + ", XMMC=" + this.getXMMC() + ", GGXH=" + this.getGGXH() + ", DW=" + this.getDW() + ", SPSL=" + this.getSPSL() + ", DJ=" + this.getDJ() + ", JE=" + this.getJE() + ", HSBZ=" + this.getHSBZ() + ", SL=" + this.getSL() + ", SE=" + this.getSE() + ")";
    }
}
