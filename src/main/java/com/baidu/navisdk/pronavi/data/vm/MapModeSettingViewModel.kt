package com.baidu.navisdk.pronavi.data.vm

import androidx.lifecycle.MutableLiveData

/**
 * 用户设置的地图模式：1 车头向上 3D，2 正北向上 2D
 */
class MapModeSettingViewModel {

    private val mapMode = MutableLiveData<Int>()

    fun getMapMode(): MutableLiveData<Int> = mapMode
}
