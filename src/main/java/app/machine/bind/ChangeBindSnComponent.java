/*
 * Injection entry point that ChangeBindSnBaseActivity casts its generated component to.
 */
package app.machine.bind;

import com.galbevo.machine.ui.ChangeBindSnActivity;

public interface ChangeBindSnComponent {
  void inject(ChangeBindSnActivity changeBindSnActivity);
}
