/*
 * Mutable holder for a terminal model's name, set in the constructor and changeable through
 * setName; the name may be null.
 */
package com.galbevo.machine.entity;

/**
 * <pre>
 *     explain: 机具型号
 * </pre>
 */

public final class DeviceTypeBean {

    public String name;

    public DeviceTypeBean(String name) {
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }
}
