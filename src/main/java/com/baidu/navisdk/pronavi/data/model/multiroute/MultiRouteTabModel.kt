/*
 * Publishes the route tab list as LiveData. updateTabs replaces the whole list through setValue,
 * so it must run on the main thread.
 */
package com.baidu.navisdk.pronavi.data.model.multiroute

import androidx.lifecycle.MutableLiveData
import com.baidu.navisdk.pageframe.store.data.DataModel
import com.baidu.navisdk.pronavi.data.RouteTabItem

/**
 * 多路线标签：当前路线在前，其后为各条备选路线
 */
class MultiRouteTabModel : DataModel() {

    val tabs = MutableLiveData<List<RouteTabItem>>()

    fun updateTabs(items: List<RouteTabItem>) {
        tabs.value = items
    }
}
