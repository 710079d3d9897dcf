/*
 * Immutable record of one return operation: the item count, its creation time as given, whether it
 * succeeded, and the operator id. All fields are final and set only in the constructor.
 */
package com.galbevo.machine.entity;

public final class ReturnRecordBean {

    public final int totalNum;

    public final String createTime;
    /**
     * Read through isSuccess() rather than a get-prefixed accessor.
     */
    public final boolean isSuccess;

    public final String operatorId;

    public ReturnRecordBean(int totalNum, String createTime, boolean isSuccess,
            String operatorId) {
        this.totalNum = totalNum;
        this.createTime = createTime;
        this.isSuccess = isSuccess;
        this.operatorId = operatorId;
    }

    public final int getTotalNum() {
        return this.totalNum;
    }

    public final String getCreateTime() {
        return this.createTime;
    }

    public final boolean isSuccess() {
        return this.isSuccess;
    }

    public final String getOperatorId() {
        return this.operatorId;
    }
}
