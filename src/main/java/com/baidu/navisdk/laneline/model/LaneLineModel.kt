/*
 * Observable lane state: lanes starts as an empty list and show starts as false. The setters
 * assign value, so they must run on the main thread.
 */
package com.baidu.navisdk.laneline.model

import androidx.lifecycle.MutableLiveData
import com.baidu.navisdk.pageframe.store.data.DataModel
import com.baidu.navisdk.ui.routeguide.model.RGLineItem

/**
 * 车道线：当前车道与是否显示
 */
class LaneLineModel : DataModel() {

    val lanes = MutableLiveData<List<RGLineItem>>(emptyList())

    val show = MutableLiveData(false)

    fun setLanes(items: List<RGLineItem>) {
        lanes.value = items
    }

    fun setShow(show: Boolean) {
        this.show.value = show
    }
}
