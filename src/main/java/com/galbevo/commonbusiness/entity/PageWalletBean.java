/*
 * Pairs a page payload of type T with a profit amount and a profit number, stored exactly as set
 * through plain getters and setters.
 */
package com.galbevo.commonbusiness.entity;

public class PageWalletBean<T> {

    public T pageData;
    /**
     * profitAmount
     */
    public Long profitAmount;
    /**
     * profitNo
     */
    public int profitNo;

    /**
     * This accessor pair is named data, but it reads and writes the pageData field.
     */
    public T getData() {
        return this.pageData;
    }

    public void setData(T pageData) {
        this.pageData = pageData;
    }

    public Long getProfitAmount() {
        return this.profitAmount;
    }

    public void setProfitAmount(Long profitAmount) {
        this.profitAmount = profitAmount;
    }

    public int getProfitNo() {
        return this.profitNo;
    }

    public void setProfitNo(int profitNo) {
        this.profitNo = profitNo;
    }

}
