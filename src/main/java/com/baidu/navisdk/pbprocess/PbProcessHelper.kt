/*
 * Reads the yellow-tip payload and its version from the guidance JNI control, turning a null
 * payload into an empty array.
 */
package com.baidu.navisdk.pbprocess

import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl

/**
 * 取引擎下发的数据包
 */
object PbProcessHelper {

    /**
     * 黄条数据，引擎没有时为空数组
     */
    fun getYellowTipBytes(): ByteArray = JNIGuidanceControl.getInstance().yellowTipData ?: ByteArray(0)

    fun getYellowTipVersion(): Int = JNIGuidanceControl.getInstance().yellowTipVersion
}
