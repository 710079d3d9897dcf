/*
 * Gets a device location from the platform LocationManager, reverse-geocodes it on an IO thread
 * and hands the result to a single registered callback as a ZonedLocation carrying a status code.
 * requestLocation registers one shared LocationCallback with the GPS, network and passive
 * providers in that order, stopping at the first that yields a cached fix, and feeds that fix
 * straight into handleLocation; later provider updates reach handleLocation through the same
 * listener. handleLocation stores latitude and longitude in PreferenceUtils and, when the geocoder
 * finds an address, posts a status-0 ZonedLocation to the main thread. With no cached fix the
 * callback instead gets status 1 or 100 synchronously on the calling thread. destroy is bound to
 * ON_DESTROY of whatever lifecycle observes this instance and tears all of this down.
 */
package com.galbevo.commonbusiness.services

import android.annotation.SuppressLint
import android.content.Context
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import common.base.AppContext
import app.common.util.Logger
import app.common.util.PreferenceUtils
import com.google.gson.Gson
import com.galbevo.commonbusiness.entity.ZoneInfo
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale

class LocationService2 : LifecycleObserver {

    private var locationDisposable: Disposable? = null
    /**
     * Holds the pending geocoding job so that a newer fix or destroy can cancel it before it runs.
     */
    private var addressDisposable: Disposable? = null
    private var context: Context? = null
    private var locationManager: LocationManager? = null
    /**
     * Single receiver of every result; setCallback replaces any previous receiver, and null
     * silences all delivery paths.
     */
    private var callback: ((ZonedLocation) -> Unit)? = null
    /**
     * One listener is created on first use and reused, so the object passed to
     * requestLocationUpdates is the same one removeUpdates later finds.
     */
    private val listenerLazy = lazy { LocationCallback() }

    init {
        context = AppContext.getContext()?.baseContext
        if (null == locationManager) {
            locationManager = context?.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        }
    }

    /**
     * Location subclass handed to the callback: copied from a real fix for status 0, or built from
     * a provider name (GPS or null) with no coordinates for statuses 1 and 100.
     */
    inner class ZonedLocation : Location {
        constructor(provider: String?) : super(provider)
        /**
         * Copies every field of the given fix, so coordinates survive while status starts at 0.
         */
        constructor(provider: Location) : super(provider)

        private var status = 0

        private var primaryZone: ZoneInfo? = null
        private var secondaryZone: ZoneInfo? = null

        fun getPrimaryZone() = primaryZone

        fun getSecondaryZone() = secondaryZone

        fun setStatus(status: Int) {
            this.status = status
        }

        /**
         * @return 0 - 定位成功
         */
        fun getStatus() = status

        // 城市名称只接收，不做保存
        fun setCityName(cityName: String) {

        }
    }

    fun refreshLocation() {
        requestLocation()
    }

    fun reloadLocation() {
        refreshLocation()
    }

