/*
 * Immutable event that carries one page index. Equality, hash and text all depend only on that
 * int, so two events with the same index compare equal.
 */
package app.merchant.event;

import org.jetbrains.annotations.NotNull;

public final class EventPageIndex {
    public final int index;

    public final int getIndex() {
        return this.index;
    }

    public EventPageIndex(int index) {
        this.index = index;
    }

    @Override
    public boolean equals(Object o) {
        // The result is true for the same object, or for another EventPageIndex with an equal
        // index. Null and other types give false.
        if(this != o) {
            if(o instanceof EventPageIndex) {
                EventPageIndex other = (EventPageIndex)o;
                if(this.index == other.index) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // The index is used directly as the hash, which keeps it consistent with equals.
        return this.index;
    }

    @NotNull
    @Override
    public String toString() {
        return "EventPageIndex(index=" + this.index + ")";
    }
}
