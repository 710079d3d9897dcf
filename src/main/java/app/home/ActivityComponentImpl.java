/*
 * Stateless implementation of ActivityComponent whose constructor takes a FragmentComponent.
 */
package app.home;

public final class ActivityComponentImpl implements ActivityComponent {
    public ActivityComponentImpl(FragmentComponent fragmentComponent) {
    }
}
