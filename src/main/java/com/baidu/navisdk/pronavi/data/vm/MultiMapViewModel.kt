/*
 * Holds the latest multi-map state as LiveData for the UI. isMultiMapMode is true only when a
 * state has been set and its new state is SPLIT.
 */
package com.baidu.navisdk.pronavi.data.vm

import androidx.lifecycle.MutableLiveData
import com.baidu.navisdk.pronavi.data.model.MultiMapDataModel.MultiMapState
import com.baidu.navisdk.pronavi.logic.service.mutilmap.enums.MapViewState

/**
 * 界面看到的多地图状态：页面把多地图状态服务的每次变化送到这里
 */
class MultiMapViewModel {

    private val multiMapState = MutableLiveData<MultiMapState>()

    fun getMultiMapState(): MutableLiveData<MultiMapState> = multiMapState

    /**
     * 是否正以分屏显示车道图
     */
    fun isMultiMapMode(): Boolean = multiMapState.value?.getNewState() == MapViewState.SPLIT
}
