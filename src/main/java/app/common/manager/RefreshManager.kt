package app.common.manager

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tells the screens that listen that their data changed on the server (type says what changed, 0 all), so
 * they load it again.
 */
class RefreshManager {

    private val listeners = CopyOnWriteArrayList<(Int) -> Unit>()

    fun addListener(listener: (Int) -> Unit) {
        listeners.add(listener)
    }

    fun removeListener(listener: (Int) -> Unit) {
        listeners.remove(listener)
    }

    fun refresh(type: Int = 0) {
        listeners.forEach { it(type) }
    }

    companion object {
        val instance: RefreshManager by lazy { RefreshManager() }
    }
}
