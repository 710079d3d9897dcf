/*
 * Holds one page of results as a PagingBean together with an unread count, both stored in public
 * fields that also have plain getters and setters.
 */
package com.galbevo.merchantlogin.entity;

import com.galbevo.commonbusiness.entity.PagingBean;

public class MsgPageBean<T> {

    public PagingBean<T> pageData;
    public int unreadNo;

    public PagingBean<T> getPageData() {
        return pageData;
    }

    public int getUnreadNo() {
        return unreadNo;
    }

    public void setPageData(PagingBean<T> pageData) {
        this.pageData = pageData;
    }

    public void setUnreadNo(int unreadNo) {
        this.unreadNo = unreadNo;
    }
}
