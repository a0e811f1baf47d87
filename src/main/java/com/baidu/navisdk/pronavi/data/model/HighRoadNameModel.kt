/*
 * Page data model publishing the smart-highway guide data and the enter and exit events through
 * LiveData.
 */
package com.baidu.navisdk.pronavi.data.model

import androidx.lifecycle.MutableLiveData
import com.baidu.navisdk.pageframe.store.data.DataModel
import com.baidu.navisdk.pronavi.data.RouteGuideData

/**
 * 高速路名：当前的智能高速数据，以及进入、离开的事件
 */
class HighRoadNameModel : DataModel() {

    enum class Event {
        ENTER,
        EXIT
    }

    val data = MutableLiveData<RouteGuideData?>()

    val event = MutableLiveData<Event>()

    fun updateData(data: RouteGuideData?) {
        // Sets value directly, so both methods must run on the main thread, as LiveData requires.
        this.data.value = data
    }

    fun postEvent(event: Event) {
        this.event.value = event
    }
}
