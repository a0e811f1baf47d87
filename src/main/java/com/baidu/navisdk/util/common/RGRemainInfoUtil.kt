/*
 * Each getter asks the guidance engine for a fresh remain-info Bundle and reads one key, giving 0
 * when the engine leaves that key unset.
 */
package com.baidu.navisdk.util.common

import android.os.Bundle
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl

/**
 * 从引擎的剩余路线信息中读取到终点的剩余距离（米）与时间（秒）
 */
object RGRemainInfoUtil {

    fun getTotalRemainDist(): Int = remainRouteInfo().getInt("remainDis", 0)

    fun getTotalRemainTime(): Int = remainRouteInfo().getInt("remainTime", 0)

    private fun remainRouteInfo(): Bundle {
        val bundle = Bundle()
        JNIGuidanceControl.getInstance().getRemainRouteInfo(bundle)
        return bundle
    }
}
