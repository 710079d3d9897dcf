/*
 * Eagerly created singleton whose one method returns the shared AgentViewModel instance as the
 * user session.
 */
package app.session;

import app.viewmodel.AgentViewModel;

public final class SessionHolder {
    public static final SessionHolder instance;

    public final AgentViewModel getUserSession() {
        return AgentViewModel.Companion.getInstance();
    }

    static {
        SessionHolder sessionHolder = new SessionHolder();
        instance = sessionHolder;
    }
}
