/*
 * Page data model for the multi-map view state. Each update records the previous state in
 * lastMapState, stores the new state and source, and posts a MultiMapState to
 * multiMapStateLiveData only when the state changed. Separately it keeps the engine's lane-map
 * screen state, from which isLaneMapAvailable is derived, plus preloading and browsing flags.
 */
package com.baidu.navisdk.pronavi.data.model

import androidx.lifecycle.MutableLiveData
import com.baidu.navisdk.pageframe.store.data.DataModel
import com.baidu.navisdk.pronavi.logic.service.mutilmap.enums.MapDataSource
import com.baidu.navisdk.pronavi.logic.service.mutilmap.enums.MapViewState

/**
 * 多地图状态：显示的状态与其来源、引擎的车道图屏幕状态、是否预加载、是否浏览地图
 */
class MultiMapDataModel : DataModel() {

    /**
     * 一次状态变化：新旧状态、来源，以及是否提示
     */
    data class MultiMapState(
        val currentState: MapViewState,
        val lastState: MapViewState,
        val source: MapDataSource,
        val showToast: Boolean
    ) {
        fun getOldState(): MapViewState = lastState

        fun getNewState(): MapViewState = currentState
    }

    /**
     * 状态变化时更新，相同状态不重复通知
     */
    val multiMapStateLiveData = MutableLiveData<MultiMapState>()

    /**
     * 最近一次更新之前的状态
     */
    @Volatile
    var lastMapState = MapViewState.INVALID
        private set

    @Volatile
    private var mapState = MapViewState.INVALID

    @Volatile
    private var source = MapDataSource.LANE

    @Volatile
    private var screenState = 0

    @Volatile
    private var preloading = false

    @Volatile
    private var browsing = false

    /**
     * 保持当前来源，更新状态
     */
    fun updateMapState(state: MapViewState, showToast: Boolean = true) {
        // Reuses the stored source, so only updateSourceState changes it.
        update(source, state, showToast)
    }

    fun updateSourceState(source: MapDataSource, state: MapViewState) {
        update(source, state, true)
    }

    private fun update(source: MapDataSource, state: MapViewState, showToast: Boolean) {
        // lastMapState is overwritten on every call; e.g. from INVALID, updating to state S posts
        // (S, INVALID), and updating to S again sets lastMapState to S and posts nothing.
        lastMapState = mapState
        mapState = state
        // The source is stored even when no change is posted.
        this.source = source
        if (lastMapState != state) {
            // Sets value directly, so updates must run on the main thread.
            multiMapStateLiveData.value = MultiMapState(state, lastMapState, source, showToast)
        }
    }

    fun isFromSource(source: MapDataSource): Boolean = this.source == source

    /**
     * 引擎的车道图屏幕状态：0 隐藏、1 预加载、2 分屏、3 3D
     */
    fun updateScreenState(screenState: Int) {
        this.screenState = screenState
    }

    /**
     * 引擎当前可显示车道图
     */
    fun isLaneMapAvailable(): Boolean = screenState == 2 || screenState == 3

    fun isPreloading(): Boolean = preloading

    fun setPreloading(preloading: Boolean) {
        this.preloading = preloading
    }

    fun isBrowsing(): Boolean = browsing

    fun setBrowsing(browsing: Boolean) {
        this.browsing = browsing
    }
}
