/*
 * Picks one Resolution from a fixed array of candidates. It either covers a target size as cheaply
 * as possible or has an area nearest a requested area. Both methods sort the array in place first,
 * using Resolution's own ordering, and treat its last element as the fallback.
 */
package app.camera.size

import app.camera.model.Resolution
import kotlin.math.abs

class SizeChooser(private val sizes: Array<Resolution>) {

    // Smallest size covering the target; falls back to the largest size.
    fun chooseOptimalSize(target: Resolution): Resolution {
        // Sorts the array passed to the constructor, which is shared, so the caller sees the
        // reordering. An empty array makes last() throw.
        sizes.sort()
        val big = sizes.last()
        var result = big
        var minArea = Int.MAX_VALUE
        // Example: for a 1280x720 target and sizes 640x480, 1280x720 and 1920x1080, both larger
        // ones cover it. 1280x720 wins with area 921600.
        for (size in sizes) {
            if (size.width() >= target.width() &&
                    size.height() >= target.height() &&
                    size.area() < minArea
            ) {
                minArea = size.area()
                result = size
            }
        }
        return result
    }

    /**
     * Returns the size whose area is nearest to area. A size must be strictly closer to replace
     * the current pick. For area 100 with areas 50 and 150, both are 50 away, so the last element,
     * 150, is kept.
     */
    fun chooseClosestSize(area: Int): Resolution {
        sizes.sort()
        var result = sizes.last()
        var target = abs(area - result.area())
        for (size in sizes) {
            val diff = abs(area - size.area())
            if (diff < target) {
                target = diff
                result = size
            }
        }
        return result
    }

}
