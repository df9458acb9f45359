/*
 * Pairs one InvoiceModel under the JSON key FPXX with a list of DetailModel entries under MXXX;
 * fastjson's @JSONField fixes those key names. equals and hashCode follow the same null-safe
 * scheme as DetailModel, delegating to InvoiceModel's equals and to List.equals. Two instances
 * therefore match only when their lists hold equal entries in the same order.
 */
package com.zendanix.ofd.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class InvoiceFpModel {
    @JSONField(name = "FPXX")
    private InvoiceModel FPXX;
    @JSONField(name = "MXXX")
    private List<DetailModel> MXXX;

    public InvoiceModel getFPXX() {
        return FPXX;
    }

    public List<DetailModel> getMXXX() {
        return MXXX;
    }

    public void setFPXX(final InvoiceModel FPXX) {
        this.FPXX = FPXX;
    }

    /**
     * The caller's list reference is stored as is, so later changes to that list show up here and
     * in equals and hashCode.
     */
    public void setMXXX(final List<DetailModel> MXXX) {
        this.MXXX = MXXX;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof InvoiceFpModel)) {
            return false;
        }
        final InvoiceFpModel other = (InvoiceFpModel) o;
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$FPXX = this.getFPXX();
        final Object other$FPXX = other.getFPXX();
        if (this$FPXX == null ? other$FPXX != null : !this$FPXX.equals(other$FPXX)) {
            return false;
        }
        final Object this$MXXX = this.getMXXX();
        final Object other$MXXX = other.getMXXX();
        if (this$MXXX == null ? other$MXXX != null : !this$MXXX.equals(other$MXXX)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof InvoiceFpModel;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $FPXX = this.getFPXX();
        // The hash is taken from the current list contents. Changing the list after this object is
        // placed in a hash-based collection makes it hard to find again.
        result = result * PRIME + ($FPXX == null ? 43 : $FPXX.hashCode());
        final Object $MXXX = this.getMXXX();
        result = result * PRIME + ($MXXX == null ? 43 : $MXXX.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "InvoiceFpModel(FPXX=" + this.getFPXX() + ", MXXX=" + this.getMXXX() + ")";
    }
}
