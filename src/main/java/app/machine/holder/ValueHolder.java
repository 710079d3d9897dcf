/*
 * Holds a single int set at construction; the field is public, so callers can change it directly,
 * and getValue reads it.
 */
package app.machine.holder;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ValueHolder {
  public int value;

  static {
    new Marker(null);
  }

  public ValueHolder(int value) {
    this.value = value;
  }

  public final int getValue() {
    return this.value;
  }

  public static final class Marker {
    public Marker() {
    }

    public Marker(DefaultConstructorMarker marker) {
      this();
    }
  }
}
