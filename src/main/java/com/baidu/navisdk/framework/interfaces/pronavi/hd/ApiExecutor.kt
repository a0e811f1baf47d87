/*
 * Single-method interface: execute takes an ApiCall and returns a response or null.
 */
package com.baidu.navisdk.framework.interfaces.pronavi.hd

import com.baidu.navisdk.apicenter.ApiCall
import com.baidu.navisdk.apicenter.ApiResponse

/**
 * 执行派给它的 API；不处理时返回 null
 */
interface ApiExecutor {
    fun execute(api: ApiCall): ApiResponse?
}
