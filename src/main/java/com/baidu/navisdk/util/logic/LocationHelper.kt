/*
 * One volatile field holds the last point set; passing null clears it, and any thread sees the
 * latest write.
 */
package com.baidu.navisdk.util.logic

import com.baidu.nplatform.comapi.basestruct.GeoPoint

/**
 * 当前位置：保存定位最近一次给出的点，尚无定位时为 null
 */
object LocationHelper {

    @Volatile
    private var currentGeoPoint: GeoPoint? = null

    fun getCurrentGeoPoint(): GeoPoint? = currentGeoPoint

    fun setCurrentGeoPoint(point: GeoPoint?) {
        currentGeoPoint = point
    }
}
