/*
 * Supplies the factory that the stage-editing screen hands to a Kotlin lazy delegate. Its shared
 * INSTANCE captures no state and builds a new ServiceRewardStageAdapter each time invoke runs.
 */
package com.galbevo.xfhb.ui.team;

import app.auth.adapter.ServiceRewardStageAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Creates the stage adapter on first use.
public final class ModifyActivityActivity$b extends Lambda<ServiceRewardStageAdapter> implements Function0<ServiceRewardStageAdapter> {
    public static final ModifyActivityActivity$b INSTANCE = new ModifyActivityActivity$b();

    public ModifyActivityActivity$b() {
        super(0);
    }

    @Override
    public final ServiceRewardStageAdapter invoke() {
        return new ServiceRewardStageAdapter();
    }
}
