/*
 * Holds remaining-trip values. Total and via-point distance and time are published as two-element
 * LiveData arrays. Traffic-light counts are volatile fields that notify no one. A proxy carries
 * the latest guidance Bundle. The array updates use setValue, so they must run on the main thread.
 */
package com.baidu.navisdk.pronavi.data.model

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.baidu.navisdk.pageframe.store.data.DataModel

/**
 * 剩余距离、时间与红绿灯数据
 */
class RGEtaModel : DataModel() {

    /**
     * 引导信息的来源，含 totaldist、totaltime
     */
    class NavInfoProxy {
        @Volatile
        private var bundle: Bundle? = null

        fun getBundle(): Bundle? = bundle

        fun setBundle(bundle: Bundle?) {
            this.bundle = bundle
        }
    }

    private val navInfoProxy = NavInfoProxy()

    /**
     * 到终点的剩余距离（米）与时间（秒）
     */
    val totalRemain = MutableLiveData<IntArray>()

    /**
     * 到下一途经点的剩余距离与时间
     */
    val viaRemain = MutableLiveData<IntArray>()

    /**
     * 剩余红绿灯数，及其附加信息
     */
    @Volatile
    private var lightCount = 0

    @Volatile
    private var lightsExtra = 0

    fun getNavInfoProxy(): NavInfoProxy = navInfoProxy

    fun updateTotalRemain(remainDist: Int, remainTime: Int) {
        // Index 0 is distance and index 1 is time. Because each update builds a new array, arrays
        // already delivered to observers are left unchanged.
        totalRemain.value = intArrayOf(remainDist, remainTime)
    }

    fun updateViaRemain(remainDist: Int, remainTime: Int) {
        viaRemain.value = intArrayOf(remainDist, remainTime)
    }

    fun getRemainLightCount(): Int = lightCount

    fun setRemainLightCount(count: Int) {
        lightCount = count
    }

    fun getRemainLightsExtra(): Int = lightsExtra

    fun setRemainLightsExtra(extra: Int) {
        lightsExtra = extra
    }
}
