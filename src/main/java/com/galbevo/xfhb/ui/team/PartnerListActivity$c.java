/*
 * Supplies the factory that the partner list hands to a Kotlin lazy delegate. Its shared INSTANCE
 * builds a new AgentSelectAdapter each time invoke runs.
 */
package com.galbevo.xfhb.ui.team;

import app.merchant.adapter.AgentSelectAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Creates the partner list adapter on first use.
public final class PartnerListActivity$c extends Lambda<AgentSelectAdapter> implements Function0<AgentSelectAdapter> {
    public static final PartnerListActivity$c INSTANCE = new PartnerListActivity$c();

    public PartnerListActivity$c() {
        super(0);
    }

    @Override
    public final AgentSelectAdapter invoke() {
        return new AgentSelectAdapter();
    }
}
