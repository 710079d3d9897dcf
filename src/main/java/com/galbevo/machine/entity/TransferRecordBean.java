/*
 * Immutable pair that bundles one page of PartnerDeviceBean rows with a separate PartnerDeviceBean
 * named sum. Both fields are final and set only in the constructor.
 */
package com.galbevo.machine.entity;

import com.galbevo.commonbusiness.entity.PagingBean;

/**
 * <pre>
 *     explain: 划拨记录
 * </pre>
 */

public final class TransferRecordBean {

    public final PagingBean<PartnerDeviceBean> vo;
    /**
     * A single PartnerDeviceBean held apart from the paged rows in vo.
     */
    public final PartnerDeviceBean sum;

    public TransferRecordBean(PagingBean<PartnerDeviceBean> vo, PartnerDeviceBean sum) {
        this.vo = vo;
        this.sum = sum;
    }

    public final PagingBean<PartnerDeviceBean> getVo() {
        return this.vo;
    }

    public final PartnerDeviceBean getSum() {
        return this.sum;
    }
}
