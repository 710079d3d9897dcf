/*
 * Holds two ints and an Object as public mutable fields, which are also readable through getters.
 * The second constructor takes a bit mask and a marker argument. The mask swaps chosen arguments
 * for 0 or null before the constructor delegates to the main one.
 */
package app.auth.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Triad {
    public int first;
    public int second;
    public Object third;

    public final int getFirst() {
        return this.first;
    }

    public final Object getThird() {
        return this.third;
    }

    public  final  int getSecond(){
        return this.second;
    }
    public Triad(int first, int second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    static {
        new Companion(null);
    }

    // Each set bit of the mask replaces the matching argument with its default
    public Triad(int first, int second, Object third, int i, DefaultConstructorMarker marker) {
        // Mask 5 sets bits 1 and 4, so first becomes 0 and third becomes null while second is kept
        // as passed.
        this((i & 1) != 0 ? 0 : first, (i & 2) != 0 ? 0 : second, (i & 4) != 0 ? null : third);
    }

    public static final class Companion {
        public Companion() {
        }

      public Companion(DefaultConstructorMarker it){
            this();
        }
        }

}
