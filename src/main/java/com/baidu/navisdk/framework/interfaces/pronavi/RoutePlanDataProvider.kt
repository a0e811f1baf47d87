package com.baidu.navisdk.framework.interfaces.pronavi

import android.os.Bundle

/**
 * 导航中心提供的算路数据：补充算路请求的附加数据，并调整算路偏好
 */
interface RoutePlanDataProvider {

    /**
     * 向算路请求的附加数据中补充内容
     */
    fun fillExtraData(extraData: Bundle?, preference: Int)

    /**
     * 返回调整后的算路偏好
     */
    fun adjustPreference(preference: Int): Int
}
