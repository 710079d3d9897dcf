/*
 * Holds one page of data of any type T together with the counts activeCount and merCount and an
 * int field c. Each field is public and has a plain getter and setter with no checks and no
 * derived values.
 */
package com.galbevo.commonbusiness.entity;

public class BasePageBean<T> {

    /**
     * pageData
     */
    public T pageData;
    public int c;
    /**
     * activeCount
     */
    public int activeCount;
    /**
     * merCount
     */
    public int merCount;
    

    public T getPageData() {
        return this.pageData;
    }

    public void setPageData(T pageData) {
        this.pageData = pageData;
    }

    public int getC() {
        return this.c;
    }

    public void setC(int c) {
        this.c = c;
    }

    public int getActiveCount() {
        return this.activeCount;
    }

    public void setActiveCount(int activeCount) {
        this.activeCount = activeCount;
    }

    public int getMerCount() {
        return this.merCount;
    }

    public void setMerCount(int merCount) {
        this.merCount = merCount;
    }

}
