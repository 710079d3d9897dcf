/*
 * Supplies the factory that the service-fee screen hands to a Kotlin lazy delegate. Its shared
 * INSTANCE captures no state and builds a new RewardDepositAdapter each time invoke runs.
 */
package com.galbevo.xfhb.ui.team;

import app.feedback.picture.RewardDepositAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Creates the service fee adapter on first use.
public final class ModifyServiceFeeActivity$a extends Lambda<RewardDepositAdapter> implements Function0<RewardDepositAdapter> {
    public static final ModifyServiceFeeActivity$a INSTANCE = new ModifyServiceFeeActivity$a();

    public ModifyServiceFeeActivity$a() {
        super(0);
    }

    @Override
    public final RewardDepositAdapter invoke() {
        return new RewardDepositAdapter();
    }
}
