package app.camera.model

/**
 * A picture or preview size in pixels, ordered by area.
 */
class Resolution(private val width: Int, private val height: Int) : Comparable<Resolution> {

    fun width() = width

    fun height() = height

    fun area() = width * height

    override fun compareTo(other: Resolution) = area().compareTo(other.area())

    override fun toString() = "${width}x$height"
}
