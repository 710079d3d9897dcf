/*
 * Supplies Kotlin's lazy with a zero-argument factory that builds a new AgentViewModel on each
 * invoke.
 */
package app.viewmodel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class InstanceFactory extends Lambda<AgentViewModel> implements Function0<AgentViewModel> {
    public static final InstanceFactory INSTANCE = new InstanceFactory();

    public InstanceFactory() {
        // The 0 is the arity passed to Lambda, since invoke takes no arguments.
        super(0);
    }

    @Override
    public final AgentViewModel invoke() {
        return new AgentViewModel();
    }
}
