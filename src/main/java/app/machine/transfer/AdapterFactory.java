/*
 * Zero-argument function whose invoke builds a new ReturnRecordAdapter. ReturnRecordFragment
 * passes the shared INSTANCE to a Kotlin lazy delegate, so invoke runs once per fragment, on the
 * first getAdapter call.
 */
package app.machine.transfer;

import app.machine.adapter.ReturnRecordAdapter;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import org.jetbrains.annotations.NotNull;

public final class AdapterFactory extends Lambda<ReturnRecordAdapter>
    implements Function0<ReturnRecordAdapter> {
  public static final AdapterFactory INSTANCE = new AdapterFactory();

  @NotNull
  public final ReturnRecordAdapter invoke() {
    return new ReturnRecordAdapter();
  }

  public AdapterFactory() {
    super(0);
  }
}
