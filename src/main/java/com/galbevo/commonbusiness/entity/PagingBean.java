/*
 * Generic paged-list response: a List of items of type T, the page position (index, size) and the
 * totals (dataTotal, pageTotal), alongside the summary figures activeCount, merCount, profitNo and
 * profitAmount. Every field is public and mirrored by a plain getter and setter, so values are
 * kept exactly as set and none is computed from another. For example, pageTotal is not derived
 * from dataTotal and size here.
 */
package com.galbevo.commonbusiness.entity;

import java.util.List;

/**
 * 分页通用数据格式
 */

public class PagingBean<T> {

    /**
     * merCount
     */
    public int merCount;
    /**
     * index
     */
    public int index;
    /**
     * data
     */
    public List<T> data;
    /**
     * activeCount
     */
    public int activeCount;
    /**
     * profitNo
     */
    public int profitNo;
    /**
     * dataTotal
     */
    public int dataTotal;
    /**
     * pageTotal
     */
    public int pageTotal;
    /**
     * profitAmount
     */
    public Long profitAmount;
    /**
     * size
     */
    public int size;

    public int getMerCount() {
        return this.merCount;
    }

    public void setMerCount(int merCount) {
        this.merCount = merCount;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Returns the same list reference that was set, so a caller who changes it also changes this
     * bean's data.
     */
    public List<T> getData() {
        return this.data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public int getActiveCount() {
        return this.activeCount;
    }

    public void setActiveCount(int activeCount) {
        this.activeCount = activeCount;
    }

    public int getProfitNo() {
        return this.profitNo;
    }

    public void setProfitNo(int profitNo) {
        this.profitNo = profitNo;
    }

    public int getDataTotal() {
        return this.dataTotal;
    }

    public void setDataTotal(int dataTotal) {
        this.dataTotal = dataTotal;
    }

    public int getPageTotal() {
        return this.pageTotal;
    }

    public void setPageTotal(int pageTotal) {
        this.pageTotal = pageTotal;
    }

    /**
     * profitAmount is a boxed Long, so unlike the int counters it stays null until set, and
     * unboxing it without a check would throw.
     */
    public Long getProfitAmount() {
        return this.profitAmount;
    }

    public void setProfitAmount(Long profitAmount) {
        this.profitAmount = profitAmount;
    }

    public int getSize() {
        return this.size;
    }

    public void setSize(int size) {
        this.size = size;
    }


}
