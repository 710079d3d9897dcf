/*
 * Static setter that assigns the given AgentViewModel to a MyFragment's viewModel field.
 */
package merchant.info.inject;

import app.viewmodel.AgentViewModel;

public final class FragmentInjectHelper {
    public static void setPresenter(MyFragment frag, AgentViewModel presenter){
        frag.viewModel = presenter;
    }
}
