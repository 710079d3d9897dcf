// Stand-in for MPAndroidChart's Highlight (the library is not served by any registry): callers only pass null or arrays of it.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
