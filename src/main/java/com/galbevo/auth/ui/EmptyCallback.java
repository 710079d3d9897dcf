/*
 * A Kotlin one-argument callback that takes a MutableLiveData of MerchantInfo, only checks that it
 * is not null, and returns Unit; PreviewActivity passes the shared INSTANCE when it wants nothing
 * done with the result.
 */
package com.galbevo.auth.ui;

import com.galbevo.commonbusiness.entity.MerchantInfo;

import androidx.lifecycle.MutableLiveData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EmptyCallback extends Lambda implements Function1 {
    public static final EmptyCallback INSTANCE = new EmptyCallback();

    @Override
    public Object invoke(Object o) {
        // An argument that is not a MutableLiveData fails this cast with ClassCastException before
        // the null check runs.
        handleResult((MutableLiveData) o);
        return Unit.INSTANCE;
    }

    public EmptyCallback() {
        super(1);
    }

    public final void handleResult(MutableLiveData<MerchantInfo> it) {

        Intrinsics.checkParameterIsNotNull(it, "it");
    }
}
