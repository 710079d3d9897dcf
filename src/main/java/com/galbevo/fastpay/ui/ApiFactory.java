/*
 * A zero-argument function object whose shared INSTANCE builds a new PayLimitAdapter on each
 * invoke; PayLimitActivity uses it as its lazy initializer.
 */
package com.galbevo.fastpay.ui;

import app.fastpay.adapter.PayLimitAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ApiFactory extends Lambda<PayLimitAdapter> implements Function0<PayLimitAdapter> {
    public static final ApiFactory INSTANCE = new ApiFactory();

    public ApiFactory() {
        super(0);
    }

    @Override
    public final PayLimitAdapter invoke() {
        return new PayLimitAdapter();
    }
}
