/*
 * Immutable record of one partner's terminal counts, together with their phone, name and operator
 * id. All five fields are final, set once in the constructor, and exposed only through getters.
 */
package com.galbevo.machine.entity;

/**
 * <pre>
 *     explain: 机具信息
 * </pre>
 */

public final class PartnerDeviceBean {

    /**
     * No range is enforced between the two counts: either may be any int, including negative, and
     * activeNum may exceed totalNum.
     */
    public final int activeNum;
    public final int totalNum;
    public final String phone;
    public final String name;
    public final String operatorId;

    public PartnerDeviceBean(int activeNum, int totalNum, String phone, String name,
            String operatorId) {
        this.activeNum = activeNum;
        this.totalNum = totalNum;
        this.phone = phone;
        this.name = name;
        this.operatorId = operatorId;
    }

    public final int getActiveNum() {
        return this.activeNum;
    }

    public final int getTotalNum() {
        return this.totalNum;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final String getName() {
        return this.name;
    }

    public final String getOperatorId() {
        return this.operatorId;
    }
}