    /**
     * After this runs, requestLocation reaches no provider and can report only status 1, and only
     * if setCallback is called again.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    @SuppressLint("MissingPermission")
    fun destroy() {
        // removeUpdates has to run while the manager is still set, before it is nulled on the next
        // line.
        locationManager?.removeUpdates(getListener())
        locationManager = null
        callback = null
        locationDisposable?.dispose()
        addressDisposable?.dispose()
    }

    fun setCallback(cb: ((ZonedLocation) -> Unit)?) {
        callback = cb
    }

    fun handleLocation(location: Location?) {
        if (null == location) return
        // Only the newest fix is geocoded: a job still pending for an earlier fix is cancelled
        // first.
        addressDisposable?.dispose()
        addressDisposable = Schedulers.io().scheduleDirect {
        try {
            // getFromLocation blocks on a lookup and may throw, which is why it runs on the io
            // scheduler inside this try; at most one address is asked for.
            val addresses = Geocoder(context, Locale.getDefault()).getFromLocation(
                location.latitude, location.longitude, 1
            )
            // With no address the raw fix coordinates are stored and the callback is not called.
            if (addresses.isNullOrEmpty()) {
                //保存定位到的经纬度位置
                PreferenceUtils.put("latitude", location.latitude.toString())
                PreferenceUtils.put("longitude", location.longitude.toString())
                return@scheduleDirect
            } else {
                //如果addresses有解析出来 那么就立刻给页面回调相关信息.
                addresses.firstOrNull()?.let { address ->
                    callback?.let { cb ->
                        ZonedLocation(location).apply {
                            setStatus(0)
                            // The city name prefers locality, then subAdminArea, else an empty
                            // string; an address with an empty locality but subAdminArea set uses
                            // subAdminArea.
                            val cityName = if (!address.locality.isNullOrEmpty()) {
                                address.locality
                            } else if (!address.subAdminArea.isNullOrEmpty()) {
                                address.subAdminArea
                            } else {
                                ""
                            }
                            setCityName(cityName)
                        }.let {
                            // Delivery happens on the main looper rather than the IO thread, and
                            // callback is read again when the post runs, so a callback cleared by
                            // destroy in the meantime receives nothing.
                            Handler(Looper.getMainLooper()).post { callback?.invoke(it) }
                        }
                    }
                    // On this path the stored coordinates are the geocoded address's, not the raw
                    // fix stored on the other paths.
                    PreferenceUtils.put("latitude", address.latitude.toString())
                    PreferenceUtils.put("longitude", address.longitude.toString())
                }
            }
        } catch (e: Exception) {
            //保存定位到的经纬度位置
            PreferenceUtils.put("latitude", location?.latitude.toString())
            PreferenceUtils.put("longitude", location?.longitude.toString())
            e.printStackTrace()
        }
        }
    }

    @SuppressLint("MissingPermission")
    fun requestLocation() {
        // isLocationEnabled exists only from API 28; there, location switched off or a missing
        // manager yields status 1 and stops before any provider is registered.
        if (Build.VERSION.SDK_INT >= 28) {
            if (null == locationManager || !locationManager!!.isLocationEnabled) {
                callback?.let {
                    ZonedLocation(LocationManager.GPS_PROVIDER).apply {
                        setStatus(1)
                    }.let(it::invoke)
                }
                return
            }
        }

        var location: Location? = null
        locationManager?.let { manager ->
            // 监听gps状态
            if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // Updates are requested at most every 5000 ms and 1000 m; each enabled provider
                // tried keeps its registration even when a later provider supplies the cached fix.
                manager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    5000,
                    1000f,
                    getListener()
                )
                location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            }
            // 监听网络状态
            if (null == location && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 1000f, getListener())
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            }
            //监听被动状态
            if (null == location && manager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
                manager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 5000, 1000f, getListener())
                location = manager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)
            }

            // A cached fix goes through the listener, which logs and geocodes it, and the return
            // skips the status fallback below.
            location?.let {
                getListener().onLocationChanged(it)
                return
            }
        }

        when {
            // No cached fix on API 28+: status 1 when location is off or no provider is listed,
            // otherwise 100, so location on with providers listed but nothing cached gives 100.
            Build.VERSION.SDK_INT >= 28 -> {
                if (null == locationManager || !locationManager!!.isLocationEnabled || (locationManager?.allProviders?.size
                        ?: 0) <= 0
                ) {
                    callback?.let {
                        ZonedLocation((null as String?)).apply {
                            setStatus(1)
                        }.let(it::invoke)
                    }
                } else if (null != callback) {
                    ZonedLocation((null as String?)).apply {
                        setStatus(100)
                    }.let(callback!!::invoke)
                }
            }
            else -> {

                // Below API 28 the status is 1 when no provider is listed and 100 when any is, as above.
                if ((locationManager?.allProviders?.size ?: 0) <= 0 ) {
                    callback?.let {
                        ZonedLocation((null as String?)).apply {
                            setStatus(1)
                        }.let(it::invoke)
                    }
                } else {
                    callback?.let {
                        ZonedLocation((null as String?)).apply {
                            setStatus(100)
                        }.let(it::invoke)
                    }
                }
            }
        }
    }

    private fun getListener() = listenerLazy.value

    /**
     * Only onLocationChanged acts; status and provider enable or disable events are ignored, so
     * turning a provider off does not notify the callback.
     */
    private inner class LocationCallback : LocationListener {
        override fun onLocationChanged(location: Location) {
            Logger.log("===dev", "location:" + Gson().toJson(location))
            handleLocation(location)
        }

        override fun onStatusChanged(provider: String, status: Int, extras: Bundle?) {

        }

        override fun onProviderEnabled(provider: String) {

        }

        override fun onProviderDisabled(provider: String) {

        }
    }
}
