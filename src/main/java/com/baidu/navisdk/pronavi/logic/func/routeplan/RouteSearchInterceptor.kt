/*
 * Provides a single-method hook that can veto a route calculation after inspecting its parameters.
 */
package com.baidu.navisdk.pronavi.logic.func.routeplan

import com.baidu.navisdk.comapi.routeplan.v2.CalcRouteParams

/**
 * 算路拦截器：在请求交给引擎前查看，返回 true 时该次算路不再发起
 */
interface RouteSearchInterceptor {
    fun intercept(params: CalcRouteParams): Boolean
}
