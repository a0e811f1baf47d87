/*
 * Holds a mutable snapshot of preferred-route state: a status code, a text, a count and a
 * has-preferred flag. Each field is volatile, so a write is seen by readers on other threads, but
 * no update across several fields is atomic.
 */
package com.baidu.navisdk.pronavi.data.model.multiroute

import com.baidu.navisdk.pageframe.store.data.DataModel

/**
 * 偏好路线的状态：status 1 为加载中，以及是否有偏好路线、条数与说明文字
 */
class MultiRouteStateModel : DataModel() {
    @Volatile
    var status = 0

    @Volatile
    var preferText = ""

    @Volatile
    var preferRouteCount = 0

    @Volatile
    private var hasPreferRoute = false

    fun hasPreferRoute(): Boolean = hasPreferRoute

    fun setHasPreferRoute(hasPreferRoute: Boolean) {
        this.hasPreferRoute = hasPreferRoute
    }

    override fun toString(): String =
        "MultiRouteStateModel(status=$status, hasPreferRoute=$hasPreferRoute, " +
            "preferRouteCount=$preferRouteCount, preferText=$preferText)"
}
