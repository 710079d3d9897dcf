/*
 * Mutable holder for one terminal's record: its model, organisation, rate and plan names, T0 rate
 * name, serial, bind and activation flags and activation time. The constructor sets all ten fields
 * at once. Every field is public and also has a plain getter and setter, so callers may read or
 * change values either way. Nothing is validated, so any reference field may be null.
 */
package com.galbevo.machine.entity;

/**
 * <pre>
 *     explain: 机具信息
 * </pre>
 */

public final class DeviceInfoBean {

    /**
     * The model is kept as a separate DeviceTypeBean; its display text is read through getName().
     */
    public DeviceTypeBean deviceType;
    public String orgName;
    public String rateName;
    public String firstPlanName;
    public String stagePlanName;
    /**
     * Its accessor is isBind() and its setter is setBind, both named without the "is" field
     * prefix.
     */
    public boolean isBind;
    /**
     * The field name starts with a capital T0, so its accessors are getT0RateName and
     * setT0RateName.
     */
    public String T0RateName;
    public String sn;
    /**
     * Kept as the String it was given; no date parsing or checking happens here.
     */
    public String activeTime;
    /**
     * isActive() reads this flag and setActive(boolean) writes it.
     */
    public boolean isActive;

    /**
     * Arguments are positional: deviceType, orgName, rateName, firstPlanName, stagePlanName,
     * isBind, T0RateName, sn, activeTime, isActive. The two booleans, and the runs of adjacent
     * Strings, can be swapped by a caller without any compile error.
     */
    public DeviceInfoBean(DeviceTypeBean deviceType, String orgName,
            String rateName, String firstPlanName, String stagePlanName,
            boolean isBind, String T0RateName, String sn,
            String activeTime, boolean isActive) {
        this.deviceType = deviceType;
        this.orgName = orgName;
        this.rateName = rateName;
        this.firstPlanName = firstPlanName;
        this.stagePlanName = stagePlanName;
        this.isBind = isBind;
        this.T0RateName = T0RateName;
        this.sn = sn;
        this.activeTime = activeTime;
        this.isActive = isActive;
    }

    public final boolean isActive() {
        return this.isActive;
    }

    public final void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    public final String getSn() {
        return this.sn;
    }

    public final void setSn(String sn) {
        this.sn = sn;
    }

    public final DeviceTypeBean getDeviceType() {
        return this.deviceType;
    }

    public final void setDeviceType(DeviceTypeBean deviceType) {
        this.deviceType = deviceType;
    }

    public final String getOrgName() {
        return this.orgName;
    }

    public final void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public final String getRateName() {
        return this.rateName;
    }

    public final void setRateName(String rateName) {
        this.rateName = rateName;
    }

    public final String getFirstPlanName() {
        return this.firstPlanName;
    }

    public final void setFirstPlanName(String firstPlanName) {
        this.firstPlanName = firstPlanName;
    }

    public final String getStagePlanName() {
        return this.stagePlanName;
    }

    public final void setStagePlanName(String stagePlanName) {
        this.stagePlanName = stagePlanName;
    }

    public final boolean isBind() {
        return this.isBind;
    }

    public final void setBind(boolean isBind) {
        this.isBind = isBind;
    }

    public final String getT0RateName() {
        return this.T0RateName;
    }

    public final void setT0RateName(String T0RateName) {
        this.T0RateName = T0RateName;
    }

    public final String getActiveTime() {
        return this.activeTime;
    }

    public final void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }
}
