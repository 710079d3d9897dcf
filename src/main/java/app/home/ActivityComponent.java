/*
 * Empty marker interface; MainActivity's mainPresenter field holds this type.
 */
package app.home;

public interface ActivityComponent {
}
