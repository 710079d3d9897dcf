/*
 * Assigns the supplied AgentViewModel straight into the activity's mAppCache field, and sets
 * nothing else.
 */
package app.machine.bind;

import app.viewmodel.AgentViewModel;
import com.galbevo.machine.ui.ChangeBindSnActivity;

public final class ChangeBindSnInjector {
  public static void injectPresenter(ChangeBindSnActivity instance, AgentViewModel appCache) {
    instance.mAppCache = appCache;
  }
}
