/*
 * Holds the scale and logo state as LiveData for observers.
 */
package com.baidu.navisdk.pronavi.vm.view

import androidx.lifecycle.MutableLiveData

/**
 * 比例尺与 logo：比例尺刷新次数、显示模式（1 引导，2 浏览）与周边搜索模式
 */
class ScaleLogoViewModel {

    val scaleUpdates = MutableLiveData(0)

    val scaleMode = MutableLiveData<Int>()

    val nearbySearchMode = MutableLiveData<Int>()

    fun onScaleUpdate() {
        // Counts updates so that each call emits a new value, e.g. 0 becomes 1, even when nothing
        // else changed. A null value counts as 0.
        scaleUpdates.value = (scaleUpdates.value ?: 0) + 1
    }

    fun onScaleModeChange(mode: Int) {
        scaleMode.value = mode
    }

    fun onNearbySearchModeChange(mode: Int) {
        nearbySearchMode.value = mode
    }
}
