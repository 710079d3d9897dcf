/*
 * Zero-argument Kotlin function object whose shared INSTANCE builds a new TransferFailAdapter on
 * each invoke, used as the lazy initializer for the result screen's failure list.
 */
package com.galbevo.machine.ui.deviceManage;

import app.machine.adapter.TransferFailAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AdapterInitializer extends Lambda<TransferFailAdapter> implements Function0<TransferFailAdapter> {
    public static final AdapterInitializer INSTANCE = new AdapterInitializer();

    public AdapterInitializer() {
        super(0);
    }

    @Override
    public final TransferFailAdapter invoke() {
        return new TransferFailAdapter();
    }
}
